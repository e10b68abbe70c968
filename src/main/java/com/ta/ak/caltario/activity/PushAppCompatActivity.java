/*
 * Base activity that reacts to push notifications while it is in the foreground. onResume
 * registers pushListener with the CaltaRioApplication and onPause removes it, so onDetails events
 * arrive only between those two calls. onPushReceived offers the same path to callers that hold
 * the instance. Each payload goes through handlePushPayload, which splits the tag, and then
 * cancelNotifications clears the status bar. Chat types "1" and "5" ring, vibrate, save the
 * message to Prefs and hand it to AppUtils; every other type raises a stored unread counter and
 * opens the chat list on the home activity.
 */
package com.ta.ak.caltario.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatActivity;

import com.ta.caltario.listeners.CallbackAdapter;
import com.ta.caltario.view.utils.ViewUtils;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;
import dagger.android.AndroidInjection;

public class PushAppCompatActivity extends AppCompatActivity {
    static Context appContext;
    /**
     * Most recently created instance, set in onCreate and returned by getInstance.
     */
    private static PushAppCompatActivity instance;
    /**
     * Screen name reported to CaltaRioApplication on every onResume.
     */
    private String pendingTag = "";
    private CallbackAdapter pushListener = new CallbackAdapter() {
        @Override
        public void onDetails(String content, String tag) {
            // A push with a null tag is ignored entirely, and its notifications stay.
            if (tag != null) {
                handlePushPayload(new String[] {content}, tag);
                cancelNotifications();
            }
        }
    };

    public static PushAppCompatActivity getInstance() {
        return instance;
    }

    public static void markInactive() {
    }

    public static void markActive() {
    }

    private void handlePushPayload(String[] content, String tagString) {
        String chatType = tagString;
        String friendUserId = "";
        String productId = "";
        try {
            // The tag carries "type|userId|productId".
            String[] tags = tagString.trim().split("[|]+");
            // Example: "1|42|7" gives type "1", user "42" and product "7". With "1|42", reading
            // tags[2] throws, the catch logs it, and productId keeps its empty default; a bare "3"
            // leaves both ids empty.
            chatType = tags[0];
            if (tags.length >= 1) {
                friendUserId = tags[1];
            }

            if (tags.length > 1) {
                productId = tags[2];
            }

        } catch (java.lang.ArrayIndexOutOfBoundsException ae) {
            ViewUtils.showLog("BaseFragmentActivity", "java.lang.ArrayIndexOutOfBoundsException");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only types "1" and "5" count as chat pushes. Type "1" also stores the sender and product
        // ids, while "5" stores just the message and the type.
        if (chatType.equalsIgnoreCase("1") || chatType.equalsIgnoreCase("5")) {
            if (chatType.equalsIgnoreCase("1")) {
                vibrateAndRing();
                Prefs.putString2("pushchatuserid", friendUserId);
                if (content.length > 0) {
                    Prefs.putString2("pushchatmsg", content[0]);
                }
                Prefs.putString2("pushchatproductid", productId);
                Prefs.putString2("pushchattag", chatType);
                AppUtils.handlePushMessage(content, this);
            } else if (chatType.equalsIgnoreCase("5")) {
                vibrateAndRing();
                if (content.length > 0) {
                    Prefs.putString2("pushchatmsg", content[0]);
                }
                Prefs.putString2("pushchattag", chatType);
                AppUtils.handlePushMessage(content, this);
            }
        } else {
            incrementUnreadCount();
        }
    }

    private void incrementUnreadCount() {
        // The counter is kept in Prefs as a string with "0" as the default, so the first non-chat
        // push stores "1".
        int count = Integer.parseInt(Prefs.getString2("total_unread", "0")) + 1;
        Prefs.putString2("total_unread", String.valueOf(count));
        CaltaRioHomeActivity.getInstance2().openChatList();
        CaltaRioHomeActivity.getInstance2().setActivityBean(null);
    }

    private void vibrateAndRing() {
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        if (r != null) {
            r.play();
        }
        // Vibrates for 1000 ms whether or not a default notification ringtone was found.
        v.vibrate(1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, as dagger.android expects for activities.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onPause() {
        ((CaltaRioApplication) AppAccessor.getContext()).removeListener(pushListener);
        try {
            PushAppCompatActivity.markInactive();
            CaltaRioApplication.logAppClosed();
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Any exception in this block is printed and swallowed, so onResume never throws.
        try {
            ((CaltaRioApplication) AppAccessor.getContext()).addListener(pushListener);
            super.onResume();
            PushAppCompatActivity.markActive();
            CaltaRioApplication.logAppOpened();
            CaltaRioApplication.getInstance().setScreenName(pendingTag);
            AppUtils.setAppLocale(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void cancelNotifications() {
        try {
            // Uses the static appContext; any failure in the lookup or in cancelAll is silently
            // ignored.
            NotificationManager nMgr = (NotificationManager) PushAppCompatActivity.appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        } catch (Exception e) {
        }

    }

    /**
     * Same handling as onDetails, but any exception is printed rather than passed to the caller.
     */
    public void onPushReceived(String[] content, String tag) {
        try {
            handlePushPayload(content, tag);
            cancelNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
