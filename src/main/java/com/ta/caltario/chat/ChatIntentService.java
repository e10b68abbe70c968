/*
 * Downloads one image per DOWNLOAD intent on the IntentService worker thread. It streams the URL
 * into a ".part" file beside the target and renames it only after the whole body has been read, so
 * a reader of the chat images directory never sees a half-written image under its final name. A
 * null intent, or one with any other action, is ignored.
 */
package com.ta.caltario.chat;

import android.app.IntentService;
import android.content.Intent;

import app.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves chat images into AppConfig.chatImagesDir, so the chat screens load them from disk next
 * time. Action DOWNLOAD takes the image URL and the file name to store it under.
 */
public class ChatIntentService extends IntentService {
    private static final String ACTION_DOWNLOAD = "com.ta.caltario.chat.action.DOWNLOAD";
    private static final String EXTRA_URL = "com.ta.caltario.chat.extra.URL";
    private static final String EXTRA_FILE_NAME = "com.ta.caltario.chat.extra.message";

    public ChatIntentService() {
        super("ChatIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_DOWNLOAD.equals(intent.getAction())) {
            return;
        }
        File dir = new File(AppConfig.chatImagesDir);
        File file = new File(dir, intent.getStringExtra(EXTRA_FILE_NAME));
        File partial = new File(dir, file.getName() + ".part");
        // Created before the stream opens; mkdirs is harmless when the directory already exists.
        dir.mkdirs();
        try (InputStream in = new URL(intent.getStringExtra(EXTRA_URL)).openStream();
             OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // On any failure (URL, network or disk) the partial file is removed, so no stale
            // ".part" file is left behind and the next attempt starts from nothing.
            e.printStackTrace();
            partial.delete();
            return;
        }
        partial.renameTo(file);
    }
}
