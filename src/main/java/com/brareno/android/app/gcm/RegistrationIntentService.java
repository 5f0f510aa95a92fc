package com.brareno.android.app.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.utils.logging.SNLog;

import java.io.IOException;

/**
 * Gets this install's push token and hands it to GcmManager, which registers it with the server
 * together with the favorite teams.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            final String token = InstanceID.getInstance(this).getToken(BrareNoApplication.sConfigManager.getGoogleProjectId(),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            // GcmManager reads and writes the main thread's Realm.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BrareNoApplication.sGcmManager.storeGcmToken(token);
                }
            });
        } catch (IOException e) {
            SNLog.e(TAG, "Unable to get a push token", e);
        }
    }
}
