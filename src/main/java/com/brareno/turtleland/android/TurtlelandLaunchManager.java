/*
 * Holds process-wide launch state for the Turtleland screen in one lazily created instance: the
 * current fragment, the launch JSON, the team permissions and team id parsed from it, and a v1
 * team model. setLaunchJson is the entry point that fills the permissions and the loaded team id.
 * The permission queries read those permissions and answer false until they are set.
 * setTurtlelandReady forwards to the registered listener, if there is one. onLeavingTurtleland
 * resets the fragment, launch data, listener, permissions and team id, and tears down the Cordova
 * file plugin's file systems, so the next launch starts from a blank state.
 */
package com.brareno.turtleland.android;

import com.google.gson.Gson;
import com.brareno.android.api.Api;
import com.brareno.android.api.models.v1.Team;
import com.brareno.android.utils.logging.SNLog;

import org.apache.cordova.file.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TurtlelandLaunchManager a singleton class to manage the launching of Turtleland
 */

public class TurtlelandLaunchManager {

    private static final String TAG = TurtlelandLaunchManager.class.getSimpleName();
    private static TurtlelandLaunchManager sInstance;
    private TurtlelandFragment mTurtlelandFragment;
    private Team mV1Team;
    private JSONObject mLaunchJson;
    private TurtlelandReadyListener mListener;
    private TeamPermissions mTeamPermissions;
    private int mLoadedTeam;

    private TurtlelandLaunchManager() { }

    /**
     * Created on the first call; every later call returns that same instance for the life of the
     * process, so all callers share its fields.
     */
    public static TurtlelandLaunchManager getInstance() {
        if (sInstance == null) {
            sInstance = new TurtlelandLaunchManager();
        }

        return sInstance;
    }

    /**
     * Reuses the current fragment and creates one only when none exists, for example after
     * onLeavingTurtleland cleared it; createTurtlelandFragment always replaces it instead.
     */
    public TurtlelandFragment getTurtlelandFragment() {
        if (mTurtlelandFragment == null) {
            mTurtlelandFragment = new TurtlelandFragment();
        }

        return mTurtlelandFragment;

    }

    public TurtlelandFragment createTurtlelandFragment() {
        mTurtlelandFragment = new TurtlelandFragment();
        return mTurtlelandFragment;
    }

    /**
     * The v1 team set through setV1Team is not cleared here and is still returned by getV1Team
     * afterwards.
     */
    public void onLeavingTurtleland() {
        mTurtlelandFragment = null;
        mLaunchJson = null;
        mListener = null;
        mTeamPermissions = null;
        mLoadedTeam = 0;

        // The file plugin is reached through a static accessor; when one exists, its file systems
        // are cleared and then its static reference is dropped.
        FileUtils filePlugin = FileUtils.getFilePlugin();
        if (filePlugin != null) {
            filePlugin.clearFileSystems();
            FileUtils.clearFilePlugin();
        }
    }


    public JSONObject getLaunchJson() {
        SNLog.v(this, "getting launch json for team");
        return mLaunchJson;
    }

    public void setLaunchJson(JSONObject json) {
        if (json != null) {
            SNLog.v(TAG, "Received launch json");
            // mLaunchJson must be assigned before deserializeTeamPermissions, which reads it.
            // Example: {"team_id": 42, "team_permissions": {"isAdmin": true}} makes isTeamAdmin()
            // true, hasTimeZones() false and getLoadedTeam() 42.
            mLaunchJson = json;
            deserializeTeamPermissions();

            try {
                // If "team_id" is missing or not an int, mLoadedTeam keeps its previous value (0
                // after leaving Turtleland or clearing). Permissions have already been updated by then.
                mLoadedTeam = json.getInt("team_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // null clears the previous team's launch data
            mLaunchJson = null;
            mTeamPermissions = null;
            mLoadedTeam = 0;
        }
    }

    public int getLoadedTeam() {
        return mLoadedTeam;
    }

    public void setTurtlelandReadyListener(TurtlelandReadyListener listener) {
        this.mListener = listener;
    }

    /**
     * Does nothing when no listener is set, including after onLeavingTurtleland has cleared it.
     */
    public void setTurtlelandReady() {
        if (mListener != null) {
            mListener.onTurtlelandReady();
        }
    }

    /**
     * If "team_permissions" is missing, mTeamPermissions is cleared, so the previous team's
     * permissions are not kept.
     */
    private void deserializeTeamPermissions() {
        try {
            JSONObject teamPermObj = mLaunchJson.getJSONObject("team_permissions");
            // A plain Gson maps JSON keys to field names unchanged, so the keys must be spelled
            // isAdmin, hasTimeZones and so on; unknown keys are ignored and missing ones stay
            // false.
            mTeamPermissions = new Gson().fromJson(teamPermObj.toString(), TeamPermissions.class);
        }
        catch (JSONException e) {
            SNLog.e(TAG, "Unable to deserialize team permissions");
            mTeamPermissions = null;
        }
    }

    public Team getV1Team() {
        return mV1Team;
    }

    public void setV1Team(String teamJson) {
        //get team json
        try {
            // On a parse error the exception is only logged, and mV1Team keeps whatever team it
            // held before.
            mV1Team = Api.getInstance().getGson().fromJson(teamJson, Team.class);
        }
        catch (Exception e) {
            SNLog.e(this, "error parsing team model");
        }
    }

    /**
     * This and the next three getters return false while no permissions have been parsed.
     */
    public boolean isTeamAdmin() {
        return mTeamPermissions != null && mTeamPermissions.isAdmin;
    }

    public boolean hasAvailability() {
        return mTeamPermissions != null && mTeamPermissions.hasAvailability;
    }

    public boolean hasTimeZones() {
        return mTeamPermissions != null && mTeamPermissions.hasTimeZones;
    }
    public boolean hasHalfPointScoring() {
        return mTeamPermissions != null && mTeamPermissions.hasHalfPointScoring;
    }

    public String getLaunchedTeam() {
        return null;
    }

    /**
     * Gson fills this class; any flag absent from the JSON keeps the boolean default of false.
     */
    public static class TeamPermissions {
        public boolean isAdmin;
        public boolean isRosterMember;
        public boolean hasTimeZones;
        public boolean hasAvailability;
        public boolean hasStats;
        public boolean hasMessaging;
        public boolean hasHalfPointScoring;
    }

    public interface TurtlelandReadyListener {
        void onTurtlelandReady();
    }
}
