package com.ta.ak.caltario.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import androidx.fragment.app.FragmentActivity;

import com.ta.caltario.listeners.CallbackAdapter;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;

/**
 * Fragment-based counterpart of the push-aware activity; also tracks a static active flag across
 * instances.
 */
public class PushFragmentActivity extends FragmentActivity {

    /**
     * Shared by every subclass instance, so one activity pausing clears it for all.
     */
    private static boolean active = false;
    private static PushFragmentActivity instance;
    private String pendingTag = "";
    private CallbackAdapter pushListener = new CallbackAdapter() {
        @Override
        public void onDetails(String content, String tag) {
            if (tag != null) {
                handlePushPayload(new String[] {content}, tag);
                cancelNotifications();
            }
        }
    };

    public static void markInactive() {
        active = false;
    }

    public static void markActive() {
        active = true;
    }

    public static PushFragmentActivity getInstance() {
        return instance;
    }

    /**
     * Any tag with fewer than three fields throws into the catch; fields parsed before the failing
     * index keep their values.
     */
    private void handlePushPayload(String[] content, String tagString) {
        String chatType = tagString;
        String friendUserId = "";
        String productId = "";
        try {
            // The tag carries "type|userId|productId".
            String[] tags = tagString.trim().split("[|]+");
            // Set first so that a tag with only a type still dispatches on it.
            chatType = tags[0];
            friendUserId = tags[1];
            productId = tags[2];
        } catch (Exception e) {
            e.printStackTrace();
        }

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

    private void refreshChat() {
        AppUtils.setAppLocale(this);
    }

    /**
     * Stored as a string counter, e.g. "2" becomes "3"; a non-numeric stored value throws.
     */
    private void incrementUnreadCount() {
        int count = Integer.parseInt(Prefs.getString2("total_unread", "0")) + 1;
        Prefs.putString2("total_unread", String.valueOf(count));
        // Home activity may not exist yet; the counter is still saved but the chat list is not
        // opened.
        if (CaltaRioHomeActivity.getInstance2() != null) {
            CaltaRioHomeActivity.getInstance2().openChatList();
            CaltaRioHomeActivity.getInstance2().setActivityBean(null);
            ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("REQUIRE_PROFILE_UPDATE", null);
        }
    }

    private void vibrateAndRing() {
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        if (r != null) {
            r.play();
        }
        v.vibrate(1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            instance = this;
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
            ((CaltaRioApplication) AppAccessor.getContext()).removeListener(pushListener);
            PushFragmentActivity.markInactive();
            CaltaRioApplication.logAppClosed();
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            ((CaltaRioApplication) AppAccessor.getContext()).addListener(pushListener);
            super.onResume();
            PushFragmentActivity.markActive();
            CaltaRioApplication.logAppOpened();
            CaltaRioApplication.getInstance().setScreenName(pendingTag);
            refreshChat();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Clears the active flag again so a stopped activity never reports itself active.
     */
    @Override
    protected void onStop() {
        try {
            PushFragmentActivity.markInactive();
            CaltaRioApplication.noOp();
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelNotifications() {
        try {
            NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        } catch (Exception e) {
        }

    }

    /**
     * Reports the static flag, so it reflects the last resumed or paused subclass instance, not
     * necessarily this one.
     */
    public boolean isActive() {
        return active;
    }

    public void onPushReceived(String[] content, String tag) {
        try {
            handlePushPayload(content, tag);
            cancelNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
