package com.brareno.turtleland.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brareno.android.api.rx.RxApi;

/**
 * The daily alarm StartupTasks sets: purges the stale stored API records.
 */
public class PurgeApiModelRecords extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RxApi.getInstance().purgeStaleDbRecords();
    }
}
