/*
 * Receives Firebase Cloud Messaging pushes and pulls an alert text, badge and tag out of the data
 * payload. It then either hands them to a foreground screen as a local broadcast or posts a system
 * notification with sound and vibration. onMessageReceived stores the text and tag in
 * messageContent and messageTag. routeNotification, showNotification, buildIntent and
 * buildNotification all read those fields rather than parameters, so they must run after the
 * fields are set for the current message. buildIntent also rewrites messageTag and may set
 * taskStackBuilder, which showNotification then uses. onNewToken stores the registration token
 * together with the app version code in preferences.
 */
package com.ta.ak.caltario.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ta.caltario.activity.dashboard.DashboardActivity;
import com.ta.caltario.view.utils.ViewUtils;

import chat.base.NotificationActivity;
import app.AppConfig;
import app.notify.NotificationChannelHelper;
import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.Prefs;
import app.util.PushKeys;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class CaltarioFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set by buildIntent only for tag "1" and read right after in showNotification; it holds a
     * dashboard-then-chat back stack.
     */
    private TaskStackBuilder taskStackBuilder;
    /**
     * Obtained in onCreate and used there only to create its channel.
     */
    NotificationChannelHelper pushTracker;
    /**
     * Text and tag of the push being handled; every message overwrites them, so they only ever
     * hold the latest push.
     */
    private String messageContent, messageTag;

    public CaltarioFirebaseMessagingService() {
        new AdminPushHandler(messageContent, messageTag);
        new ChatPushHandler(messageContent, messageTag);
    }

    /**
     * Handler that forwards a push message to the current activity
     */
    private static class AdminPushHandler extends Handler {
        /**
         * Copied once in the constructor; later changes to the service fields do not reach an
         * existing handler.
         */
        String content, tag;

        public AdminPushHandler(String c, String t) {
            this.content = c;
            this.tag = t;
        }

        /**
         * Ignores the message contents and forwards the stored content as a one-element array with
         * the tag; does nothing when no PushAppCompatActivity instance exists.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (PushAppCompatActivity.getInstance() != null) {
                PushAppCompatActivity.getInstance().onPushReceived(new String[]{content}, tag);
            }
        }
    }

    /**
     * Works like AdminPushHandler but delivers to the current PushFragmentActivity instead.
     */
    private static class ChatPushHandler extends Handler {
        String content, tag;

        public ChatPushHandler(String c, String t) {
            this.content = c;
            this.tag = t;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (PushFragmentActivity.getInstance() != null) {
                PushFragmentActivity.getInstance().onPushReceived(new String[]{content}, tag);
            }
        }
    }


    /**
     * Reports the push as a user-info event with its type and text; any JSON or send failure is
     * printed and dropped, so logging never interrupts push handling.
     */
    private void logPushEvent(String msgtag, String msg) {
        try {
            JSONObject evt = new JSONObject();
            evt.put("notification_type", msgtag);
            evt.put("notification_string", msg);
            AppUtils.sendUserInfo("Push notification received", evt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs for each incoming FCM message and ignores messages without data entries. Extracts text,
     * badge and tag, updates the stored badge count, routes the message, then logs chat and admin
     * chat pushes.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        if (remoteMessage != null)
        {
            remoteMessage.getData();

            if (remoteMessage.getData().size() > 0)
            {
                String payload = null;
                Map<String, String> pushMsg = remoteMessage.getData();

                String strMessage = AppAccessor.getGson().toJson(remoteMessage.getData());

                // A "payload" entry is used as-is and must itself be a JSON object string.
                // Otherwise the whole data map, serialized to JSON, is used when it has a
                // top-level "Tag" key.
                if (pushMsg.containsKey("payload"))
                    payload = pushMsg.get("payload");
                else
                {
                    try
                    {
                        String tmp = AppAccessor.getGson().toJson(remoteMessage.getData());

                        boolean nativePush = false;
                        try
                        {
                            // If the Gson output fails to parse, the rethrown exception reaches
                            // the outer catch and the message is dropped without routing.
                            JSONObject msg = new JSONObject(tmp);
                            nativePush = msg.has("Tag");
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            throw new Exception("Invalid push message received... " + remoteMessage.getData());
                        }
                        if (nativePush) {
                            payload = tmp;
                        } else {
                            // A map without "Tag" gets an empty payload; new JSONObject("") then
                            // throws below, so message and tag stay null but the message is still
                            // routed.
                            payload = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                ViewUtils.showLog("MyFirebaseMsgService", "Push Message: " + payload);
                String message = null;
                String badge = null;
                String tag = null;
                try
                {
                    JSONObject push = new JSONObject(payload);

                    // Fields inside "aps" are read first, and top-level keys read afterwards
                    // override them. Example: {"aps":{"alert":"Hi","badge":"2"},"Tag":"1|42|7"}
                    // gives message "Hi", badge "2" and tag "1|42|7".
                    if (push.has("aps")) {
                        // optString returns the JSON text of the nested object, which is then
                        // parsed again; alert is preferred over body.
                        String aps = push.optString("aps");

                        JSONObject msg = new JSONObject(aps);

                        if (msg.has("alert"))
                            message = msg.optString("alert");
                        else if (msg.has("body"))
                            message = msg.optString("body");
                        if (msg.has("badge"))
                            badge = msg.optString("badge");
                        if (msg.has("Tag"))
                            tag = msg.getString("Tag");

                    }
                    if (push.has("alert"))
                        message = push.optString("alert");
                    else if (push.has("body"))
                        message = push.optString("body");
                    if (push.has("badge"))
                        badge = push.optString("badge");
                    if (push.has("Tag")) {
                        tag = push.getString("Tag");
                    }

                    // Adds the push badge to the stored count: stored "3" and badge "2" give 5,
                    // and an empty stored value counts as 0. A missing or non-numeric badge makes
                    // parseInt throw, which skips the update; message and tag, already set above,
                    // are kept.
                    String notiCount = Prefs.getString2("NOTIFICATION_COUNT", "");
                    int notiC = notiCount.equalsIgnoreCase("") ? 0 : Integer.parseInt(notiCount);
                    int count = Integer.parseInt(badge);
                    count = notiC + count;
                    AppUtils.updateNotificationCount(this, count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // routeNotification and the methods it calls read these fields, so they must be
                // set before routing.
                this.messageContent = message;
                this.messageTag = tag;
                routeNotification();
                // Compares the tag as received, not the first token that buildIntent may extract,
                // so "1" matches but "1|42|7" does not.
                if (tag != null)
                {
                    switch (tag) {
                        case "1":
                            logPushEvent("Chat", messageContent);
                            break;
                        case "5":
                            logPushEvent("Admin Chat", messageContent);
                            break;
                    }
                }
            }

        }

    }


    /**
     * Stores the new FCM token, marks the device as registered, and records the current version
     * code alongside it.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        if (s != null)
        {
            Prefs.putString2(PushKeys.REGISTRATION_ID_KEY,s);
            Prefs.putString2(PushKeys.UNREGISTER_KEY,"false");
            Prefs.putInt2("appVersion",getAppVersionCode());
        }
    }

    /**
     * Reads this app's own version code; a failed package lookup is turned into an unchecked
     * exception.
     */
    private int getAppVersionCode()
    {
        PackageInfo packageInfo;
        try
        {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    0);

        } catch (PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException("Could not get package name: " + e);
        }
        return packageInfo.versionCode;
    }

    /**
     * Forwards the push to an activity in the foreground, or else posts a system notification
     */
    private void routeNotification() {
        // Sets the global flag that a push arrived, whichever branch follows.
        AppConfig.pushArrived = true;
        AppConfig.pushArrived = true;

        // Checks three kinds of foreground screen in order. The first match gets a local broadcast
        // with content and tag, and no notification, sound or vibration is produced. Only when
        // none of them is showing is a system notification posted.
        if (NotificationActivity.getCurrent() != null
                && NotificationActivity.getCurrent().isInForeground()) {
            final HashMap<String, String> values = new HashMap<>();
            values.put("content", messageContent);
            values.put("tag", messageTag);
            ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("NOTIFICATION_RECEIVED_IN_ACTIVITY", values);
        }
        else if (PushFragmentActivity.getInstance() != null
                && PushFragmentActivity.getInstance().isActive())
        {
            final HashMap<String, String> values = new HashMap<>();
            values.put("content", messageContent);
            values.put("tag", messageTag);
            ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("NOTIFICATION_RECEIVED_IN_ACTIVITY", values);
        }
        else if (PushAwareActivity.getInstance() != null
                && PushAwareActivity.getInstance().isInForeground())
        {
            final HashMap<String, String> values = new HashMap<>();
            values.put("content", messageContent);
            values.put("tag", messageTag);
            ((CaltaRioApplication) AppAccessor.getContext()).sendLocalBroadcast("NOTIFICATION_RECEIVED_IN_ACTIVITY", values);
        } else {
            // showNotification plays the sound itself; vibrate runs even when no notification
            // intent could be built.
            showNotification();
            vibrate();
        }
    }

    /**
     * Play ring tone
     */
    private void playRingtone() {
        // getRingtone can return null; the resulting exception is caught along with any other
        // playback failure.
        try {
            Ringtone r = RingtoneManager.getRingtone(CaltarioFirebaseMessagingService.this, AppUtils.getNotificationSoundUri());
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the notification for the current push message
     */
    private void showNotification() {
        Intent intent = null;
        Random random = new Random();
        // buildIntent uses this random ID as the intent action, so each notification's intent
        // differs from earlier ones when Android compares pending intents.
        int requestID = random.nextInt();
        Notification notification;
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);
        // Also sets taskStackBuilder for tag "1"; the field is cleared first, so only a tag "1"
        // notification uses that stack.
        taskStackBuilder = null;
        intent = buildIntent(requestID);
        // buildIntent returns null when there is no tag, and then nothing is posted or played.
        if (intent != null) {
            // Adds CLEAR_TOP to the NEW_TASK and CLEAR_TASK flags that buildIntent already set, so
            // opening the notification starts a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (taskStackBuilder == null) {
                PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification = buildNotification(resultPendingIntent,
                        1);
            } else {
                // For chat pushes the pending intent launches the dashboard and then the chat
                // screen, so Back from chat returns to the dashboard.
                PendingIntent resultPendingIntent = taskStackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification = buildNotification(resultPendingIntent,
                        1);
            }
            // Dismisses the notification when it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (mNotificationManager != null) {
                // The fixed id 0 means each new notification replaces the one still shown.
                mNotificationManager.notify(0, notification);
            }
            playRingtone();
        }
    }

    /**
     * Builds the notification for the current push message
     */
    public Notification buildNotification(PendingIntent intent,
                                          int delay) {
        String channelID = createChannel(this);
        Notification notification;
        NotificationCompat.Builder mBuilder1;
        mBuilder1 = new NotificationCompat.Builder(this, channelID);
        mBuilder1.setContentIntent(intent);
        mBuilder1.setSmallIcon(R.drawable.caltario_notification_lollipop);
        mBuilder1.setTicker(messageContent);
        mBuilder1.setWhen(System.currentTimeMillis());
        mBuilder1.setAutoCancel(true);
        mBuilder1.setContentTitle(getResources().getString(R.string.app_name));
        mBuilder1.setContentText(messageContent);
        mBuilder1.setPriority(Notification.PRIORITY_HIGH);
        mBuilder1.setDefaults(0);
        mBuilder1.setSound(AppUtils.getNotificationSoundUri());
        notification = mBuilder1.build();
        return notification;
    }

    /**
     * Builds the intent opened from the notification, based on the message tag
     */
    private Intent buildIntent(int nid) {
        Intent intent = null;
        String screenName = CaltaRioApplication.getInstance()
                .getScreenName();

        String urserId = "";
        String prodid = "";
        try {
            // Splits on runs of "|": "1|42|7" gives tag "1", user "42" and product "7". A plain
            // "3" sets the tag to "3", then tokens[1] throws and the ids stay empty; a null tag
            // throws at trim and leaves messageTag null.
            String text = messageTag.trim();
            String delims = "[|]+";
            String[] tokens = text.split(delims);
            messageTag = tokens[0];
            urserId = tokens[1];
            prodid = tokens[2];
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (messageTag != null)
        {
            Bundle bundle = null;

            // Tag "1" is a chat message and "5" is an admin chat; every other tag is treated as an
            // activity notice.
            if (messageTag.equalsIgnoreCase("1") || messageTag.equalsIgnoreCase("5"))
            {
                // Stores the chat partner, text, product and tag in preferences and marks that the
                // chat was opened from the background. Then builds a dashboard-then-chat back
                // stack for showNotification.
                if (messageTag.equalsIgnoreCase("1"))
                {
                    Prefs.putString2("pushchatuserid", urserId);
                    Prefs.putString2("pushchatmsg", messageContent);
                    Prefs.putString2("pushchatproductid", prodid);
                    Prefs.putString2("pushchattag", messageTag);

                    Prefs.putString2("frompushbackground","true");

                    intent = new Intent(this, ActivityChatFirebase.class);
                    intent.putExtra("chatOtherUserFromBack",urserId);
                    intent.putExtra("chatProductIdFromBack",prodid);
                    intent.putExtra("pushFromBackground","pushFromBackground");
                    intent.setAction(String.valueOf(nid));

                    taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addParentStack(DashboardActivity.class);
                    Intent parentIntent = new Intent(this, DashboardActivity.class);
                    taskStackBuilder.addNextIntent(parentIntent);
                    taskStackBuilder.addNextIntent(intent);


                }
                else if (messageTag.equalsIgnoreCase("5"))
                {
                    // Admin chat opens the dashboard with the text and sets the global flag for
                    // it.
                    Prefs.putString2("pushchatmsg", messageContent);
                    Prefs.putString2("pushchattag", messageTag);
                    AppConfig.adminChatFromPush = true;
                    intent = new Intent(this, DashboardActivity.class);
                    intent.putExtra("pushchat", messageContent);
                }

            }
            else
            {
                // A stored location leads to the dashboard with the text; when it is empty, the
                // splash screen opens instead.
                if (!Prefs.getString2("location","").equalsIgnoreCase(""))
                {
                    Prefs.putBoolean2("pushofactivityprefkey",true);

                    bundle = new Bundle();
                    bundle.putString("likemsg",messageContent);

                    intent = new Intent(this, DashboardActivity.class);
                    intent.putExtra("likemsg", messageContent);
                }
                else
                 {
                    intent = new Intent(this, ActivitySplash.class);
                }
            }


            // Common to every tag: the text is saved three times joined by commas, attached as an
            // extra, and the random id is set as action. setFlags replaces any earlier flags with
            // NEW_TASK and CLEAR_TASK.
            Prefs.putString2("packageName.push.message",messageContent+","+messageContent+","+messageContent);
            intent.putExtra("packageName.push.message",messageContent );
            intent.setAction(String.valueOf(nid));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }


    /**
     * Vibrates once for one second when the vibrator service is available; the sound is played
     * elsewhere.
     */
    private void vibrate() {



        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Uri notifications = Uri.parse("android.resource://"
                + getPackageName() + "/raw/notification");

        if (v != null) {
            if (notifications != null) {
                if (v != null) {
                    v.vibrate(1000);
                } else {
                    ViewUtils.showLog("CaltarioFireBaseService",
                            "Ringtone Object is null");
                }
            } else {
                ViewUtils.showLog("CaltarioFireBaseService",
                        "uri Object is null");
            }

        } else {
            ViewUtils.showLog("CaltarioFireBaseService",
                    "Vibrator Object is null");
        }
    }

    /**
     * creating channel as per the SDK version
     */

    private String createChannel(Context context) {

        // create android channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later this creates or reuses the fixed channel id with default
            // importance, vibration and the app's notification sound. Once a channel exists,
            // Android keeps its sound and importance and updates only its name and description.
            String id = "com.ta.ak.caltario.activity";
            CharSequence name = "caltario";
            String description = "Caltario";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            mChannel.enableVibration(true);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            Uri uri = AppUtils.getNotificationSoundUri();
            mChannel.setSound(uri, audioAttributes);
            mChannel.enableVibration(true);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(mChannel);
            return id;
        } else {
            // Older versions have no channels, and the compat builder accepts the null id.
            return null;
        }
    }

    /**
     * Gets the connectivity helper from the injection component and has it create its own channel
     * before any message is handled.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        pushTracker = InjectingApplication.getComponent().getConnectivityHelper();
        pushTracker.createChannel();
    }

}
