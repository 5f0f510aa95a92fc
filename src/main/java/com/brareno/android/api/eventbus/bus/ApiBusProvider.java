/*
 * Gives the whole app one Otto bus whose post delivers events to subscribers on the main thread.
 * When called on the main thread it delivers at once; from any other thread it queues the delivery
 * on a main-looper Handler.
 */
package com.brareno.android.api.eventbus.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The API's Otto bus. Events posted from any thread are delivered on the main thread.
 */
public final class ApiBusProvider {
    private static final Bus sBus = new MainThreadBus();

    private ApiBusProvider() {
    }

    public static Bus getInstance() {
        return sBus;
    }

    private static class MainThreadBus extends Bus {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                // Delivery happens after post returns, once the main thread reaches the queued
                // Runnable.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This already runs on the main thread, so the event goes straight to
                        // Otto's own post.
                        MainThreadBus.super.post(event);
                    }
                });
            }
        }
    }
}
