package com.ta.ak.caltario.activity;

import android.content.Context;
import android.media.MediaScannerConnection;

import androidx.appcompat.app.AppCompatActivity;

/** The single-image camera screen; SaveImageTask hands it the saved photo's path to add to the gallery. */
public class ActivityCameraForSingleImage extends AppCompatActivity {

    public void addImageToGallery(String filePath, Context context) {
        // Adds the file to the media store so galleries list it. The MIME type is always JPEG, and
        // with no callback nothing reports completion.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{"image/jpeg"}, null);
    }
}
