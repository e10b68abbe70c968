/*
 * Queries the MediaStore for the path and display name of every external image, sorted by date
 * added descending. Each row becomes a bean marked "uri". A null cursor yields an empty list.
 */
package app.util;

import android.database.Cursor;
import android.provider.MediaStore;

import com.ta.caltario.bean.GsonImageListBean;

import java.util.ArrayList;

/** Reads the device's images from the MediaStore, newest first, as local ("uri") image beans holding the file path. */
public class MediaStoreQuery {

    public static ArrayList<GsonImageListBean> queryImages() {
        ArrayList<GsonImageListBean> images = new ArrayList<>();
        Cursor cursor = AppAccessor.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return images;
        try {
            while (cursor.moveToNext()) {
                GsonImageListBean bean = new GsonImageListBean();
                // Indexes 0 and 1 follow the projection order: DATA, then DISPLAY_NAME.
                bean.setmUri(cursor.getString(0));
                bean.setTitle(cursor.getString(1));
                bean.setmFrom("uri");
                images.add(bean);
            }
        } finally {
            // Closed in finally, so the cursor is released even if building a bean throws.
            cursor.close();
        }
        return images;
    }
}
