package com.ta.caltario.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started once at app start. Posting a listing runs in UploadPostForegroundService, so this
 * service has nothing left to do and stops itself.
 */
public class UploadPostService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This stops only if startId is the latest start, so a newer start is not cut short.
        stopSelf(startId);
        // The service is not recreated after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
