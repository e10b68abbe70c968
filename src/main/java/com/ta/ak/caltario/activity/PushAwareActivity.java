package com.ta.ak.caltario.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;
import com.ta.caltario.listeners.CallbackAdapter;

import java.util.HashMap;

/**
 * Base activity that tracks the foreground state and handles pushes given to it through an
 * application listener while it is visible.
 */
public class PushAwareActivity extends AppCompatActivity {
    /**
     * Static and shared by every subclass instance, so it reflects the last one paused, stopped or
     * resumed.
     */
    private static boolean inForeground;
    private static PushAwareActivity currentInstance;
    private String pendingMessage = "";

    public static void markBackground() {
        inForeground = false;

    }

    public static void markForeground() {
        inForeground = true;
    }

    public static PushAwareActivity getInstance() {
        return currentInstance;
    }

    private void handlePush(String[] messages, String tag)
    {

        String cmd = tag;
        String prefId = "";
        String proId = "";
        try {
            String text = tag.trim();
            String delims = "[|]+";
            // Same "command|userId|productId" format as the messaging service; with fewer parts
            // the ids stay empty, and a null tag throws before cmd could be changed.
            String[] tokens = text.split(delims);
            cmd = tokens[0];
            prefId = tokens[1];
            proId = tokens[2];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null tag makes cmd null and this line throw; the listener only calls here when the tag
        // is not null.
        if (cmd.equalsIgnoreCase("1") || cmd.equalsIgnoreCase("5"))
        {
            if (cmd.equalsIgnoreCase("1")) {
                playAlert();
                Prefs.putString2("pushchatuserid", prefId);
                if (messages.length > 0)
                    Prefs.putString2("pushchatmsg", messages[0]);

                Prefs.putString2("pushchatproductid", proId);
                Prefs.putString2("pushchattag", cmd);
                AppUtils.handlePushMessage(messages, this);

            } else if (cmd.equalsIgnoreCase("5")) {

                playAlert();
                if (messages.length > 0)
                    Prefs.putString2("pushchatmsg", messages[0]);

                Prefs.putString2("pushchattag", cmd);
                AppUtils.handlePushMessage(messages, this);
            }

        } else {
            incrementUnreadCount();

        }
    }

    private void refreshSession() {
        AppUtils.setAppLocale(this);

    }

    private void incrementUnreadCount() {
        // Stored as a string; a non-numeric value throws NumberFormatException.
        int count = Integer.parseInt(Prefs.getString2("total_unread", "0"));
        count++;
        Prefs.putString2("total_unread", String.valueOf(count));

        if (CaltaRioHomeActivity.getInstance2() != null) {
            CaltaRioHomeActivity.getInstance2().openChatList();
            CaltaRioHomeActivity.getInstance2().setActivityBean(null);
            // Sent with null values; the broadcast itself is the signal.
            HashMap<String, String> values = null;
            final CaltaRioApplication application = (CaltaRioApplication) AppAccessor
                    .getContext();
            application.sendLocalBroadcast(
                    "REQUIRE_PROFILE_UPDATE", values);
        }

    }


    private void playAlert() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Uri notifications = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(),
                notifications);
        // getSystemService can return null and is used here without a check.
        if (r != null) {
            r.play();
        }
        v.vibrate(1000);
    }

    private CallbackAdapter notificationListener = new CallbackAdapter() {
        @Override
        public void onDetails(String message, String tag) {
            if (tag != null) {
                handlePush(new String[]{message}, tag);
                // Clears every notification from this app, not only the one for this push.
                cancelNotifications();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            currentInstance = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            final CaltaRioApplication appContext = (CaltaRioApplication) AppAccessor.getContext();
            // The listener is removed while paused, so pushes only reach visible activities;
            // onResume adds it back.
            appContext.removeListener(notificationListener);
            PushAwareActivity.markBackground();
            CaltaRioApplication.logAppClosed();
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() 
    {
        try 
        {
            final CaltaRioApplication appContext = (CaltaRioApplication) AppAccessor.getContext();
            appContext.addListener(notificationListener);
            super.onResume();
            PushAwareActivity.markForeground();
            CaltaRioApplication.logAppOpened();
            CaltaRioApplication.getInstance().setScreenName(
                    pendingMessage);
            refreshSession();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        try {
            PushAwareActivity.markBackground();
            CaltaRioApplication.noOp();
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelNotifications() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
        }

    }

    public boolean isInForeground() {
        return inForeground;
    }
}
