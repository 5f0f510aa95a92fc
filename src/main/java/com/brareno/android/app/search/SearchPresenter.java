/*
 * Runs the team search: one request config is built once, run for each query, and each result list
 * is filtered before the view gets it. Typed text arrives in handleSearchTextInput and keyboard
 * actions in handleSearchAction. Both lead to makeSearchApiCall, which cancels any running
 * request, subscribes again to the shared observable and passes results through setSearchResults.
 * In white-label mode, searches are limited to the stored product's ids, and a small set of stored
 * teams serves as a default list kept in step with Realm. mSearchResults is the same list the view
 * was last given, so star taps can map a row to a team id.
 */
package com.brareno.android.app.search;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.brareno.android.api.Api;
import com.brareno.android.api.realm.models.helpers.V1TeamHelper;
import com.brareno.android.api.realm.models.v1.MobileProduct;
import com.brareno.android.api.realm.models.v1.MobileProductPayload;
import com.brareno.android.api.realm.models.v1.SubseasonTeamInstanceMapping;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.utils.ListUtils;
import com.brareno.android.api.rx.ApiSubscriber;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.api.rx.config.v1.FindTeamsEndPoint;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.base.BaseAppCompatActivity;
import com.brareno.android.app.favorites.FavoritesManager;
import com.brareno.android.app.team.TeamActivity;
import com.brareno.android.app.utils.PreloadTeams;
import com.brareno.android.utils.BusProvider;
import com.brareno.android.utils.busevents.AnalyticsEvent;
import com.brareno.android.utils.busevents.ButtonPress;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class SearchPresenter implements SearchContract.Presenter, SearchResultAdapter.ViewHolder.SearchResultClickListener {

    private static final String GA_FAVORITE = "Favorite Team Global Search";
    private static final String GA_UNFAVORITE = "unFavorite Team Global Search";
    private static final String SEARCH_REQUEST_TAG = "SEARCH_REQUEST_TAG";

    private final Context mContext;
    private SearchContract.View mView;
    private List<Team> mSearchResults;
    private Observable<List<Team>> mSearchObservable;
    private FindTeamsEndPoint mFindTeamsEndPointConfig;
    private Realm mRealm;
    private RealmChangeListener mRealmChangeListener;
    private List<Team> mPreloadedTeams;
    private Subscription mResultListSubscriber;
    private String mPreviousSearchString;

    SearchPresenter(SearchContract.View view, Context context) {
        mContext = context;
        mView = view;


        // The presenter owns this Realm instance from here until onDestroy closes it.
        mRealm = Realm.getDefaultInstance();
        // One config object is reused for every query. doNotStoreModel and the tag apply to every
        // request, and makeSearchApiCall cancels requests by this tag.
        mFindTeamsEndPointConfig = new FindTeamsEndPoint(null);
        mFindTeamsEndPointConfig.doNotStoreModel();
        mFindTeamsEndPointConfig.setTag(SEARCH_REQUEST_TAG);


        // In white-label mode, every search is narrowed to the ids in the first stored
        // MobileProduct's payload. Each id list is set only when the payload has it; otherwise
        // that filter stays as the config had it.
        if(BrareNoApplication.sConfigManager.isWhiteLabel()){
            MobileProduct result = mRealm.where(MobileProduct.class).findFirst();

            if(result != null) {
                MobileProductPayload payload = result.getPayload();

                if(payload.getLeague_ids() != null){
                    mFindTeamsEndPointConfig.league_id = ListUtils.toIntegerList(payload.getLeague_ids());
                }

                if(payload.getSite_ids() != null) {
                    mFindTeamsEndPointConfig.site_id = ListUtils.toIntegerList(payload.getSite_ids());
                }

                if(payload.getTeam_ids() != null) {
                    mFindTeamsEndPointConfig.team_id = ListUtils.toIntegerList(payload.getTeam_ids());
                }

                // Runs the preload again on every change to this Realm, so teams written later
                // reach the default list.
                mRealmChangeListener = new RealmChangeListener() {
                    @Override
                    public void onChange() {
                        preloadTeams();
                    }
                };

                // preloadTeams runs at once on the teams stored now and registers the listener
                // above for later changes.
                PreloadTeams.preloadTeamsIfNecessary(payload);
                preloadTeams();
            }
        }


        // Built after the filters above are set on the config. makeSearchApiCall changes the query
        // on this same config before each subscription.
        mSearchObservable = RxApi.createArrayObservable(mFindTeamsEndPointConfig);
    }

    private void preloadTeams() {
        // Example: 12 stored teams are sorted by name, copied and shown. With 30 or more, nothing
        // is preloaded and mPreloadedTeams keeps its last value, which is null at first.
        RealmResults<Team> result = mRealm.where(Team.class).findAll();
        mRealm.addChangeListener(mRealmChangeListener);
        if(result.size() < 30) {
            result.sort("name");

            mPreloadedTeams = mRealm.copyFromRealm(result);
            // Any Realm write calls this again; the results of a search that is showing stay.
            if (TextUtils.isEmpty(mPreviousSearchString)) {
                // A copy, because setSearchResults removes entries from the list it is given.
                setSearchResults(new ArrayList<>(mPreloadedTeams));
            }
        }
    }

    @Override
    public void onDestroy() {
        // The listener exists only in white-label mode with a stored product, hence the null
        // check.
        if(mRealmChangeListener != null){
            mRealm.removeChangeListener(mRealmChangeListener);
        }
        if (mResultListSubscriber != null) {
            mResultListSubscriber.unsubscribe();
        }
        // After this, mRealm must not be queried again.
        mRealm.close();
    }

    @Override
    public void clearAndResetSearch() {
        // The view empties its list and shows the zero state. If preloaded teams exist, a fresh
        // copy of them is shown instead and the list is made visible.
        mView.clearSearch();

        if(mPreloadedTeams != null && mPreloadedTeams.size() > 0) {
            setSearchResults(new ArrayList<>(mPreloadedTeams));
            mView.resetProgressIndicator(true);
        }
    }

    @Override
    public void handleSearchAction(String searchText, int actionId) {
        // IME_NULL is the action id for the Enter key on a hardware keyboard. Non-empty text runs
        // a full search with autocomplete off.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            // An empty query only resets the search when there are no preloaded teams
            if(TextUtils.isEmpty(searchText)) {
                if(mPreloadedTeams == null) {
                    clearAndResetSearch();
                }
            } else {
                makeSearchApiCall(searchText, false);
            }
            // Analytics and keyboard hiding happen for both accepted action ids, whether or not a
            // search ran.
            BusProvider.getInstance().post(new AnalyticsEvent("Team", "Search"));
            mView.hideKeyboard();
        }
    }

    @Override
    public void goToTeamPage(BaseAppCompatActivity activity, Team team, View teamLogoView) {
        BusProvider.getInstance().post(new AnalyticsEvent("Team", "View"));
        Intent intent = new Intent(activity, TeamActivity.class);
        // Every extra is sent as a string. team_instance_id is the team's current instance, as
        // given by V1TeamHelper.
        intent.putExtra("team_id", String.valueOf(team.getId()));
        intent.putExtra("team_instance_id", String.valueOf(V1TeamHelper.getCurrentTeamInstanceId(team)));
        intent.putExtra("team_logo_url", team.getThumbnails().getLarge_square());
        intent.putExtra("team_color", team.getPrimary_color());
        intent.putExtra("team_name", team.getName());

        // Scene transitions need API 16, so older devices start the screen without the shared logo
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, teamLogoView,
                    activity.getString(R.string.shared_transition_team_logo));
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    public void handleSearchTextInput(String searchString) {
        // don't trigger another search if the previous string is equal to the current string
        if(searchString.equals(mPreviousSearchString)) {
            return;
        }
        mPreviousSearchString = searchString;
        mView.showClearButton(searchString.length() > 0);

        // Example: "" resets the search. "ab" searches only if results are already showing. "abc"
        // always searches, with autocomplete on.
        if (searchString.length() == 0) {
            clearAndResetSearch();
        } else if (searchString.length() > 2 || hasResults()) {
            makeSearchApiCall(searchString, true);
        }
    }

    @Override
    public void onStarUnStar(int position) {
        // Ignores a tap on a position that no longer exists after the results were replaced.
        if(mSearchResults == null || mSearchResults.size() <= position) {
            return;
        }

        mView.hideKeyboard();
        int teamId = mSearchResults.get(position).getId();
        mView.setUpdatingItem(true, teamId, position);
        // The current favorite state picks both the action and the error text. For example, an
        // already-favorited team is unfavorited, and a failure shows error_unfavoriting.
        boolean isFavorite = FavoritesManager.getInstance(mContext).isFavorite(teamId);
        // The row stays marked as updating until this subscriber completes or fails.
        FavoriteApiSubscriber apiSubscriber = new FavoriteApiSubscriber(teamId,
                position, isFavorite ? R.string.error_unfavoriting : R.string.error_favoriting);

        if (isFavorite) {
            BusProvider.getInstance().post(new ButtonPress(GA_UNFAVORITE));
            FavoritesManager.getInstance(mContext).unfavorite(teamId, apiSubscriber);
        } else {
            BusProvider.getInstance().post(new ButtonPress(GA_FAVORITE));
            FavoritesManager.getInstance(mContext).favorite(teamId, apiSubscriber);
        }
    }

    @Override
    public void onTeamClick(int position, View logoView) {
        mView.hideKeyboard();
        mView.goToTeamPage(position, logoView);
    }

    private boolean hasResults() {
        // Lets one- and two-character queries refine results that are already showing.
        return mSearchResults != null && mSearchResults.size() > 0;
    }

    private void makeSearchApiCall(String searchString, boolean isAutoComplete) {
        // Shows the progress bar and disables up navigation until onCompleted or onError calls
        // resetProgressIndicator.
        mView.showProgressView();

        //update the cached search endpoint configuration and reuse it to make a new request
        mFindTeamsEndPointConfig.setAutoComplete(isAutoComplete);
        // Query and autocomplete are set on the config that mSearchObservable was built from,
        // before the new subscription below.
        mFindTeamsEndPointConfig.setQuery(searchString);

        // Only one search runs at a time. The earlier request is cancelled by tag and its
        // subscriber unsubscribed before the new one is attached.
        if (mResultListSubscriber != null) {
            //cancel the previous request to find teams
            Api.getInstance().cancelRequest(SEARCH_REQUEST_TAG);
            mResultListSubscriber.unsubscribe();
        }

        mResultListSubscriber = mSearchObservable.subscribe(new Subscriber<List<Team>>() {
            @Override
            public void onCompleted() {
                // hasResults reads mSearchResults, which onNext has just replaced.
                mView.resetProgressIndicator(hasResults());
            }

            @Override
            public void onError(Throwable e) {
                // On failure the previous results stay, and the bar is reset from them before the
                // error is shown.
                mView.resetProgressIndicator(hasResults());
                mView.hideKeyboard();
                mView.showError(R.string.error_with_search);
            }

            @Override
            public void onNext(List<Team> teams) {
                setSearchResults(teams);
            }
        });
    }

    private void setSearchResults(List<Team> teamsResult) {
        // Removes, in place, each team whose subseason mapping is null or empty. The list passed
        // in is changed, so callers pass a copy of anything they keep. Example: of three teams,
        // one without a mapping, two reach the view.
        Iterator<Team> iterator = teamsResult.iterator();
        while(iterator.hasNext()) {
            Team team = iterator.next();
            RealmList<SubseasonTeamInstanceMapping> subseasonMapping = team.getSubseason_team_instance_mapping();
            if(subseasonMapping == null || subseasonMapping.size() == 0){
                iterator.remove();
            }
        }
        // The view and mSearchResults hold the same filtered list object, which keeps star-tap
        // positions aligned with the rows.
        mView.setSearchResults(teamsResult);
        mSearchResults = teamsResult;
    }

    /**
     * Carries the team id, row position and error text from the tap through to the result of the
     * favorites call.
     */
    private final class FavoriteApiSubscriber extends ApiSubscriber {
        private int mTeamId;
        private int mPosition;
        private int mErrorStringResId;
        private FavoriteApiSubscriber(int teamId, int position, int errorStringResId) {
            mTeamId = teamId;
            mPosition = position;
            mErrorStringResId = errorStringResId;
        }

        @Override
        public void onCompleted() {
            // Clears the busy state of the row at the position captured when the tap happened.
            mView.setUpdatingItem(false, mTeamId, mPosition);
        }

        @Override
        public void onError(Throwable t) {
            mView.setUpdatingItem(false, mTeamId, mPosition);
            mView.showError(mErrorStringResId);
        }
    }
}
