package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.util.List;

/** Intents the app sends to other apps: camera, gallery, store, browser, share, clipboard. */
public class IntentHelper {

    /** Request codes the callers' onActivityResult check. */
    public static final int REQUEST_CAMERA = 11;
    /**
     * Request codes the callers' onActivityResult checks, 11 for the camera and 1122 for the
     * gallery.
     */
    public static final int REQUEST_GALLERY = 1122;

    public static void openPlayStore(Activity activity) {
        openPlayStore(activity, activity.getPackageName());
    }

    /** The store page of a package, in the store app or else in the browser. */
    public static void openPlayStore(Activity activity, String packageName) {
        try {
            // Throws ActivityNotFoundException when no app handles the market scheme, which starts
            // the browser fallback.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no app for the URL, nothing is shown; the error is only logged.
            e.printStackTrace();
        }
    }

    private static Intent cameraIntent(Uri output) {
        // The grant flags let the camera app write to output when it is a content URI.
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private static Intent galleryIntent() {
        // ACTION_PICK on the images collection; the result data carries the picked image's content
        // URI.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    /** Takes a photo into output; the result comes back with request code 11. */
    public static void openCamera(Activity activity, Uri output) {
        activity.startActivityForResult(cameraIntent(output), REQUEST_CAMERA);
    }

    public static void openCamera(Fragment fragment, Uri output) {
        // The result comes back to the fragment's onActivityResult, not the activity's.
        fragment.startActivityForResult(cameraIntent(output), REQUEST_CAMERA);
    }

    /** Picks an image; the result comes back with request code 1122. */
    public static void openGallery(Activity activity) {
        activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
    }

    public static void openGallery(Fragment fragment) {
        fragment.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
    }

    /** The file path behind a media content URI, or null when the provider gives none. */
    public static String getRealPath(Context context, Uri uri) {
        String[] column = {MediaStore.Images.Media.DATA};
        // query may return null; try-with-resources then skips close.
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column[0]);
                // A provider without the DATA column gives index -1 and so null.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // Provider failures such as SecurityException or IllegalArgumentException give null
            // instead of crashing.
            e.printStackTrace();
        }
        return null;
    }

    public static void copyToClipboard(Context context, String text, String label) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null, and then nothing is copied.
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /** Shares plain text through the system chooser. */
    public static void shareText(Activity activity, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_SUBJECT, subject);
        // subject also serves as the chooser's title.
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /** Apps that accept a plain-text share. */
    public static List<ResolveInfo> getShareActivities(Activity activity) {
        // Flags 0 returns every matching activity, the default ones included.
        return activity.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
    }

    /** Sends {body, subject} to one chosen app's activity; the result comes back with requestCode. */
    public static void startShareIntent(Activity activity, String activityName, String packageName, String action,
            String[] bodyAndSubject, int requestCode) {
        // Explicit component, so only that app receives it. bodyAndSubject must hold at least the
        // body; an empty array throws.
        Intent intent = new Intent(action).setType("text/plain")
                .setComponent(new ComponentName(packageName, activityName))
                .putExtra(Intent.EXTRA_TEXT, bodyAndSubject[0]);
        if (bodyAndSubject.length > 1) intent.putExtra(Intent.EXTRA_SUBJECT, bodyAndSubject[1]);
        // If the activity is missing or not exported, the exception reaches the caller.
        activity.startActivityForResult(intent, requestCode);
    }
}
