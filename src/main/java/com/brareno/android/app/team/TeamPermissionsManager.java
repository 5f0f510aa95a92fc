/*
 * Works out per-team permission flags (admin, stats, roster membership and feature toggles) and
 * stores them as a TeamPermissions record in Realm. It can build them from team data already
 * stored locally, or fetch the team, roster players and feature instances from the server first.
 * The single instance keeps one Realm and the most recently loaded team, players and features in
 * fields, and the determine helpers read those fields. Each path must therefore fill the fields
 * before setTeamPermissions runs. The server path chains its three requests in a fixed order
 * because the roster request needs the team's current season and the feature request needs the
 * team's organization id.
 */
package com.brareno.android.app.team;

import com.brareno.android.api.Api;
import com.brareno.android.api.realm.models.helpers.V2TeamHelper;
import com.brareno.android.api.realm.models.local.TeamPermissions;
import com.brareno.android.api.realm.models.v2.FeatureInstance;
import com.brareno.android.api.realm.models.v2.ResultModel;
import com.brareno.android.api.realm.models.v2.ResultsModel;
import com.brareno.android.api.realm.models.v2.RosterPlayer;
import com.brareno.android.api.realm.models.v2.Team2;
import com.brareno.android.api.realm.models.v2.UserProfile;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v2.FeatureInstanceEndPoint;
import com.brareno.android.api.rx.config.v2.RosterPlayersEndPoint;
import com.brareno.android.api.rx.config.v2.Team2EndPoint;
import com.brareno.android.utils.logging.SNLog;

import io.realm.Realm;
import io.realm.RealmResults;

import rx.Single;
import rx.SingleSubscriber;

public final class TeamPermissionsManager {

    /**
     * Created on the first getInstance call and reused afterwards, so all callers share the same
     * Realm and cached models.
     */
    private static TeamPermissionsManager sInstance;
    private static final String TAG = TeamPermissionsManager.class.getSimpleName();
    private static final String EVENT_TIME_ZONES_FEATURE = "event_time_zone";
    private static final String HALF_POINT_SCORING_FEATURE = "half_point_scoring";

    /**
     * Opened from the default configuration in the constructor and kept for the instance's
     * lifetime. Every query and transaction here runs on it, and Realm instances are confined to
     * the thread that opened them.
     */
    private Realm mRealm;

    /**
     * Overwritten by each load, whichever path runs it, and read later by
     * determineAdminPermission, determineHasStats, determineRosterMember and determineFeatures.
     * The values therefore always belong to whichever team was loaded last.
     */
    private Team2 mTeam;
    private RealmResults<RosterPlayer> mPlayers;
    private RealmResults<FeatureInstance> mFeatures;
    private RealmResults<UserProfile> mUserProfiles;

    private TeamPermissionsManager() {
        mRealm = Realm.getDefaultInstance();
    }

    public static TeamPermissionsManager getInstance() {
        if (sInstance == null) {
            sInstance = new TeamPermissionsManager();
        }
        return sInstance;
    }

    /**
     * Gets team permissions from the local database, recomputing them first
     * from the locally stored team models.
     *
     * @return permissions object for teamId
     */
    public TeamPermissions getStoredPermissions(int teamId) {
        // The recompute runs before the lookup so the returned record reflects the current local
        // models. If the team is not stored locally, nothing is recomputed and the query returns
        // the earlier record, or null if none exists.
        determinePermissionsFromLocalDb(teamId);
        return mRealm.where(TeamPermissions.class).equalTo("team_id", teamId).findFirst();
    }

    /**
     * Reads Team, RosterPlayers, and FeatureInstances for a given team from the local database
     * and stores the resulting permissions.
     */
    private void determinePermissionsFromLocalDb(int teamId) {
        // Permissions are only recomputed when team, players and features are all available locally.
        mTeam = getV2Team(teamId);
        // findAll returns a RealmResults even when nothing matches, so an empty roster or feature
        // list still leads to a recompute; only a missing team stops it.
        if (mTeam != null) {
            mPlayers = getRosterPlayers(mTeam);
            if (mPlayers != null) {
                mFeatures = getFeatureInstances(teamId);
                if (mFeatures != null) {
                    setTeamPermissions(teamId);
                }
            }
        }
    }

