/*
 * Cordova plugin that maps three action names to handler runnables and runs each on Cordova's
 * thread pool, passing on the action's arguments and callback; execute returns without waiting for
 * the handler, and any other action name returns false.
 */
package com.brareno.turtleland.android.plugin;

import com.brareno.turtleland.android.plugin.rxapi.RosterPlayers;
import com.brareno.turtleland.android.plugin.rxapi.TeamInstanceStreamApi;
import com.brareno.turtleland.android.plugin.v2api.AlertPreferences;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class RxApi extends CordovaPlugin {

    /**
     * Action names compared exactly, case included, against what JavaScript sends.
     */
    private static final String     ROSTER_PLAYERS                          = "RosterPlayers";
    private static final String     TEAM_INSTANCE_STREAM                    = "TeamInstanceStream";
    private static final String     ALERT_PREFERENCES                       = "AlertPreferences";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean isValidAction = true;
        if (ROSTER_PLAYERS.equals(action)) {
            cordova.getThreadPool().execute(new RosterPlayers(args, callbackContext));
        }  else if (TEAM_INSTANCE_STREAM.equals(action)) {
            cordova.getThreadPool().execute(new TeamInstanceStreamApi(args, callbackContext));
        } else if (ALERT_PREFERENCES.equals(action)) {
            cordova.getThreadPool().execute(new AlertPreferences(args, callbackContext));
        } else {
            isValidAction = false;
        }
        return isValidAction;
    }
}
