/*
 * Loads the alert preferences of a roster player through the v2 API and returns them to a Cordova
 * callback as JSON. makeApiCall finds the player in the cached roster by "roster_id" and builds
 * request params scoped to the player's organization. It then fires a GET through
 * ApiEndPointManager. The result arrives on the Otto event bus, either as a collection stored in
 * mModel or as a ResponseError, and returnCallbackData turns mApiError and mModel into the success
 * or error reply.
 */
package com.brareno.turtleland.android.plugin.v2api;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.AlertPreferencesApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.result.AlertPreferenceCollection;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.turtleland.android.utils.TurtlelandTeamManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertPreferences extends BaseV2ApiCall {

    private final static String CONTEXT_TYPE = "Organization";

    public AlertPreferences(JSONArray args, CallbackContext callbackContext) {
        super(args, callbackContext);
    }

    @Override
    void makeApiCall() {
        AlertPreferencesApiParams params = new AlertPreferencesApiParams(
                EmptyResponse.class, AlertPreferenceCollection.class);
        params.useCollectionModel();

        try {
            JSONObject args = mArgs.getJSONObject(0);
            // The id is read as an int and turned into a string so it can be compared with the
            // string ids of roster players.
            String rosterId = String.valueOf(args.getInt("roster_id"));
            RosterPlayer player = null;
            List<RosterPlayer> players = TurtlelandTeamManager.getInstance().getRoster();
            for (RosterPlayer rosterPlayer : players) {
                if (rosterId.equals(rosterPlayer.id)) {
                    player = rosterPlayer;
                    break;
                }
            }
            // A roster id not in the cached roster fails the call before any request is made.
            if (player == null) {
                SNLog.e(this, "Couldn't find roster player");
                mApiError = true;
                return;
            }
            params.persona_id = new ArrayList<>();
            params.persona_id.add(String.valueOf(player.persona_id));
            params.context_type = CONTEXT_TYPE;
            params.context_id = String.valueOf(player.org_id);
            // The "1" value asks the server to create preferences when none exist for this persona
            // and organization.
            params.find_or_create = "1";
            ApiEndPointManager<AlertPreferenceCollection> apiEndPointManager = new ApiEndPointManager<>();
            // The response is not returned here; it is delivered to the @Subscribe methods below.
            apiEndPointManager.get(params);
        } catch (JSONException e) {
            SNLog.e(this, "Error getting JSON args: ", e);
            mApiError = true;
        } catch (Exception e) {
            SNLog.e(this, "Unknown error: ", e);
            mApiError = true;
        }
    }

    @Override
    void returnCallbackData() {
        // On success mModel is serialized with sGson as an AlertPreferenceCollection.
        if (mApiError) mCallbackContext.error(getErrorJson());
        else mCallbackContext.success(sGson.toJson(mModel, AlertPreferenceCollection.class));
    }

    @Subscribe
    public void receiveAlertPreferences(AlertPreferenceCollection alertPreferenceCollection) {
        mModel = alertPreferenceCollection;
    }

    @Subscribe
    @Override
    public void receiveApiError(ResponseError responseError) {
        super.receiveApiError(responseError);
    }

}
