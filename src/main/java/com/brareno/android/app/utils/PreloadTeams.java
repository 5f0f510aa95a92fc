/*
 * Decides at startup whether to fetch a product's teams ahead of use, and fetches them.
 * preloadTeamsIfNecessary first asks the teams count endpoint how many teams match the product's
 * site, league and team ids. Only when that count is under the limit does preloadTeams request the
 * same set of teams, against a Realm query on Team. A successful preload sets the config manager's
 * preload-teams flag. Both requests are asynchronous, so the caller returns before either
 * completes.
 */
package com.brareno.android.app.utils;

import com.brareno.android.api.realm.models.v1.MobileProductPayload;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.TeamsCount;
import com.brareno.android.api.realm.utils.ListUtils;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v1.TeamsCountEndPoint;
import com.brareno.android.api.rx.config.v1.TeamsEndPoint;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.utils.logging.SNLog;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import rx.SingleSubscriber;

public final class PreloadTeams {
    private static final String TAG = PreloadTeams.class.getSimpleName();
    /**
     * Exclusive bound on the scoped count: with 29 teams the preload runs, and with 30 or more it
     * does not.
     */
    private static final int PRELOAD_TEAM_LIMIT = 30;

    private PreloadTeams() {
    }

    public static void preloadTeamsIfNecessary(final MobileProductPayload product) {
        // Get count of teams scoped to this mobile product
        TeamsCountEndPoint ep = new TeamsCountEndPoint();
        // These two flags and the three id lists match what preloadTeams sends, where the flags
        // are part of the raw query string, so the count describes the same teams the preload
        // would fetch.
        ep.remove_private = true;
        ep.current_subseason_only = true;
        ep.site_id = ListUtils.toIntegerList(product.getSite_ids());
        ep.league_ids = ListUtils.toIntegerList(product.getLeague_ids());
        ep.team_ids = ListUtils.toIntegerList(product.getTeam_ids());
        ep.doNotStoreModel();
        RxApi.createSingle(ep)
                .subscribe(new SingleSubscriber<TeamsCount>() {
                    @Override
                    public void onSuccess(TeamsCount teamsCount) {
                        SNLog.d(TAG, "Received " + teamsCount.getCount() + " teams scoped to this app");
                        // Preload the team data when only a few teams are scoped to this app
                        if (teamsCount.getCount() < PRELOAD_TEAM_LIMIT) {
                            preloadTeams(product);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        SNLog.e(TAG, "Unable to load teams scoped to this app");
                    }
                });
    }

    private static void preloadTeams(final MobileProductPayload product) {
        // The query string is passed as is. Besides the private and current subseason filters, it
        // asks for the teams' sites and several chained methods per team, such as thumbnails,
        // subseason ids and mapping, and league and site names.
        String endpointQueryParameters = "remove_private=true&" +
                "chaining[include][]=sites&" +
                "chaining[methods][]=thumbnails&" +
                "chaining[methods][]=current_subseason_ids&" +
                "chaining[methods][]=subseason_team_instance_mapping&" +
                "chaining[methods][]=league_name&" +
                "chaining[methods][]=site_name&" +
                "current_subseason_only=true";

        TeamsEndPoint ep = new TeamsEndPoint();
        ep.raw_query_params = endpointQueryParameters;
        ep.site_id = ListUtils.toIntegerList(product.getSite_ids());
        ep.league_ids = ListUtils.toIntegerList(product.getLeague_ids());
        ep.team_ids = ListUtils.toIntegerList(product.getTeam_ids());
        // The Realm opened here must stay open while the request runs, because the query built on
        // it is handed to the endpoint. Each callback closes it, so any new exit path has to close
        // it too.
        final Realm realm = Realm.getDefaultInstance();
        final RealmQuery<Team> query = realm.where(Team.class);
        ep.setRealmQuery(query);
        ep.setStaleness(1);
        RxApi.createArraySingle(ep)
                .subscribe(new SingleSubscriber<List<Team>>() {
                    @Override
                    public void onSuccess(List<Team> teams) {
                        SNLog.d(TAG, "Preloading " + teams.size() + " teams");
                        BrareNoApplication.sConfigManager.setPreloadTeams(true);
                        realm.close();
                    }

                    @Override
                    public void onError(Throwable e) {
                        SNLog.e(TAG, "Unable to load teams scoped to this app");
                        realm.close();
                    }
                });
    }
}
