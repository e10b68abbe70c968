/*
 * Decodes the given image bytes and saves the bitmap to the app image directory on a background
 * thread, with a "saving image" progress dialog shown meanwhile. The resulting path is passed,
 * with the activity, to addImageToGallery only when the launching activity is an
 * ActivityCameraForSingleImage.
 */
package app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ta.ak.caltario.activity.ActivityCameraForSingleImage;
import com.ta.ak.caltario.activity.R;

import app.AppConfig;
import app.util.AppAccessor;
import app.util.AppUtils;

public class SaveImageTask extends AsyncTask<String, Void, String> {
    private Activity activity;

    private Bitmap bitmap;
    private ProgressDialog progressDialog;

    private byte[] imageBytes;

    /**
     * imageBytes must be non-null, since doInBackground reads its length to decode the whole
     * array.
     */
    public SaveImageTask(Activity activity, byte[] imageBytes) {
        this.activity = activity;
        this.imageBytes = imageBytes;
    }

    @Override
    protected String doInBackground(String... params) {
        if (bitmap == null) {
            return AppUtils.saveBitmapToFile(BitmapFactory
                    .decodeByteArray(imageBytes, 0, imageBytes.length),
                    AppConfig.IMAGE_DIRECTORY);
        } else
            return AppUtils.saveBitmapToFile(bitmap,
                    AppConfig.IMAGE_DIRECTORY);

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Guarded because progressDialog is null if ProgressDialog.show failed in
            // onPreExecute.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity instanceof ActivityCameraForSingleImage) {
            ((ActivityCameraForSingleImage) activity).addImageToGallery(
                    result, activity);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Shown with an empty title. Any failure is only logged, so the save still runs.
            progressDialog = ProgressDialog
                    .show(activity,
                            "",
                            AppAccessor.getContext().getString(R.string.saving_image));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
