package com.ta.caltario.view.chat;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Loads a chat image into its bubble; the loader hides the bubble's progress bar when done.
 */
public interface ImageLoaderWithProgressBar {
    /**
     * progressBar is null when the bubble's layout has no progress_bar view.
     */
    void loadImage(ImageView imageView, ProgressBar progressBar, String url);
}
