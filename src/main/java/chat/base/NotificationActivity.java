/*
 * Base activity that reacts to push events only while resumed. onResume registers a listener on
 * the application object and marks the app as in the foreground; onPause removes the listener and
 * marks it as in the background. A push carries a tag plus optional user and product ids. Tags 1
 * and 5 play a sound, vibrate, save values in Prefs and pass the message to AppUtils, after which
 * all notifications are cleared.
 */
package chat.base;

import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ta.ak.caltario.activity.CaltaRioApplication;
import com.ta.caltario.listeners.CallbackAdapter;
import com.ta.caltario.view.utils.ViewUtils;

import dagger.android.AndroidInjection;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

public abstract class NotificationActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so it holds whichever instance was created last; getCurrent exposes it
     * without a reference.
     */
    private static NotificationActivity currentInstance;

    /**
     * Package-private; cancelNotifications reads it to reach the notification service.
     */
    static Context appContext;
    /**
     * Shared by all instances: onResume sets it, onPause clears it, and isInForeground reads it.
     */
    private static boolean inForeground;

    private String currentChatId = "";

    public static void setBackground() {
        inForeground = false;
    }

    public static void setForeground() {
        inForeground = true;
    }

    public static NotificationActivity getCurrent() {
        return currentInstance;
    }

    private CallbackAdapter pushListener = new CallbackAdapter() {

        @Override
        public void onDetails(String message, String chatid) {
            // A null chat id drops the event; otherwise the message is wrapped as a one-element
            // array, and every shown notification is cancelled after handling.
            if (chatid != null) {
                handlePushNotification(new String[]{message}, chatid);
                cancelNotifications();
            }
        }
    };

    // The payload is "tag|userId|productId".
    private void handlePushNotification(String[] message, String chatid) {
        String pushchatuserid = "";
        String pushchatproductid = "";
        try {
            // After trimming, runs of pipes count as one separator. "1||42|7" gives tag "1", user
            // "42" and product "7", while "5" alone leaves both ids empty.
            final String[] parts = chatid.trim().split("[|]+");
            chatid = parts[0];
            pushchatuserid = parts.length > 1 ? parts[1] : "";

            if (parts.length > 2) {
                pushchatproductid = parts[2];
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            ViewUtils.showLog("BaseFragmentActivity", "java.lang.ArrayIndexOutOfBoundsException");
        } catch (Exception e2) {
            e2.printStackTrace();
        }


        // Tags compare case-insensitively; any tag other than 1 or 5 goes to the empty
        // onIgnoredPush.
        if (chatid.equalsIgnoreCase("1") || chatid.equalsIgnoreCase("5")) {

            if (chatid.equalsIgnoreCase("1")) {
                vibrateAndRing();
                // Tag 1 saves user, message, product and tag. Tag 5 below saves only message and
                // tag, so earlier user and product values stay in Prefs.
                Prefs.putString2("pushchatuserid", pushchatuserid);
                if(message.length > 0 ) {
                    Prefs.putString2("pushchatmsg", message[0]);
                }
                Prefs.putString2("pushchatproductid", pushchatproductid);
                Prefs.putString2("pushchattag", chatid);
                AppUtils.handlePushMessage(message, this);
            } else if (chatid.equalsIgnoreCase("5")) {
                vibrateAndRing();
                if(message.length > 0 ){
                    Prefs.putString2("pushchatmsg", message[0]);
                }
                Prefs.putString2("pushchattag", chatid);
                // Tag "5" passes this resumed activity, which received the push.
                AppUtils.handlePushMessage(message, this);
            }
        } else {
            onIgnoredPush();
        }
    }
    private void vibrateAndRing() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone requests = RingtoneManager.getRingtone(getApplicationContext(), notification);
        // getRingtone can return null, in which case nothing plays; the one-second vibration runs
        // either way.
        if (requests != null) {
            requests.play();
        }
        vibrator.vibrate(1000);
    }

    /**
     * Empty hook that ActivityBoundFragment calls when it attaches; subclasses override it to
     * react.
     */
    public void onNotificationHandled() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        inject();
        super.onCreate(savedInstanceState);
        currentInstance = this;
        FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onPause() {
        ((CaltaRioApplication) AppAccessor.getContext()).removeListener(pushListener);
        try {
            NotificationActivity.setBackground();
            CaltaRioApplication.logAppClosed();
            super.onPause();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            ((CaltaRioApplication) AppAccessor.getContext()).addListener(pushListener);
            super.onResume();
            NotificationActivity.setForeground();
            CaltaRioApplication.logAppOpened();
            CaltaRioApplication.getInstance().setScreenName(currentChatId);
            AppUtils.setAppLocale(this);
        } catch(Exception e) {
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
            // Clears every notification the app has posted; any exception is swallowed, so a
            // failure here does not reach the push handler.
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {

        }
    }

    private void onIgnoredPush() {

    }

    public boolean isInForeground() {
        return inForeground;
    }

    public void inject() {
        AndroidInjection.inject(this);
    }

}