    /**
     * Fetches the Team, the RosterPlayers and the FeatureInstances for a given Team from the Server
     * and reports the resulting TeamPermissions to the listener.
     */
    public void determinePermissions(final int teamId, final SingleSubscriber<TeamPermissions> listener) {
        // Team, then roster players, then features: each later request depends on the result of
        // the one before. An error at any stage is logged and forwarded to the listener, and the
        // later stages are skipped.
        getV2TeamSingle(teamId).subscribe(new SingleSubscriber<ResultModel<Team2>>() {
            @Override
            public void onSuccess(ResultModel<Team2> value) {
                V2TeamHelper.setSubmodelTeamIds(value.result);
                mRealm.beginTransaction();
                // The team endpoint was told not to store its model, so the team is written here
                // after the helper has adjusted it. Any existing row with the same primary key is
                // replaced.
                mRealm.copyToRealmOrUpdate(value.result);
                mRealm.commitTransaction();
                mTeam = value.result;
                getRosterPlayersSingle(value.result).subscribe(new SingleSubscriber<ResultsModel<RosterPlayer>>() {
                    @Override
                    public void onSuccess(ResultsModel<RosterPlayer> value) {
                        mRealm.beginTransaction();
                        for (RosterPlayer rp : value.result) {
                            // Each returned player must already be in Realm, stored by the request
                            // layer, because the lookup is by id. The player is then tagged with
                            // this team id so that later local queries by team_id find it.
                            mRealm.where(RosterPlayer.class).equalTo("id", rp.getId()).findFirst().setTeam_id(teamId);
                        }
                        mRealm.commitTransaction();

                        // Re-queried by team_id, so the result also includes players tagged with
                        // this team earlier, not only those in this response.
                        mPlayers = mRealm.where(RosterPlayer.class).equalTo("team_id", teamId).findAll();

                        getFeatureInstancesSingle(teamId).subscribe(new SingleSubscriber<ResultsModel<FeatureInstance>>() {
                            @Override
                            public void onSuccess(ResultsModel<FeatureInstance> value) {
                                // A null or empty response skips the tagging, but permissions are
                                // still computed from any features already tagged with this team.
                                if (value != null && value.result != null && value.result.size() > 0) {
                                    mRealm.beginTransaction();

                                    for (FeatureInstance fi : value.result) {
                                        mRealm.where(FeatureInstance.class).equalTo("id", fi.getId()).findFirst().setTeam_id(teamId);
                                    }
                                    mRealm.commitTransaction();
                                }
                                mFeatures = getFeatureInstances(teamId);
                                TeamPermissions permissions = setTeamPermissions(teamId);
                                if (listener != null) {
                                    listener.onSuccess(permissions);
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                SNLog.w(TAG, "Error getting FeatureInstance from API");
                                if (listener != null) {
                                    listener.onError(error);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable error) {
                        SNLog.w(TAG, "Error getting v2 RosterPlayers from API");
                        if (listener != null) {
                            listener.onError(error);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                SNLog.w(TAG, "Error getting v2 team from API ");
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    private Team2 getV2Team(int teamId) {
        return mRealm.where(Team2.class).equalTo("id", teamId).findFirst();
    }

    private Single<ResultModel<Team2>> getV2TeamSingle(int teamId) {
        Team2EndPoint params = new Team2EndPoint();
        params.$team_id = String.valueOf(teamId);
        params.setSportsVersionV1();
        // Stops the request layer from storing the team, because onSuccess persists it itself
        // after setSubmodelTeamIds has run.
        params.doNotStoreModel();
        return RxApi.createResultSingle(params);
    }

    private RealmResults<RosterPlayer> getRosterPlayers(Team2 team) {
        return mRealm.where(RosterPlayer.class).equalTo("team_id", team.getId()).findAll();
    }

    private Single<ResultsModel<RosterPlayer>> getRosterPlayersSingle(Team2 team) {
        // Limits the roster request to the team's current season, as derived by the helper from
        // the team model.
        int seasonId = V2TeamHelper.getCurrentSeasonId(team);
        RosterPlayersEndPoint params = new RosterPlayersEndPoint();
        params.team_id = String.valueOf(team.getId());
        params.season_id = String.valueOf(seasonId);
        params.setSportsVersionV1();
        return RxApi.createResultListSingle(params);
    }

    private RealmResults<FeatureInstance> getFeatureInstances(int teamId) {
        return mRealm.where(FeatureInstance.class).equalTo("team_id", teamId).findAll();
    }

    private Single<ResultsModel<FeatureInstance>> getFeatureInstancesSingle(int teamId) {
        FeatureInstanceEndPoint param = new FeatureInstanceEndPoint();
        // Features are requested per organization, using the first org id of mTeam, so mTeam must
        // be set before this call. The results are then tagged with the requesting team's id.
        param.organization_id = String.valueOf(mTeam.getOrg_id().first().getVal());
        param.setSportsVersionV1();
        return RxApi.createResultListSingle(param);
    }

    /**
     * Builds a fresh record from the cached fields and writes it with copyToRealmOrUpdate,
     * replacing any stored record that has the same primary key. Flags not set here are left at
     * the model's defaults.
     */
    private TeamPermissions setTeamPermissions(final int teamId) {
        TeamPermissions permissions = new TeamPermissions();
        permissions.setTeam_id(teamId);
        permissions.setAdmin(determineAdminPermission());
        permissions.setStats(determineHasStats());
        permissions.setRosterMember(determineRosterMember());

        determineFeatures(permissions);
        mRealm.beginTransaction();
        mRealm.copyToRealmOrUpdate(permissions);
        mRealm.commitTransaction();
        return permissions;
    }

    private boolean determineAdminPermission() {
        if (mTeam != null && mTeam.getPermissions() != null) {
            // Admin means the team's permissions allow writes. A missing team or a missing
            // permissions object gives false.
            return mTeam.getPermissions().isWrite();
        } else {
            SNLog.e(TAG, "don't have team model, can't determine team admin permissions");
        }
        return false;
    }

    private boolean determineHasStats() {
        if (mTeam == null) {
            SNLog.e(TAG, "don't have team model, can't determine stats availability");
            return false;
        }
        return mTeam.isSport_stat_enabled();
    }

    private boolean determineRosterMember() {
        // Signed-out users are never roster members. Otherwise every stored UserProfile is
        // compared with every player, and a single match is enough. For example, a 12-player
        // roster where one player's persona_id equals a stored profile's id returns true at that
        // match.
        if(mPlayers != null && mPlayers.size() != 0 && Api.getInstance().isAuthenticated()) {
            mUserProfiles = mRealm.where(UserProfile.class).findAll();
            for(RosterPlayer rp : mPlayers) {
                for(UserProfile up : mUserProfiles) {
                    if(up.getId() == rp.getPersona_id()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Determines permissions from FeatureInstances
     */
    private void determineFeatures(TeamPermissions perms) {
        // Covers callers that reach this method without having loaded features; the query is by
        // the team id already set on the record.
        if (mFeatures == null) {
            mFeatures = getFeatureInstances(perms.getTeam_id());
        }

        if (mFeatures == null) {
            SNLog.e(TAG, "don't have feature instances model, can't determine availability permissions");
        } else {

            // Availability, messaging and time zones are enabled for every team.
            perms.setAvailability(true);
            perms.setMessaging(true);
            perms.setTimeZones(true);

            for (FeatureInstance fi : mFeatures) {
                // Half-point scoring is set only when an instance has exactly this key and can_use
                // is true. Duplicate instances with the same key just set the flag again.
                if (HALF_POINT_SCORING_FEATURE.equals(fi.getKey()) && fi.isCan_use()) {
                    perms.setHalfPointScoring(true);
                }
            }
        }
    }
}
