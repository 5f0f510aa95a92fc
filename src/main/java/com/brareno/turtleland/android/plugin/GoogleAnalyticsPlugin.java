package com.brareno.turtleland.android.plugin;

import com.brareno.android.api.constants.ContextType;
import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.busevents.AnalyticsEvent;
import com.brareno.android.utils.busevents.ButtonPress;
import com.brareno.android.utils.busevents.ScreenViewVisible;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Analytics for the Turtleland screens and the web app: each call is posted on BusProvider,
 * where GoogleAnalyticsManager sends it on. The web app calls the actions of the same names, with
 * the screen name or label as the first argument.
 */
public class GoogleAnalyticsPlugin extends CordovaPlugin {
    private static final String ACTION_VIEW_VISIBLE = "sendViewVisible";
    private static final String ACTION_BUTTON_PRESS = "sendButtonPress";
    private static final String ACTION_RSVP_EVENT = "sendRsvpEvent";

    private static final String RSVP_CATEGORY = "RSVP";
    private static final String RSVP_ACTION = "Save";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (ACTION_VIEW_VISIBLE.equals(action)) {
            sendViewVisible(args.getString(0));
        } else if (ACTION_BUTTON_PRESS.equals(action)) {
            sendButtonPress(args.getString(0));
        } else if (ACTION_RSVP_EVENT.equals(action)) {
            sendRsvpEvent(args.getString(0));
        } else {
            return false;
        }
        callbackContext.success();
        return true;
    }

    /**
     * The screens are all a team's, so the view is named e.g. "Team RSVP Detail Page".
     */
    public static void sendViewVisible(String screenName) {
        BusProvider.getInstance().post(new ScreenViewVisible(screenName, ContextType.TEAM));
    }

    public static void sendButtonPress(String label) {
        BusProvider.getInstance().post(new ButtonPress(label));
    }

    public static void sendRsvpEvent(String label) {
        BusProvider.getInstance().post(new AnalyticsEvent(RSVP_ACTION, RSVP_CATEGORY, label));
    }
}
