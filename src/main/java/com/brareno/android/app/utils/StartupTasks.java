/*
 * Runs app start work as soon as it is constructed. It schedules a daily wakeup broadcast to
 * PurgeApiModelRecords and refreshes the user's profiles when the Api is authenticated. For white
 * label builds it also fetches the mobile product, whose payload PreloadTeams uses to decide on
 * preloading. The network work is asynchronous, so the constructor returns once requests start.
 */
package com.brareno.android.app.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.brareno.android.api.Api;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.realm.models.v1.MobileProduct;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v1.MobileProductsEndPoint;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.turtleland.android.receivers.PurgeApiModelRecords;

import org.joda.time.Duration;

import rx.SingleSubscriber;

public class StartupTasks {
    private final Context mContext;
    private static final String TAG = StartupTasks.class.getSimpleName();

    public StartupTasks(Context context) {
        mContext = context;
        setupModelPurge();
        startupDataRefresh();
    }

    private void setupModelPurge() {
        // Schedule a repeating daily purge of stored models
        Intent alarmIntent = new Intent(mContext, PurgeApiModelRecords.class);
        // Request code 0 and the same intent give the same PendingIntent on every start.
        // AlarmManager cancels any alarm already set for that PendingIntent, so building this
        // class again keeps a single alarm rather than stacking them.
        PendingIntent pending = PendingIntent.getBroadcast(mContext, 0, alarmIntent, 0);

        AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // With ELAPSED_REALTIME_WAKEUP the first trigger time counts from boot, so the alarm is
        // first due when the device has been up one day. It then repeats daily and wakes the
        // device if it is asleep.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, Duration.standardDays(1).getMillis(), Duration.standardDays(1).getMillis(), pending);
    }

    private void startupDataRefresh() {
        if(Api.getInstance().isAuthenticated()) {
            LoginManager.getInstance().getUserProfilesStoreRx();
        }
        // We need mobile product info for team preloading
        if (BrareNoApplication.sConfigManager.isWhiteLabel()) {
            loadMobileProduct();
        }
    }

    private void loadMobileProduct() {
        MobileProductsEndPoint ep = new MobileProductsEndPoint();
        ep.$org_id = BrareNoApplication.sConfigManager.getOrgId();
        ep.product_key = BrareNoApplication.sConfigManager.getProductKey();
        RxApi.createSingle(ep)
                .subscribe(new SingleSubscriber<MobileProduct>() {
                    @Override
                    public void onSuccess(MobileProduct product) {
                        SNLog.d(TAG, "Received mobile product information");
                        // A missing product or payload ends the chain here, so no team count or
                        // preload request is made.
                        if (product != null && product.getPayload() != null) {
                            PreloadTeams.preloadTeamsIfNecessary(product.getPayload());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SNLog.e(TAG, "Unable to load mobile product information");
                    }
                });
    }
}
