/*
 * Registers the app's one notification channel through the Context given at construction. The
 * channel's name and description are read from string resources.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ta.ak.caltario.activity.R;

public class NotificationChannelHelper {
    private Context context;

    public NotificationChannelHelper(Context context) {
        this.context = context;
    }

    /**
     * Registers the notification channel on Android 8.0 and later.
     */
    public void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            NotificationChannel mChannel = null;
                // Notifications must be posted with this same id to use the channel. Creating a
                // channel that already exists only updates its name and description.
                mChannel = new NotificationChannel("MarketChannel", name, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(mChannel);
        }
    }
}
