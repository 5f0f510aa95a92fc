/*
 * Adds team context to the base activity. In onCreate it resolves a v1 team through a chain of
 * fallbacks and derives the team id, name and color from it. It then looks up the v2 team in Realm
 * by that id; when it is absent, it listens for Realm changes until the team appears and then
 * calls onV2TeamReady. onV2TeamReady is only called from that listener, so when the team is
 * already stored, subclasses find it in mV2Team right after onCreate. The team color is applied to
 * the app bar each time a layout is set, and the Realm opened in onCreate is closed in onDestroy.
 */
package com.brareno.turtleland.android.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.bus.ApiBusProvider;
import com.brareno.android.api.models.v1.Team;
import com.brareno.android.api.realm.models.v2.Team2;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.turtleland.android.TurtlelandLaunchManager;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * BaseTeamActivity for all Activities that will Launch Turtleland
 *
 * takes a few things from Team to be sent into the activity
 *    - team primary color
 *    - team id
 *    - team name
 **/
public abstract class BaseTeamActivity extends BaseActivity {

    public static final String TEAM_MODEL_KEY = "team_model";
    public static final String TEAM_ID_KEY = "team_id";
    public static final String MODEL_KEY = "model";


    // v1 related stuff
    protected String mTeamModelJson;
    private Gson mGson;

    protected Team mV1Team;

    /**
     * Starts from the team id extra and is then overwritten with the id of whichever v1 team is
     * resolved.
     */
    protected int mTeamId;

    protected String mModelJson;

    // v2 related stuff
    protected com.brareno.android.api.models.v2.Team mV2Team;
    protected Realm mRealm;

    public BaseTeamActivity() {
        mGson = Api.getInstance().getGson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Used by getV2Team and the change listener until onDestroy closes it.
        mRealm = Realm.getDefaultInstance();

        Intent intent = getIntent();
        if (intent != null) {
            // get V1 JSON stuff
            mTeamModelJson = intent.getStringExtra(TEAM_MODEL_KEY);
            String teamIdExtra = intent.getStringExtra(TEAM_ID_KEY);
            if (teamIdExtra != null) {
                // A numeric string such as "12" gives 12, while a non-numeric extra makes
                // Integer.valueOf throw NumberFormatException.
                mTeamId = Integer.valueOf(teamIdExtra);
            }

            mV1Team = null; //set null before initializing in method
            // Must run before getV2Team, because the v2 lookup uses the mTeamId that getV1Team
            // sets.
            getV1Team();

            mModelJson = intent.getStringExtra(MODEL_KEY);

            getV2Team();
            if (mV2Team == null) {
                // Team2 is stored later (TeamPermissionsManager): take it up once it is
                mRealm.addChangeListener(new RealmChangeListener() {
                    @Override
                    public void onChange() {
                        getV2Team();
                        if (mV2Team != null) {
                            mRealm.removeChangeListener(this);
                            onV2TeamReady();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sources are tried in order: the launch manager's team (only when the id extra is above 0),
     * the TEAM_MODEL_KEY JSON, Team.retrieveModel(), and then the first v1 Team row in Realm. When
     * none of them yields a team, mTeamName and mTeamColor keep their current values.
     */
    private void getV1Team() {
        if (mTeamId > 0) {
            mV1Team = TurtlelandLaunchManager.getInstance().getV1Team();
        }

        if ((mV1Team == null)  && !TextUtils.isEmpty(mTeamModelJson)) {
            try {
                mV1Team = mGson.fromJson(mTeamModelJson, Team.class);
            }
            catch (JsonSyntaxException e) {
                SNLog.e(this, "error parsing team model: " + e.getMessage());
            }
        }

        if (mV1Team == null) {
            mV1Team = Team.retrieveModel();
        }

        if (mV1Team == null) {
            // This Realm is separate from mRealm and is closed right after the copy, which is why
            // id, name and primary_color are copied into a plain Team first.
            Realm realm = Realm.getDefaultInstance();
            RealmResults<com.brareno.android.api.realm.models.v1.Team> realmTeams = realm.where(com.brareno.android.api.realm.models.v1.Team.class).findAll();
            if (!realmTeams.isEmpty()) {
                com.brareno.android.api.realm.models.v1.Team realmTeam = realmTeams.first();
                mV1Team = new Team();
                mV1Team.id = realmTeam.getId();
                mV1Team.name = realmTeam.getName();
                mV1Team.primary_color = realmTeam.getPrimary_color();
            }

            realm.close();
        }

        if (mV1Team != null) {
            mV1Team.store();

            mTeamId = mV1Team.id;
            mTeamName = mV1Team.name;

            try {
                // primary_color is stored without a '#', so "1E88E5" parses as "#1E88E5"; a value
                // such as "xyz", or null (which becomes "#null"), falls back to white.
                mTeamColor = Color.parseColor("#" + mV1Team.primary_color);
            }
            catch (IllegalArgumentException e) {
                //unparseable color... just set to white.
                mTeamColor = Color.WHITE;
            }
        }
    }

    /*
     * register on start, unregister on stop
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            ApiBusProvider.getInstance().register(this);
        }
        catch (IllegalArgumentException e) {
            //ignore exception for already registered classes
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            ApiBusProvider.getInstance().unregister(this);
        }
        catch (IllegalArgumentException e) {
            //ignore exception for not registered classes
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the Realm also ends the change listener if the v2 team never arrived.
        mRealm.close();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, ScreenType.Inner);
    }

    @Override
    public void setContentView(int layoutResID, ScreenType type) {
        super.setContentView(layoutResID, type);

        // Applied after super.setContentView, because the toolbar views only exist once the layout
        // has been inflated.
        setAppBarLayoutBackground(mTeamColor);
    }

    private void getV2Team() {
        // Team2 stores the team as a JSON string; when the row is missing or fails to parse,
        // mV2Team keeps its previous value, which is null the first time.
        Team2 team = mRealm.where(Team2.class).equalTo("id", mTeamId).findFirst();
        if (team != null) {
            try {
                mV2Team = mGson.fromJson(team.getJson(), com.brareno.android.api.models.v2.Team.class);
            } catch (JsonSyntaxException e) {
                SNLog.e(this, "error parsing v2 team model");
            }
        }
    }

    /**
     * Called when the v2 team is ready.
     */
    protected abstract void onV2TeamReady();

    /**
     * Returns null when there is no MODEL_KEY extra or when parsing fails for any reason; failures
     * log both the message and the raw JSON.
     */
    protected <T> T getModel(Class<T> clazz) {
        T model = null;

        if (!TextUtils.isEmpty(mModelJson)) {
            try {
                model = mGson.fromJson(mModelJson, clazz);
            }
             catch (Exception e) {
                 SNLog.e(this, "error parsing json model received from javascript: " + e.getMessage());
                 SNLog.e(this, "model json = " + mModelJson);
            }
        }

        return model;
    }

    protected void setActionBarSubTitle(String subtitle) {
        // The title is always the resolved team name, and only the subtitle varies.
        setActionBarTitle(mTeamName, subtitle);
    }
}
