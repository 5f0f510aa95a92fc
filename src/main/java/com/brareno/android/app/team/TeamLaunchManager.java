/*
 * Prepares a team's data and hands it to the Turtleland web fragment, then switches a TeamActivity
 * between its native views and that fragment. A single shared instance, created by
 * getInstance(Context), holds the current team's state: loadTeamData runs setup, which clears the
 * fields, reads cached Realm rows and starts API requests whose responses overwrite the team,
 * tools, permissions and instance stream. preLaunchFragment adds the fragment and registers the
 * ready listener that sets mPrelaunchedFragment. The launchTurtlelandPage variants then build the
 * launch JSON from the stored fields, pass it to TurtlelandLaunchManager and call a page through
 * JavaScript. unLaunch clears team state on the way out, and getLaunchPendingIntent builds pending
 * intents whose id extras the Intent variant of launchTurtlelandPage reads back.
 */
package com.brareno.android.app.team;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.brareno.android.api.Api;
import com.brareno.android.api.realm.models.helpers.UserProfileHelper;
import com.brareno.android.api.realm.models.helpers.UserTeamHelper;
import com.brareno.android.api.realm.models.helpers.V1TeamHelper;
import com.brareno.android.api.realm.models.local.TeamPermissions;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.TeamInstanceStream;
import com.brareno.android.api.realm.models.v1.TeamTool;
import com.brareno.android.api.realm.models.v1.Thumbnails;
import com.brareno.android.api.rx.ApiErrorException;
import com.brareno.android.api.rx.ApiSubscriber;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v1.TeamInstanceStreamsEndPoint;
import com.brareno.android.api.rx.config.v1.TeamToolsEndPoint;
import com.brareno.android.api.rx.config.v1.TeamsEndPoint;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.utils.UserPreferences;
import com.brareno.android.utils.animations.AnimationUtils;
import com.brareno.android.utils.bitmaps.BitmapUtility;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.views.feedback.FeedbackDisplay;
import com.brareno.turtleland.android.TurtlelandFragment;
import com.brareno.turtleland.android.TurtlelandLaunchManager;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.SingleSubscriber;

/**
 * Manager for building the data/json to communicate with and launch the Turtleland app
 * <p/>
 */
public final class TeamLaunchManager {
    /**
     * Page names used in goToPage calls; setupLaunchData writes seven of them into the launch
     * data, and callers may pass any of them as pageId.
     */
    public static final String ROSTER_PAGE = "roster";
    public static final String SCHEDULE_PAGE = "schedule";
    public static final String STANDINGS_PAGE = "standings";
    public static final String STATS_PAGE = "stats";
    public static final String NEWS_PAGE = "news";
    public static final String POST_PAGE = "post";
    public static final String GAME_PAGE = "game";
    public static final String EVENT_PAGE = "event";
    public static final String PHOTO_PAGE = "photo";
    public static final String VIDEO_PAGE = "video";
    public static final String GALLERY_PAGE = "gallery";
    public static final String MODERATION_PAGE = "moderation";

    private static final String TAG = TeamLaunchManager.class.getSimpleName();
    /**
     * Extras that the Intent variant of launchTurtlelandPage copies into JSON; absent extras are
     * skipped, so the has() checks in setupLaunchData see only what the intent carried.
     * getLaunchPendingIntent does not set the two event time keys.
     */
    private static final String[] TEAM_LAUNCH_KEYS = {"team_id", "gallery_id", "photo_id", "post_id", "game_id",
            "event_id", "article_id", "video_id", "event_start_time", "event_end_time"};

    /**
     * Created lazily by getInstance(Context); getInstance() returns null until that has run.
     */
    private static TeamLaunchManager sInstance;

