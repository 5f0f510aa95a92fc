/*
 * Fetches a team instance stream for a Cordova plugin call, either as a detached copy from the
 * local Realm store or from the API through an Rx Single. makeApiCall works out the team instance
 * id from the JSON args, or from the loaded team's current season when none is given. It records
 * the outcome in the shared base-class fields mModel, mFinished, mError and mResponseError.
 * callReturnBaseMethod then reads those fields to send either the model's JSON or an API error
 * back to the caller.
 */
package com.brareno.turtleland.android.plugin.rxapi;

import com.brareno.android.api.realm.models.helpers.V1TeamHelper;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.TeamInstanceStream;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v1.TeamInstanceStreamsEndPoint;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.turtleland.android.TurtlelandLaunchManager;

import io.realm.Realm;
import io.realm.RealmResults;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.SingleSubscriber;

public class TeamInstanceStreamApi extends BaseRxApiCall {

    private TeamInstanceStream mModel;
    private boolean mFromStorage;

    public TeamInstanceStreamApi(JSONArray args, CallbackContext callbackContext) {
        super(args, callbackContext);
    }

    @Override
    void makeApiCall() {
        try {
            JSONObject args = mArgs.getJSONObject(0);
            int teamInstanceId;
            // When "team_instance_id" is absent, the id comes from the team currently loaded by
            // TurtlelandLaunchManager.
            if (args.has("team_instance_id")) teamInstanceId = args.getInt("team_instance_id");
            else teamInstanceId = findCurrentSeasonTeamInstanceId();

            // A negative id marks the call as failed without touching storage or the network.
            if (teamInstanceId < 0) {
                mError = true;
                return;
            }
            // A missing "from_storage" key throws JSONException, which goes to the catch below.
            mFromStorage = args.getBoolean("from_storage");

            if (mFromStorage) {
                Realm realm = Realm.getDefaultInstance();
                RealmResults<TeamInstanceStream> teamInstanceStreams = realm
                        .where(TeamInstanceStream.class)
                        .equalTo("id", teamInstanceId)
                        .findAll();
                // When no stored row matches, the Realm is closed and control falls through to the
                // network request.
                if (teamInstanceStreams.size() > 0) {
                    // A detached copy, as the model is read after the Realm is closed
                    mModel = realm.copyFromRealm(teamInstanceStreams).get(0);
                    mFinished = true;
                    realm.close();
                    return;
                }
                realm.close();
            }

            TeamInstanceStreamsEndPoint endpoint = new TeamInstanceStreamsEndPoint();
            endpoint.$team_instance = String.valueOf(teamInstanceId);

            // The callbacks only set fields; the result is delivered later by
            // callReturnBaseMethod.
            RxApi.createSingle(endpoint).subscribe(new SingleSubscriber<TeamInstanceStream>() {
                @Override
                public void onSuccess(TeamInstanceStream value) {
                    mModel = value;
                    mFinished = true;
                }

                @Override
                public void onError(Throwable error) {
                    try {
                        // An error that is not an ApiErrorException throws on this cast and is
                        // logged by the catch, so mError is still set, just without a response
                        // error.
                        ApiErrorException apiErrorException = (ApiErrorException) error;
                        if (apiErrorException != null) {
                            mResponseError = apiErrorException.getResponseError();
                        }
                    } catch (Exception e) {
                        SNLog.e(this, "Error processing API error", e);
                    }
                    mError = true;
                }
            });
        } catch (JSONException ex) {
            SNLog.e(this, "Exception parsing intent in callback: ", ex);
            // On bad args the callback is failed here directly, and neither mError nor mFinished
            // is set.
            if (mCallbackContext != null) {
                mCallbackContext.error("Exception parsing intent json, can't call api");
            }
        }
    }

    private int findCurrentSeasonTeamInstanceId() {
        Realm realm = Realm.getDefaultInstance();
        Integer teamId = Integer.valueOf(TurtlelandLaunchManager.getInstance().getLoadedTeam());
        Team team = realm.where(Team.class).equalTo("id", teamId).findFirst();
        int instanceId = V1TeamHelper.getCurrentTeamInstanceId(team);
        realm.close();
        return instanceId;
    }

    @Override
    void callReturnBaseMethod() {
        // If there is no error and no model, nothing is sent back.
        if (mError) returnApiError();
        else if (mModel != null) returnCallbackData(mModel.getJson());
    }

}
