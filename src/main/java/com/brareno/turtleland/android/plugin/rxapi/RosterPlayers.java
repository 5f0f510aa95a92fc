/*
 * Loads a team's roster for one season and keeps it in the team manager. makeApiCall reads team_id
 * and season_id from the first argument object, builds the endpoint and subscribes to a
 * single-result Rx request. On success the response's raw JSON is stored and also parsed into a
 * RosterPlayerCollection for TurtlelandTeamManager. On failure the error flag is set.
 * callReturnBaseMethod then sends either the API error or that stored JSON back to the web app.
 */
package com.brareno.turtleland.android.plugin.rxapi;

import com.brareno.android.api.Api;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.api.realm.models.v2.ResultsModel;
import com.brareno.android.api.realm.models.v2.RosterPlayer;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v2.RosterPlayersEndPoint;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.turtleland.android.utils.TurtlelandTeamManager;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.SingleSubscriber;

/**
 * Cordova call that loads a team's roster for a season (args[0] {team_id, season_id}), keeps it in
 * TurtlelandTeamManager and returns the API's response JSON.
 */
public class RosterPlayers extends BaseRxApiCall {

    private String mJson;

    public RosterPlayers(JSONArray args, CallbackContext callbackContext) {
        super(args, callbackContext);
    }

    @Override
    void makeApiCall() {
        try {
            // A missing first argument, a first argument that is not an object, or a missing key
            // throws JSONException. That is caught below, so no request is sent and only the error
            // flag is set.
            JSONObject args = mArgs.getJSONObject(0);
            RosterPlayersEndPoint endpoint = new RosterPlayersEndPoint();
            endpoint.team_id = args.getString("team_id");
            endpoint.season_id = args.getString("season_id");
            endpoint.setSportsVersionV1();

            RxApi.createResultListSingle(endpoint).subscribe(new SingleSubscriber<ResultsModel<RosterPlayer>>() {
                @Override
                public void onSuccess(ResultsModel<RosterPlayer> value) {
                    // The raw response text is kept so the web app gets the API's own JSON rather
                    // than a re-serialized model.
                    mJson = value.json;
                    TurtlelandTeamManager.getInstance().setRoster(Api.getGson().fromJson(mJson, RosterPlayerCollection.class));
                    // mJson is assigned before mFinished is set, so the JSON is already in place
                    // by the time the call counts as finished.
                    mFinished = true;
                }

                @Override
                public void onError(Throwable error) {
                    // Only an ApiErrorException carries the server's ResponseError. For any other
                    // throwable mResponseError is left as it was and only the flag changes.
                    if (error instanceof ApiErrorException) {
                        mResponseError = ((ApiErrorException) error).getResponseError();
                    }
                    mError = true;
                }
            });
        } catch (JSONException ex) {
            SNLog.e(this, "Exception parsing roster players arguments: ", ex);
            mError = true;
        }
    }

    @Override
    void callReturnBaseMethod() {
        // The error flag takes precedence; mJson is returned only when no error was recorded.
        if (mError) returnApiError();
        else returnCallbackData(mJson);
    }
}
