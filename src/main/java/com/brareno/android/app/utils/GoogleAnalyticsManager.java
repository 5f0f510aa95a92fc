/*
 * Relays analytics from the event bus to Google Analytics, as one shared instance. The first setUp
 * or getInstance call makes one Tracker per property id taken from ConfigurationManager. It
 * registers on the bus only if the tracker list was created. Each subscriber, and sendLog as a
 * RemoteLogger, sends one hit to every tracker and then logs a verbose line.
 */
package com.brareno.android.app.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.brareno.android.api.constants.ContextType;
import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.busevents.AnalyticsEvent;
import com.brareno.android.utils.busevents.ButtonPress;
import com.brareno.android.utils.busevents.ScreenViewVisible;
import com.brareno.android.utils.logging.RemoteLogger;
import com.brareno.android.utils.logging.SNLog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * this class listens for the various analytics bus
 * events and relays them to Google Analytics Trackers
 */

public final class GoogleAnalyticsManager implements RemoteLogger {

    private final static String TAG = GoogleAnalyticsManager.class.getSimpleName();

    private static GoogleAnalyticsManager sInstance;

    private ConcurrentHashMap<String, Long> mMenuTimes = new ConcurrentHashMap<String, Long>();

    /**
     * Stays null when GoogleAnalytics is unavailable. When no property ids are configured it is an
     * empty list, so hits are then dropped quietly.
     */
    private List<Tracker> mGaTrackers;

    private GoogleAnalyticsManager(Context context) {
        setupTrackers(context);

        // Registering only with a tracker list keeps the subscriber methods from being called
        // while the list is null.
        if (mGaTrackers != null) {
            BusProvider.getInstance().register(this);
            SNLog.v(this, "Listening for analytics bus events");
        }
    }

    /**
     * Later calls do nothing, and their context is ignored.
     */
    public static void setUp(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalyticsManager(context);
        }
    }

    public static GoogleAnalyticsManager getInstance(Context context) {
        setUp(context);
        return sInstance;
    }

    // loads the Google app analytics trackers
    private void setupTrackers(Context context) {
        // to avoid doing this more than once
        if (mGaTrackers == null) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
            if (ga == null) {
                SNLog.e(TAG, "Google analytics is null, something is wrong.");
                // Leaves mGaTrackers null, so the constructor skips bus registration.
                return;
            }
            // Ids "a,b" create two trackers, and every hit below is sent to both.
            List<String> analyticsIds = ConfigurationManager.getInstance(context).getGoogleAnalyticsPropertyIds();
            mGaTrackers = new ArrayList<>();
            for(String id: analyticsIds) {
                Tracker tracker = ga.newTracker(id);
                mGaTrackers.add(tracker);
                SNLog.i(TAG, "added tracker for property id " + id);
            }
        }
    }

    @Subscribe
    public void screenViewVisible(ScreenViewVisible screenViewVisible) {
        String screenName = "";
        // The context type is optional. For example, name "Team" with screen "Roster" gives "Team
        // Roster"; with no context type the name is just "Roster".
        ContextType contextType = (ContextType) screenViewVisible.getContextType();
        if (contextType != null) {
            screenName = contextType.getName() + " ";
        }
        screenName += screenViewVisible.getScreenName();
        for (Tracker gaTracker : mGaTrackers) {
            // The screen name is set on the tracker itself, so later hits from that tracker carry
            // it too.
            gaTracker.setScreenName(screenName);
            gaTracker.send(new HitBuilders.AppViewBuilder().build());
        }
        SNLog.v(TAG, "sending screen view " + screenName);
    }

    // passes remote logs to the analytics trackers
    @Override
    public void sendLog(String loglevel, String clazzName, String msg) {
        // The log level is not sent. Each log becomes an event with category "Log", the class name
        // as action and the message as label.
        for (Tracker gaTracker : mGaTrackers) {
            gaTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Log")
                    .setAction(clazzName)
                    .setLabel(msg)
                    .build());
        }
        SNLog.v(TAG, "sending remote log: " + clazzName + ": " + msg);
    }

    // listens for button presses to pass to analytics tracker
    @Subscribe
    public void buttonPress(ButtonPress buttonPress) {
        for (Tracker gaTracker : mGaTrackers) {
            gaTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(buttonPress.getCategory())
                    .setAction(buttonPress.getAction())
                    .setLabel(buttonPress.getLabel())
                    .build());
        }
        SNLog.v(TAG, "sending button press event: " + buttonPress.getLabel());
    }

    // sends other analytics events
    @Subscribe
    public void sendEvent(AnalyticsEvent event) {
        for (Tracker gaTracker : mGaTrackers) {
            // Three hit shapes. With no label, only category and action are sent and the value is
            // ignored. With a label and a value of -999, no value is sent. Otherwise label and
            // value are both sent.
            if (event.getLabel() != null) {
                if (event.getValue() != -999) {
                    gaTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(event.getCategory())
                            .setAction(event.getAction())
                            .setLabel(event.getLabel())
                            .setValue(event.getValue())
                            .build());
                } else {
                    gaTracker.send(new HitBuilders.EventBuilder()
                            .setCategory(event.getCategory())
                            .setAction(event.getAction())
                            .setLabel(event.getLabel())
                            .build());
                }
            } else {
                gaTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(event.getCategory())
                        .setAction(event.getAction())
                        .build());
            }
        }
        // Logged once, after every tracker has been sent the event.
        SNLog.v(TAG, "sending event: " + event.getCategory() + ":" + event.getAction() + ":" + event.getLabel());
    }
}