    private Context mContext;
    /**
     * Set false by preLaunchFragment and true once the fragment reports ready; the Intent variant
     * of launchTurtlelandPage waits on it before launching.
     */
    private boolean mPrelaunchedFragment = false;
    private Realm mRealm;
    private Gson mGson;
    private Team mV1Team;
    private JSONObject mV1TeamJson;
    private JSONArray mJsonTeamTools;
    private int mTeamId;
    private int mTeamInstanceId;
    private TeamInstanceStream mTeamInstanceStream;
    /**
     * Last JSON built by createLaunchJson; it keeps its old value whenever a rebuild is skipped.
     */
    private JSONObject mLaunchJson;
    /**
     * Page and content target chosen by setupLaunchData; null means no target, and
     * createLaunchJson adds it under launch only when set.
     */
    private JSONObject mLaunchData;
    private TeamPermissions mTeamPermissions;
    private String mUserIcon;
    private boolean mUserLoggedIn;
    /**
     * Whether the team's primary color counts as bright under BitmapUtility.isBright; false when
     * there is no team or the color doesn't parse.
     */
    private boolean mPrimaryBright;
    private int mAnimationDuration;

    private TeamLaunchManager() {
        //must be init'd first
    }

    /**
     * Opens the default Realm once for the life of the singleton, and every query and write in
     * this class uses it; Realm instances are confined to the thread that opened them.
     */
    private TeamLaunchManager(Context context) {
        mContext = context;
        mGson = Api.getGson();
        mRealm = Realm.getDefaultInstance();
        // Medium animation time, used for the crossfade into the fragment and for the one back
        // out.
        mAnimationDuration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public static TeamLaunchManager getInstance() {
        return sInstance;
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their context.
     */
    public static TeamLaunchManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TeamLaunchManager(context);
        }
        return sInstance;
    }

    /**
     * Ids of zero or below show an error and change nothing. Otherwise the old Turtleland launch
     * JSON is dropped before setup refills the fields, and the team is stored as the last loaded
     * one, which createLaunchJson falls back to when mTeamId is not positive.
     */
    public void loadTeamData(TeamActivity activity, int team_id, int team_instance_id) {
        if (team_id <= 0) {
            FeedbackDisplay.getInstance(BrareNoApplication.sContext).showError(R.string.error_launch_team, activity);
        } else {
            mTeamId = team_id;
            mTeamInstanceId = team_instance_id;
            TurtlelandLaunchManager.getInstance().setLaunchJson(null);
            setup();
            UserPreferences.getInstance(activity).setLastTeamLoaded(team_id);
        }
    }

    public boolean returnFromTurtleland(TeamActivity activity) {
        //returning true if we handled backing out the Turtleland view, returning false is TL isn't shown
        //and no action was taken
        boolean returned = false;
        // The fragment container counts as showing Turtleland only while it is VISIBLE; a missing
        // or hidden view makes this a no-op returning false.
        int fragmentViewContainerId = activity.getFragmentViewContainerId();
        View fragmentView = activity.findViewById(fragmentViewContainerId);
        if ((fragmentView != null) && (fragmentView.getVisibility() == View.VISIBLE)) {
            AnimationUtils.crossfadeViews(fragmentView,
                    activity.findViewById(activity.getNonFragmentViewContainerId()),
                    mAnimationDuration);
            Fragment f = activity.getSupportFragmentManager().findFragmentById(fragmentViewContainerId);
            if (f != null) {
                // The fragment is not removed, only hidden by the crossfade and sent onStop
                // directly; returned is true even when no fragment sits in the container.
                f.onStop();
                activity.onReturnFromTurtleland();
            }
            returned = true;
        }
        return returned;
    }

    /**
     * Opens a named page with no content target: mLaunchData is cleared first so an earlier
     * content jump is not carried in the launch JSON.
     */
    public void launchTurtlelandPage(TeamActivity activity, String pageId) {
        mLaunchData = null;
        launch(activity, pageId);
        UserPreferences.getInstance(activity).setLastTeamLoaded(mTeamId);
    }

    /**
     * Team id and content target come from the JSON; a missing or unreadable team_id or content id
     * shows an error and launches nothing. Only mTeamId changes here: the team, tools and
     * permissions are whatever the last setup loaded. goToPage receives null here, and the target
     * travels in the launch data.
     */
    public void launchTurtlelandPage(TeamActivity activity, JSONObject jsonLaunch) {
        int teamId = 0;
        try {
            teamId = jsonLaunch.getInt("team_id");
            mTeamId = teamId;
            setupLaunchData(jsonLaunch);
        } catch (JSONException | NullPointerException e) {
            FeedbackDisplay.getInstance(activity).showError(R.string.error_launch_team_subpage, activity);
            return;
        }

        launch(activity, null);
        UserPreferences.getInstance(activity).setLastTeamLoaded(teamId);
    }

