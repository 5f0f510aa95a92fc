// Stands in for Google Cloud Messaging's GcmListenerService (play-services-gcm, not served): a
// push message arrives as a RECEIVE intent started on the service, and its extras are handed to
// onMessageReceived off the main thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            final Bundle data = intent.getExtras();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onMessageReceived(data.getString("from"), data);
                    stopSelf(startId);
                }
            }).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
