/*
 * Loads the image found at a URL string into a given ImageView.
 */
package chat.adapter;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