    /**
     * Rebuilds the launch JSON from string extras, then polls every 500 ms on the current thread's
     * looper until the ready callback from preLaunchFragment has set mPrelaunchedFragment; only
     * then does it hide the progress dialog and launch. The poll re-posts itself for as long as
     * the flag stays false. For extras team_id "12" and photo_id "34", the JSON later yields page
     * photo with content_id 34, because getInt parses numeric strings.
     */
    public void launchTurtlelandPage(final TeamActivity activity, Intent intent) {
        final JSONObject json = new JSONObject();
        try {
            for (String key : TEAM_LAUNCH_KEYS) {
                String value = intent.getStringExtra(key);
                if (value != null) {
                    json.put(key, value);
                }
            }
            final Handler handler = new Handler(Looper.myLooper());
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    if (mPrelaunchedFragment) {
                        TurtlelandLaunchManager.getInstance().getTurtlelandFragment().hideProgressDialog();
                        launchTurtlelandPage(activity, json);
                    } else {
                        handler.postDelayed(this, 500);
                    }
                }
            };
            handler.postDelayed(r, 500);
        } catch (JSONException e) {
            SNLog.e(this, "Unable to assemble json object from intent data", e);
        }
    }

    /**
     * Runs a JavaScript method on the fragment in the activity's container; when none is there it
     * only logs.
     */
    public void callTurtlelandMethod(TeamActivity activity, String method) {
        TurtlelandFragment f = (TurtlelandFragment) activity.getSupportFragmentManager().findFragmentById(activity.getFragmentViewContainerId());
        if (f == null) {
            SNLog.e(TAG, "something's wrong, TL fragment not found");
        } else {
            f.runJavascriptMethod(method);
        }
    }

    /**
     * Builds a pending intent for launchActivityClass with its parent activities on the back
     * stack. Ids arrive as strings in extras and are copied as string extras, the form the Intent
     * variant of launchTurtlelandPage reads. A missing or non-numeric team_id makes
     * Integer.valueOf throw, and any exception while filling extras returns null instead of an
     * intent.
     */
    public PendingIntent getLaunchPendingIntent(int id, String tag, Context context, Bundle extras, Class<?> launchActivityClass) {
        Intent resultIntent = new Intent(context, launchActivityClass);
        // The tag as the action keeps apart the pending intents of messages with the same id.
        resultIntent.setAction(tag);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(launchActivityClass);  //to allow parent activities to be started first
        stackBuilder.addNextIntent(resultIntent);

        try {
            resultIntent.putExtra("push", "push");
            String teamId = extras.getString("team_id");
            resultIntent.putExtra("team_id", teamId);
            // Team details are added only when the team is cached in Realm; otherwise the intent
            // carries just the ids.
            Team team = mRealm.where(Team.class).equalTo("id", Integer.valueOf(teamId)).findFirst();
            if (team != null) {
                resultIntent.putExtra("team_instance_id", String.valueOf(V1TeamHelper.getCurrentTeamInstanceId(team)));
                Thumbnails thumbnails = team.getThumbnails();
                if (thumbnails != null) {
                    resultIntent.putExtra("team_logo_url", thumbnails.getLarge_square());
                }
                resultIntent.putExtra("team_color", team.getPrimary_color());
                resultIntent.putExtra("team_name", team.getName());
            }
            resultIntent.putExtra("gallery_id", extras.getString("gallery_id"));
            resultIntent.putExtra("photo_id", extras.getString("photo_id"));
            resultIntent.putExtra("post_id", extras.getString("post_id"));
            resultIntent.putExtra("game_id", extras.getString("game_id"));
            resultIntent.putExtra("event_id", extras.getString("event_id"));
            resultIntent.putExtra("article_id", extras.getString("article_id"));
            resultIntent.putExtra("video_id", extras.getString("video_id"));
        } catch (Exception e) {
            Log.e(TAG, "Caught exception filling extra bundle");
            return null;
        }
        // With FLAG_UPDATE_CURRENT, a pending intent already registered with the same id and tag
        // keeps its identity but gets these extras.
        return stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Chooses one target from the ids present. gallery_id is copied first; a content id then
     * overwrites page, tested in the order photo, post, game, event, article, video, so only the
     * first match is used. Example: {gallery_id:5, photo_id:9} gives {page:photo, gallery_id:5,
     * content_id:9}; {gallery_id:5} gives {page:gallery, gallery_id:5}; with neither a gallery nor
     * a content id the result is null. An unreadable value throws JSONException to the caller.
     */
    private void setupLaunchData(JSONObject jsonLaunch) throws JSONException {
        JSONObject launchData = new JSONObject();
        if (jsonLaunch.has("gallery_id")) {
            launchData.put("page", GALLERY_PAGE);
            launchData.put("gallery_id", jsonLaunch.getInt("gallery_id"));
        }
        if (jsonLaunch.has("photo_id")) {
            launchData.put("page", PHOTO_PAGE);
            launchData.put("content_id", jsonLaunch.getInt("photo_id"));
        } else if (jsonLaunch.has("post_id")) {
            launchData.put("page", POST_PAGE);
            launchData.put("content_id", jsonLaunch.getInt("post_id"));
        } else if (jsonLaunch.has("game_id")) {
            launchData.put("page", GAME_PAGE);
            launchData.put("content_id", jsonLaunch.getInt("game_id"));
        } else if (jsonLaunch.has("event_id")) {
            launchData.put("page", EVENT_PAGE);
            launchData.put("content_id", jsonLaunch.getInt("event_id"));
            // Event times are passed only for events, copied as strings without parsing.
            if (jsonLaunch.has("event_start_time")) {
                launchData.put("event_start_time", jsonLaunch.getString("event_start_time"));
            }
            if (jsonLaunch.has("event_end_time")) {
                launchData.put("event_end_time", jsonLaunch.getString("event_end_time"));
            }
        } else if (jsonLaunch.has("article_id")) {
            launchData.put("page", NEWS_PAGE);
            launchData.put("content_id", jsonLaunch.getInt("article_id"));
        } else if (jsonLaunch.has("video_id")) {
            launchData.put("page", VIDEO_PAGE);
            launchData.put("content_id", jsonLaunch.getInt("video_id"));
        } else if (!jsonLaunch.has("gallery_id")) {
            launchData = null;
        }
        mLaunchData = launchData;
    }

    /**
     * Resets the ready flag, adds a new Turtleland fragment to the container at once, then
     * registers the listener that marks it ready and notifies the activity.
     * commitAllowingStateLoss lets the add go through after the activity's state was saved, and an
     * IllegalStateException from the transaction is swallowed.
     */
    public void preLaunchFragment(final TeamActivity activity, final int fragmentViewContainerId) {
        mPrelaunchedFragment = false;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    activity.getSupportFragmentManager().beginTransaction().add(
                            fragmentViewContainerId, TurtlelandLaunchManager.getInstance().createTurtlelandFragment()).commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    //don't care about this
                }
            }
        };
        r.run();
        TurtlelandLaunchManager.getInstance().setTurtlelandReadyListener(new TurtlelandLaunchManager.TurtlelandReadyListener() {
            @Override
            public void onTurtlelandReady() {
                SNLog.v(TeamLaunchManager.TAG, "Turtleland is ready for business");
                mPrelaunchedFragment = true;
                activity.turtlelandReady();
            }
        });
        SNLog.i(TAG, "Turtleland fragment is being attached");
    }

    /**
     * Resets team-bound state; mTeamId, mTeamInstanceId, mTeamInstanceStream and mLaunchJson are
     * left as they are.
     */
    private void clear() {
        mV1Team = null;
        mV1TeamJson = null;
        mJsonTeamTools = null;
        mTeamPermissions = null;
        mUserIcon = null;
        mUserLoggedIn = false;
        mPrimaryBright = false;
        mLaunchData = null;
    }

    /**
     * Order matters: fetchV1Team fills mV1Team from Realm before fetchTeamTools checks it for team
     * instances and calculatePrimaryBright reads its color. When the team request returns, its
     * handler repeats those two steps with the fresh team. The fetches read cached values first
     * where they can, and API responses overwrite the fields later, so a launch right after setup
     * can use the cached values.
     */
    private void setup() {
        clear();
        fetchV1Team();
        fetchTeamTools();
        fetchTeamPermissions();
        fetchUserInfo();
        fetchTeamInstanceStream();
        calculatePrimaryBright();
    }

    /**
     * Builds the launch JSON, shows the progress dialog and hands the JSON to
     * TurtlelandLaunchManager before the page call. The fragment in the container is only checked
     * for presence; the URL is loaded into TurtlelandLaunchManager's fragment.
     */
    private void launch(TeamActivity activity, String pageId) {
        createLaunchJson();
        TurtlelandLaunchManager.getInstance().getTurtlelandFragment().showProgressDialog();
        TurtlelandLaunchManager.getInstance().setLaunchJson(mLaunchJson);
        int fragmentViewContainerId = activity.getFragmentViewContainerId();
        TurtlelandFragment f = (TurtlelandFragment) activity.getSupportFragmentManager().findFragmentById(fragmentViewContainerId);
        if (f == null) {
            SNLog.e(TAG, "something's wrong, TL fragment not found");
        } else {
            // For pageId "roster" this gives javascript:BrareNo.MainController.goToPage("roster");
            // with Locale.US the formatting does not vary with the device locale, and a null
            // pageId is written as the text null.
            String cmd = String.format(Locale.US, "javascript:BrareNo.MainController.goToPage(\"%s\");", pageId);
            TurtlelandLaunchManager.getInstance().getTurtlelandFragment().loadUrl(cmd);
            activity.onLoadingTurtleland();
            AnimationUtils.crossfadeViews(activity.findViewById(activity.getNonFragmentViewContainerId()),
                    activity.findViewById(fragmentViewContainerId),
                    mAnimationDuration);
        }
    }

    /**
     * Tells TurtlelandLaunchManager the user is leaving, then drops the team-bound fields; mTeamId
     * stays, so getLaunchedTeam still reports the last team.
     */
    public void unLaunch() {
        TurtlelandLaunchManager.getInstance().onLeavingTurtleland();
        clear();
    }

    private void fetchV1Team() {
        //get local copy of team for a faster JS launch
        RealmResults<Team> teams = mRealm.where(Team.class).equalTo("id", mTeamId).findAll();
        // An empty JSON string leaves mV1TeamJson null while mV1Team is still set; parse failures
        // are only printed.
        if (!teams.isEmpty() && teams.first() != null) {
            try {
                mV1Team = teams.first();
                String json = teams.first().getJson();
                if (!TextUtils.isEmpty(json)) {
                    mV1TeamJson = new JSONObject(json);
                    //put the V1Team string in launch manager static variable for turtleland factory
                    TurtlelandLaunchManager.getInstance().setV1Team(json);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }

        // The endpoint does not store the model; the handler stores it after
        // setSubseasonTeamInstanceMapping has run, so storeModel receives the team with that
        // mapping applied.
        TeamsEndPoint teamsEndPoint = new TeamsEndPoint(mTeamId);
        teamsEndPoint.doNotStoreModel();

        RxApi.createObservable(teamsEndPoint).subscribe(new ApiSubscriber<Team>() {
            @Override
            public void onNext(Team team) {
                //keeping subseason calculation
                V1TeamHelper.setSubseasonTeamInstanceMapping(team);
                RxApi.getInstance().storeModel(team);
                // Refreshing mV1Team lets fetchTeamTools start its server request if the cached
                // team had no instances, and recomputes brightness from the new color.
                mV1Team = team;
                fetchTeamTools();
                calculatePrimaryBright();

                String jsonTeamString = team.getJson();
                if (jsonTeamString != null) {
                    //put the V1Team string in launch manager static variable for turtleland factory
                    TurtlelandLaunchManager.getInstance().setV1Team(jsonTeamString);
                }

                try {
                    mV1TeamJson = new JSONObject(jsonTeamString);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                SNLog.e(TAG, "Error getting v1 Team:" + e.getMessage());
            }
        });
    }

    /**
     * Cached tools for mTeamId are converted at once. The server request runs only when mV1Team
     * has team instances, is keyed by mTeamInstanceId, and passes a staleness of 60 to the
     * endpoint.
     */
    private void fetchTeamTools() {
        RealmQuery<TeamTool> teamToolsRealmQuery = mRealm.where(TeamTool.class).
                equalTo("team_id", mTeamId);
        RealmResults<TeamTool> teamTools = teamToolsRealmQuery.findAll();

        // With no cached tools mJsonTeamTools stays null, and a null passed to JSONObject.put
        // removes the key, so team_tools is then left out of the launch JSON.
        if (!teamTools.isEmpty()) {
            mJsonTeamTools = getTeamToolsJson(teamTools);
        }

        // fetch data from server if the team has team instances
        if (mV1Team != null && mV1Team.getTeam_instances() != null &&
                !mV1Team.getTeam_instances().isEmpty()) {
            TeamToolsEndPoint teamToolsEndPoint = new TeamToolsEndPoint();
            teamToolsEndPoint.object_id = String.valueOf(mTeamInstanceId);

            teamToolsEndPoint.setStaleness(60);

            // provide query to set team id on them later
            teamToolsEndPoint.setRealmQuery(teamToolsRealmQuery);

            RxApi.createArrayObservable(teamToolsEndPoint)
                    .subscribe(new ApiSubscriber<List<TeamTool>>() {
                        @Override
                        public void onError(Throwable e) {
                            SNLog.e(TAG, "Error in team tools api: " + e.getMessage());
                        }

                        @Override
                        public void onNext(List<TeamTool> realmTeamTools) {
                            // Since we don't have a link to team ID for the teams tools
                            // persist it by team ID now
                            mRealm.beginTransaction();
                            for (TeamTool tt : realmTeamTools) {
                                // Each returned tool is looked up by id and tagged with mTeamId
                                // inside one transaction, so a later query by team_id finds it.
                                TeamTool realmModel = mRealm.where(TeamTool.class)
                                        .equalTo("id", tt.getId()).findFirst();
                                realmModel.setTeam_id(mTeamId);
                            }
                            mRealm.commitTransaction();

                            // Re-query for team tools so we get fresh/cached versions
                            RealmResults<TeamTool> teamTools = mRealm.where(TeamTool.class)
                                    .equalTo("team_id", mTeamId).findAll();
                            // An empty re-query keeps the earlier tools JSON rather than clearing
                            // it.
                            if (!teamTools.isEmpty()) {
                                mJsonTeamTools = getTeamToolsJson(teamTools);
                            }
                        }
                    });
        }
    }

    /**
     * Stored permissions are used at once so verifyState can pass before determinePermissions
     * reports; a later success replaces them and an error keeps the stored ones. If nothing was
     * stored, the field stays null until success and createLaunchJson builds nothing.
     */
    private void fetchTeamPermissions() {
        mTeamPermissions = TeamPermissionsManager.getInstance().getStoredPermissions(mTeamId);
        TeamPermissionsManager.getInstance().determinePermissions(mTeamId, new SingleSubscriber<TeamPermissions>() {
            @Override
            public void onSuccess(TeamPermissions value) {
                mTeamPermissions = value;
            }

            @Override
            public void onError(Throwable error) {
                SNLog.w(TAG, "Unable to get team permissions from API calls");
            }
        });
    }

    /**
     * mUserIcon is set only when authenticated; clear() has already nulled it, so a logged-out
     * user sends no user_icon.
     */
    private void fetchUserInfo() {
        mUserLoggedIn = Api.getInstance().isAuthenticated();
        if (mUserLoggedIn) {
            mUserIcon = UserProfileHelper.getSquareProfileImage();
        }
    }

    /**
     * Requests the stream for mTeamInstanceId with the shared schedule included, staleness 0 and a
     * Realm query on the same id; success stores it in mTeamInstanceStream and errors are only
     * logged, with the message only for ApiErrorException.
     */
    void fetchTeamInstanceStream() {
        TeamInstanceStreamsEndPoint params = new TeamInstanceStreamsEndPoint();
        params.$team_instance = String.valueOf(mTeamInstanceId);
        RealmQuery<TeamInstanceStream> query = mRealm.where(TeamInstanceStream.class).equalTo("id", mTeamInstanceId);
        params.setRealmQuery(query);
        params.setStaleness(0);
        params.showSharedSchedule();
        RxApi.createSingle(params).subscribe(new SingleSubscriber<TeamInstanceStream>() {
            @Override
            public void onSuccess(TeamInstanceStream value) {
                mTeamInstanceStream = value;
            }

            @Override
            public void onError(Throwable error) {
                if (error instanceof ApiErrorException) {
                    SNLog.e(this, "Error getting team instance stream: " + error.getMessage());
                } else {
                    SNLog.e(this, "Error getting team instance stream");
                }
            }
        });
    }

    private void calculatePrimaryBright() {
        // Sets mPrimaryBright only from a parsed color; with no team, no color or a parse failure
        // it keeps its value, which clear() reset to false before setup.
        if (mV1Team != null) {
            String primary = mV1Team.getPrimary_color();
            if (!TextUtils.isEmpty(primary)) {
                // Accepts the color with or without "#", as getLaunchedTeamColor does. "1A2B3C" is
                // parsed as "#1A2B3C"; an unparseable value leaves mPrimaryBright false.
                try {
                    int primaryColor = Color.parseColor(primary.startsWith("#") ? primary : "#" + primary);
                    mPrimaryBright = BitmapUtility.isBright(primaryColor);
                } catch (IllegalArgumentException e) {
                    SNLog.w(this, "Can't parse team primary color");
                }
            }
        }
    }

    /**
     * Launch JSON is built only when both a team and permissions are present; team JSON, tools and
     * user data may still be missing.
     */
    private boolean verifyState() {
        boolean valid = true;
        if (mV1Team == null) {
            valid = false;
        }
        if (mTeamPermissions == null) {
            valid = false;
        }
        return valid;
    }

    /**
     * When mTeamId is not positive, the last loaded team id is restored and setup is posted to the
     * main looper; mLaunchJson is not rebuilt in that call, nor when verifyState fails, so launch
     * passes on the previous value. Null values given to put, such as a missing mV1TeamJson or
     * mJsonTeamTools, remove the key, so those entries are simply absent.
     */
    private void createLaunchJson() {
        SNLog.v(this, "getting launch json for team " + mTeamId);
        if (mTeamId <= 0) {
            mTeamId = UserPreferences.getInstance(mContext).getLastTeamLoaded();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setup();
                }
            });
        } else {
            if (verifyState()) {
                try {
                    mLaunchJson = new JSONObject();
                    mLaunchJson.put("team_id", mTeamId);
                    mLaunchJson.put("v1team", mV1TeamJson);
                    mLaunchJson.put("build_settings", getBuildSettings());
                    mLaunchJson.put("primary_color_bright", mPrimaryBright);
                    mLaunchJson.put("team_tools", mJsonTeamTools);
                    mLaunchJson.put("favorite", UserTeamHelper.isFavorite(mV1Team));
                    // Permissions go through Gson and back into a JSONObject so they appear as a
                    // nested object rather than a string.
                    String serializedPermissions = serializeTeamPermissions();
                    if (!TextUtils.isEmpty(serializedPermissions)) {
                        mLaunchJson.put("team_permissions", new JSONObject(serializedPermissions));
                    }
                    if (mUserIcon != null) {
                        mLaunchJson.put("user_icon", mUserIcon);
                    }
                    mLaunchJson.put("logged_in", mUserLoggedIn);
                    if (mLaunchData != null) {
                        mLaunchJson.put("launch", mLaunchData);
                    }
                } catch (JSONException | NullPointerException e) {
                    SNLog.e(TAG, "Error creating launch json", e);
                }
            }
        }
    }

    /**
     * True only after launchTurtlelandPage(JSONObject) found a gallery id or one of the content ids.
     */
    public boolean jumpedToPage() {
        // clear() and launchTurtlelandPage(activity, pageId) reset mLaunchData to null, so this
        // also turns false after those.
        return mLaunchData != null;
    }

    public boolean getIsPrimaryColorBright() {
        return mPrimaryBright;
    }

    /**
     * Server host and build type; a JSONException yields null, which put then leaves out of the
     * launch JSON.
     */
    private JSONObject getBuildSettings() {
        JSONObject json = new JSONObject();
        try {
            json.put("server", Api.getInstance().getHostUrl());
            json.put("build_type", mContext.getString(R.string.build_type));
        } catch (JSONException e) {
            SNLog.e(TAG, "Error creating build settings json");
            json = null;
        }
        return json;
    }

    /**
     * Each tool's stored JSON becomes one array element in Realm result order; one malformed entry
     * makes the whole array null.
     */
    private JSONArray getTeamToolsJson(RealmResults<TeamTool> teamTools) {
        if (teamTools == null) {
            return null;
        } else {
            JSONArray teamToolsJson = new JSONArray();
            try {
                JSONObject tool;

                for (TeamTool tt : teamTools) {
                    tool = new JSONObject(tt.getJson());
                    teamToolsJson.put(tool);
                }
            } catch (JSONException e) {
                SNLog.e(TAG, "Error serializing team tools: " + e.getMessage());
                teamToolsJson = null;
            }
            return teamToolsJson;
        }
    }

    /**
     * Flat booleans that Gson writes for team_permissions; the field names feed the keys that
     * reach the page.
     */
    public static class TurtlelandTeamPermissions {
        public boolean hasAvailability;
        public boolean hasHalfPointScoring;
        public boolean hasMessaging;
        public boolean hasStats;
        public boolean hasTimeZones;
        public boolean isAdmin;
        public boolean isRosterMember;
    }

    /**
     * Copies each TeamPermissions flag into the matching field; the only caller reaches it after
     * verifyState confirmed mTeamPermissions is set.
     */
    private String serializeTeamPermissions() {
        TurtlelandTeamPermissions turtlelandTeamPermissions = new TurtlelandTeamPermissions();
        turtlelandTeamPermissions.hasAvailability = mTeamPermissions.isAvailability();
        turtlelandTeamPermissions.hasHalfPointScoring = mTeamPermissions.isHalfPointScoring();
        turtlelandTeamPermissions.hasMessaging = mTeamPermissions.isMessaging();
        turtlelandTeamPermissions.hasStats = mTeamPermissions.isStats();
        turtlelandTeamPermissions.hasTimeZones = mTeamPermissions.isTimeZones();
        turtlelandTeamPermissions.isAdmin = mTeamPermissions.isAdmin();
        turtlelandTeamPermissions.isRosterMember = mTeamPermissions.isRosterMember();

        return mGson.toJson(turtlelandTeamPermissions, TurtlelandTeamPermissions.class);
    }

    /**
     * Keeps its value after unLaunch; it changes on the next loadTeamData, JSON launch or the
     * fallback in createLaunchJson.
     */
    public int getLaunchedTeam() {
        return mTeamId;
    }

    public int getCurrentSeasonId() {
        // Returns 0 when no team is loaded.
        return mV1Team == null ? 0 : V1TeamHelper.getCurrentSeasonId(mV1Team);
    }

    public int getTeamInstanceId() {
        return mTeamInstanceId;
    }

    /**
     * @return the team's current primary color filling in a default value if necessary
     */

    public int getLaunchedTeamColor() {
        // The accent color is the default when there is no team, no color, or a value
        // Color.parseColor rejects; "ff8800" is read as #ff8800, while an empty string becomes
        // "#", fails to parse and keeps the default.
        int teamColor = ResourcesCompat.getColor(mContext.getResources(), R.color.colorAccent, null);
        if (mV1Team != null) {
            String primaryColor = mV1Team.getPrimary_color();
            if (primaryColor != null) {
                if (!primaryColor.startsWith("#")) {
                    primaryColor = "#" + primaryColor;
                }
                try {
                    teamColor = Color.parseColor(primaryColor);
                } catch (IllegalArgumentException e) {
                    SNLog.w(this, "Can't parse team primary color");
                }
            }
        }
        return teamColor;
    }
}
