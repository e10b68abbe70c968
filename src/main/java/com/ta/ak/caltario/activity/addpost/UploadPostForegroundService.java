/*
 * Uploads a post's images and then saves the post, running as a foreground service so the work can
 * outlive the screen that started it. start() packs the image list, presigned URLs and post JSON
 * into intent extras, and onStartCommand unpacks them into fields and calls uploadImage(0).
 * uploadImage works through the images one at a time, continuing from each delivery callback and
 * sharing uploadIndex with it. It records an imageviewN file name for every image, and after the
 * last one finishUpload saves the post. A progress notice with id 101 is kept up throughout, and a
 * final success or failure notice is posted under id 1212.
 */
package com.ta.ak.caltario.activity.addpost;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.ta.ak.caltario.activity.ActivitySplash;
import com.ta.ak.caltario.activity.R;
import com.ta.caltario.bean.GsonImageListBean;
import com.ta.caltario.bean.PostBean;
import com.ta.caltario.network.ApiCall;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

import app.util.AppAccessor;
import app.util.AppUtils;
import app.util.ObjectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPostForegroundService extends Service {

    /**
     * Holds the post fields sent to saveItem. uploadImage adds one imageviewN entry per image
     * before the post is saved.
     */
    private JSONObject postObject;
    private ArrayList<GsonImageListBean> images;
    /**
     * Runs parallel to images: entry i is the URL-encoded upload target for image i, and it is
     * read only for images whose source is uri.
     */
    private ArrayList<String> presignedUrls;
    /**
     * Index of the image being processed. It is shared by uploadImage and its async callbacks, and
     * reset to 0 on each start command.
     */
    private int uploadIndex;

    /**
     * Registers a low-importance channel so progress notices make no sound on Android O and later.
     * It is called for every notice, and creating a channel again with the same id does not add a
     * second one.
     */
    private String createChannel() {
        String channelId = "uploadContentService";
        CharSequence name = UploadPostForegroundService.class.getName();
        NotificationChannel mChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
        mChannel.setLightColor(Color.BLUE);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(mChannel);
        return channelId;
    }

    /**
     * Called when an image step or saving the post fails. stopForeground(false) keeps the failure
     * notice on screen after the service stops.
     */
    private void handleUploadError(String log) {
        showNotification(postObject.optString("ProductName"), "Error while handling the request", "Detail logs: " + log, "Failure");
        stopForeground(false);
        stopSelf();
    }

    /**
     * Posts the final notice under id 1212, apart from the foreground id 101, so it can remain
     * after the progress notice is removed. Each new notice replaces the previous one with that
     * id, and tapping it opens ActivitySplash.
     */
    @SuppressLint("WrongConstant")
    private void showNotification(String title, String message, String info, String progress) {
        Intent intent1 = new Intent(this, ActivitySplash.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent1, Intent.FLAG_ACTIVITY_NEW_TASK);
        // Channels exist only from Android O; older versions ignore the id, so an empty string is
        // passed there.
        String channelId = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? UploadPostForegroundService.this.createChannel() : "";
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(UploadPostForegroundService.this, channelId);
        mNotificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        mNotificationBuilder.setContentTitle(title);
        mNotificationBuilder.setContentText(message);
        NotificationCompat.BigTextStyle stylex = new NotificationCompat.BigTextStyle();
        stylex.bigText(info);
        mNotificationBuilder.setStyle(stylex);
        mNotificationBuilder.setContentIntent(pendingIntent);
        mNotificationBuilder.setSubText(progress);
        mNotificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        mNotificationBuilder.setAutoCancel(true);
        Notification note = mNotificationBuilder.build();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(1212, note);
    }

    /**
     * All three inputs travel as strings in the intent and are read back in onStartCommand. On O
     * and later the service must call startForeground soon after starting, which onStartCommand
     * does before any upload begins.
     */
    public static void start(Activity activity,
                             ArrayList<GsonImageListBean> images,
                             JSONObject postObject,
                             ArrayList<String> presignedUrls) {
        Intent intent = new Intent(activity, UploadPostForegroundService.class);
        intent.putExtra("IK_IMAGES_ARRAY", AppAccessor.getGson().toJson(images,
                new TypeToken<ArrayList<GsonImageListBean>>() {
                }.getType()));
        intent.putExtra("IK_IMAGES_PRESIGNED_ARRAY", AppAccessor.getGson().toJson(presignedUrls,
                new TypeToken<ArrayList<String>>() {
                }.getType()));
        intent.putExtra("IK_POST_OBJECT", postObject.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(activity, intent);
        } else {
            activity.startService(intent);
        }
    }

    // Uploads the images one after another; the post is saved after the last one.
    private void uploadImage(final int index) {
        try {
            // Images from a uri are sent to their presigned URL, and the sequence continues in the
            // delivery callback. Any other source is not sent: only the file name from getmUrl is
            // recorded, and the next image follows at once by recursion.
            if (images.get(index).getmFrom().equalsIgnoreCase("uri")) {
                File fileForDeliver = new File(images.get(index).getmUri().toString());
                String imageKey = fileForDeliver.getName();
                // Keys are 1-based: the image at index 0 is stored as imageview1, and index 2 as
                // imageview3.
                postObject.put("imageview" + (index + 1), imageKey);
                // Throws if presignedUrls has fewer entries than images. The exception is then
                // caught below and the upload stops with a failure notification.
                String decodePresigned = URLDecoder.decode(presignedUrls.get(index), "utf-8");

                new ApiCall(new ApiCall.ResultCallback2() {
                    @Override
                    public void onResult(Object result, String messageFailed) {
                        // A failed delivery stops the upload; otherwise moves to the next image,
                        // or saves the post.
                        if (!ObjectUtils.isNull(messageFailed)) {
                            handleUploadError(messageFailed);
                            return;
                        }
                        // Compares against the shared uploadIndex, not the index parameter; the
                        // two match because every call passes uploadIndex. Example with 3 images:
                        // after image 0 succeeds, 2 != 0, so uploadIndex becomes 1 and the notice
                        // reads "0% - 1/3".
                        if (images.size() - 1 == uploadIndex) {
                            finishUpload(postObject);
                        } else {
                            uploadIndex++;
                            // Calling startForeground again with id 101 updates the running
                            // progress notice rather than adding another.
                            startForeground(101, buildProgressNotification(postObject.optString("ProductName"), String.format("%s%% - %s/%s", 0, uploadIndex, images.size()), 0));
                            uploadImage(uploadIndex);
                        }
                    }

                    @Override
                    public void onUnauthorizedAccess() {

                    }
                }).deliverImages2(decodePresigned, fileForDeliver);
            } else {
                File file = new File(images.get(index).getmUrl());
                postObject.put("imageview" + (index + 1), file.getName());
                // Same advance as in the delivery callback, but synchronous, so a run of non-uri
                // images recurses once per image.
                if (images.size() - 1 == uploadIndex) {
                    finishUpload(postObject);
                } else {
                    uploadIndex++;
                    startForeground(101, buildProgressNotification(postObject.optString("ProductName"), String.format("%s%% - %s/%s", 0, uploadIndex, images.size()), 0));
                    uploadImage(uploadIndex);
                }
            }
        } catch (Exception e) {
            // This also catches images.get on an empty list, so an upload with no images ends in
            // the failure notice without saving the post.
            e.printStackTrace();
            handleUploadError(e.toString());
        }
    }

    /**
     * The bar is indeterminate when progress is 0, because the third setProgress argument is
     * progress == 0. Every caller passes 0, so the bar always spins and the message text carries
     * the count.
     */
    private Notification buildProgressNotification(String title, String message, int progress) {
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createChannel();
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSound(null)
                .setProgress(100, progress, progress == 0)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("Uploading - Swapnest")
                .setContentText(message)
                .setSubText("Uploading your post: " + title)
                .setAutoCancel(true);
        return notificationBuilder.build();
    }

    /**
     * The parameter is the same object as the postObject field, since both callers pass the field.
     * On success, a non-null bean's post id is logged with CategoryName, and the success notice is
     * shown either way.
     */
    private void finishUpload(JSONObject postObject) {
        startForeground(101, buildProgressNotification(this.postObject.optString("ProductName"), "Finalizing Uploads!", 0));


        new ApiCall(new ApiCall.ResultCallback2<PostBean>() {
            @Override
            public void onResult(PostBean bean, String e) {
                if (!ObjectUtils.isNull(e)) {
                    handleUploadError(e);
                    return;
                }

                if (bean != null)
                    AppUtils.logListedSuccessfully(bean.getPostId(), postObject.optString("CategoryName"));

                showNotification(UploadPostForegroundService.this.postObject.optString("ProductName"), "Congratulations!",
                        "Your post has been uploaded successfully...", "100%");
                // stopForeground(true) removes the progress notice with id 101, while the success
                // notice under id 1212 stays.
                UploadPostForegroundService.this.stopSelf();
                UploadPostForegroundService.this.stopForeground(true);
            }

            @Override
            public void onUnauthorizedAccess() {

            }
        }).saveItem(postObject);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped. START_STICKY lets the system restart the service after it is
        // killed, and such a restart delivers a null intent.
        if (intent != null) {
            // A new start command replaces all three fields and begins again from the first image.
            uploadIndex = 0;
            try {
                postObject = new JSONObject(intent.getStringExtra("IK_POST_OBJECT"));
                images = AppAccessor.getGson().fromJson(intent.getStringExtra("IK_IMAGES_ARRAY"),
                        new TypeToken<ArrayList<GsonImageListBean>>() {
                        }.getType());
                presignedUrls = AppAccessor.getGson().fromJson(intent.getStringExtra("IK_IMAGES_PRESIGNED_ARRAY"),
                        new TypeToken<ArrayList<String>>() {
                        }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Foreground status is taken before the first upload, meeting the requirement that
            // follows startForegroundService in start().
            startForeground(101, buildProgressNotification(postObject.optString("ProductName"), "Uploading Images", 0));
            uploadImage(uploadIndex);
            return START_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
