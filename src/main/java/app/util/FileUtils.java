/*
 * Helpers that recognise storage-provider document URIs by their authority and turn a document id
 * of the form "volume:path" into a file-system path.
 */
package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/** Turns storage-provider document URIs into file paths. */
public class FileUtils {

    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /** "primary:DCIM/x.jpg" becomes <external storage>/DCIM/x.jpg; other volumes go under /storage. */
    public static String getDocumentPath(Context context, Uri uri) {
        // A limit of 2 keeps later colons in the path: "primary:a:b.jpg" gives "primary" and
        // "a:b.jpg". An id without a colon gives an empty rest, so the result ends in "/".
        String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
        String rest = split.length > 1 ? split[1] : "";
        if ("primary".equalsIgnoreCase(split[0])) {
            return Environment.getExternalStorageDirectory() + "/" + rest;
        }
        return "/storage/" + split[0] + "/" + rest;
    }
}
