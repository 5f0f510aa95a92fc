package com.brareno.android.utils;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app-wide Otto bus for UI and analytics events. Any thread may post to it.
 */
public final class BusProvider {
    private static final Bus sBus = new Bus(ThreadEnforcer.ANY);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return sBus;
    }
}
