/*
 * Presents the user's favorite teams from Realm. It keeps a live query of UserTeam rows not
 * flagged for deletion, sorted by order, turns each row that has a team into a UserTeamUI, and
 * pushes the list to the view. Removal has two steps: swipes and bulk deletes set the delete flag
 * and update the view directly, and the FavoritesManager unfavorite call runs only when the view
 * reports the deletion complete; undo just clears the flag. Drag reorders are written back as
 * order values. mIgnoreRealmChange skips the notification caused by the presenter's own writes,
 * and onDestroy must run to remove the listener and close the Realm opened in the constructor.
 */
package com.brareno.android.app.favorites;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.SparseIntArray;
import android.view.View;

import com.brareno.android.api.realm.models.helpers.V1TeamHelper;
import com.brareno.android.api.realm.models.v1.Sites;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.UserTeam;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.base.BaseActivity;
import com.brareno.android.app.team.TeamActivity;
import com.brareno.android.app.utils.ConfigurationManager;
import com.brareno.android.utils.rx.GenericSubscriber;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;

public final class FavoritesPresenter implements FavoritesContract.Presenter {

    private static final String TAG = FavoritesPresenter.class.getSimpleName();
    private ConfigurationManager mConfigMan;
    private FavoritesContract.View mView;
    private Realm mRealm;
    private RealmResults<UserTeam> mQueryResults;
    private RealmChangeListener mUserTeamsListener;
    private ArrayList<UserTeamUI> mViewList;
    private boolean mIgnoreRealmChange;
    private FavoritesManager mFavMan;

    /**
     * Display snapshot of one UserTeam row; id is the UserTeam id, the value the delete and
     * reorder paths look rows up by, while teamId is the team's own id.
     */
    public class UserTeamUI {
        public int id;
        public int teamId, teamInstanceId;
        public String leagueName;
        Team team;
        public String siteName;
        public String primaryColor;
        public String contextLogoUrl;
        public boolean myTeam;
    }

    /**
     * Opens the default Realm, shows any local favorites and requests all favorites from
     * FavoritesManager; the view must already accept calls when this runs.
     */
    public FavoritesPresenter(FavoritesContract.View view) {
        mView = view;
        mConfigMan = BrareNoApplication.sConfigManager;
        mRealm = Realm.getDefaultInstance();
        mFavMan = FavoritesManager.getInstance();

        mUserTeamsListener = new RealmChangeListener() {
            @Override
            public void onChange() {
                // Skips one notification after each of the presenter's own writes, whose results
                // the view already got by hand; the flag is cleared after every notification, so
                // only one is skipped.
                if (!mIgnoreRealmChange) {
                    update();
                }
                mIgnoreRealmChange = false;
            }
        };

        // show local data, if available, and get fresh data from network
        if (!populateAndSendUserTeams()) {
            // With nothing local to show, the empty message is hidden and progress stays visible
            // until the network request ends.
            mView.hideZeroState();
            mView.setProgressVisibility(true);
        }
        // On success and on failure alike, progress is hidden and the zero state and edit icon are
        // set from what Realm now holds; fresh rows reach the list through the change listener.
        mFavMan.getAllFavorites(new GenericSubscriber<Void>() {

            @Override
            public void onCompleted() {
                mView.setProgressVisibility(false);
                setupUIVisibility();
            }

            @Override
            public void onError(Throwable e) {
                mView.setProgressVisibility(false);
                setupUIVisibility();
            }
        });
    }

    /**
     * Recomputes the zero state and edit icon, then rebuilds and resends the list.
     */
    private void update() {
        setupUIVisibility();
        populateAndSendUserTeams();
    }

    @Override
    public void onStart() {
        update();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Relies on the query the constructor created through populateAndSendUserTeams.
        mQueryResults.removeChangeListener(mUserTeamsListener);
        mRealm.close();
    }

    @Override
    public void favoriteItemSwiped(int id, int position) {
        // The row is kept with its delete flag set so undo can restore it; the ignore flag keeps
        // the resulting notification from rebuilding the list.
        mIgnoreRealmChange = true;
        mRealm.beginTransaction();
        UserTeam ut = mRealm.where(UserTeam.class).equalTo("id", id).findFirst();
        ut.setDelete(true);
        mRealm.commitTransaction();
    }

    @Override
    public void favoriteItemSwipeUndone(int id, int position) {
        mIgnoreRealmChange = true;
        mRealm.beginTransaction();
        UserTeam ut = mRealm.where(UserTeam.class).equalTo("id", id).findFirst();
        ut.setDelete(false);
        mRealm.commitTransaction();

        // repopulate this item locally instead of relying on the realm change
        UserTeamUI item = createViewItem(ut);
        // The item goes back at the position it was swiped from.
        mView.insertUserTeam(item, position);
    }

    @Override
    public void favoriteItemSwipeComplete(int id, int position) {

        // Searches flagged rows, last to first, for the swiped id and asks FavoritesManager to
        // unfavorite by its team's id, not the UserTeam id.
        RealmResults<UserTeam> teams = mRealm.where(UserTeam.class).equalTo("delete", true).findAll();
        for (int i = teams.size() -1; i >= 0; i--) {
            if (id == teams.get(i).getId()) {
                int teamId = teams.get(i).getTeam().getId();
                mFavMan.unfavorite(teamId, new GenericSubscriber<Void>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.showError(R.string.error_favoriting_delete);
                        // The team is still a favorite, so its row comes back through the Realm
                        // change, and the list is redrawn from the adapter's items.
                        mRealm.beginTransaction();
                        mRealm.where(UserTeam.class).equalTo("id", id).findFirst().setDelete(false);
                        mRealm.commitTransaction();
                        mView.refreshUserTeams();
                    }
                });
            }
        }

        // Runs straight away, without waiting for the unfavorite request.
        update();
    }

    @Override
    public void favoriteItemMoveComplete() {
        // set order according to UI order, and store to realm
        mIgnoreRealmChange = true;
        mRealm.beginTransaction();
        // Each row's order becomes twice its 1-based list position; for example, three items get
        // 2, 4 and 6. Rows no longer in Realm are skipped.
        for (int i = mViewList.size() - 1; i >= 0; i--) {
            UserTeam ut = mRealm.where(UserTeam.class).equalTo("id", mViewList.get(i).id).findFirst();
            if (ut != null) {
                ut.setOrder((i + 1) * 2);
            }
        }
        mRealm.commitTransaction();
        mIgnoreRealmChange = true;
        mFavMan.sortFavorites();
    }

    @Override
    public void favoriteItemClicked(int position, UserTeamUI item, BaseActivity activity, View teamLogoView) {
        // Ids are passed as strings. On API 16 and above the logo view is shared into TeamActivity
        // with a scene transition.
        Intent intent = new Intent(activity, TeamActivity.class);
        intent.putExtra("team_id", String.valueOf(item.teamId));
        intent.putExtra("team_instance_id", String.valueOf(item.teamInstanceId));
        intent.putExtra("team_logo_url", item.contextLogoUrl);
        intent.putExtra("team_color", item.primaryColor);
        if (Build.VERSION.SDK_INT >= 16) {
            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                            teamLogoView,
                            activity.getString(R.string.shared_transition_team_logo));
            activity.startActivity(intent, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void favoriteItemsDelete(SparseIntArray list) {
        localDeleteUndelete(list, true);
    }

    @Override
    public void favoriteItemsUndelete(SparseIntArray list) {
        localDeleteUndelete(list, false);
    }

    /**
     * Keys of the map are list positions and values are UserTeam ids. Each entry is flagged in its
     * own transaction and the view is told at once: a delete removes the matching item, and an
     * undelete inserts it at its key. SparseIntArray keeps keys ascending, so restored rows go
     * back lowest position first; for example, positions 1 and 4 return to 1, then 4.
     */
    private void localDeleteUndelete(SparseIntArray list, boolean delete) {
        for (int i = 0; i < list.size(); i++) {
            int position = list.keyAt(i);
            int id = list.get(position);

            mIgnoreRealmChange = true;
            mRealm.beginTransaction();
            UserTeam ut = mRealm.where(UserTeam.class).equalTo("id", id).findFirst();
            ut.setDelete(delete);
            mRealm.commitTransaction();

            UserTeamUI viewItem = createViewItem(ut);

            // update UI immediately
            if (delete) {
                mView.removeUserTeam(viewItem);
            } else {
                mView.insertUserTeam(viewItem, position);
            }
        }

    }

    @Override
    public void favoriteItemsDeleteComplete(SparseIntArray list) {
        for (int i = 0; i < list.size(); i++) {
            // Unfavorites by the UserTeam ids held as map values; a failure only shows an error.
            mFavMan.unfavoriteById(list.get(list.keyAt(i)), new GenericSubscriber<Void>() {
                @Override
                public void onError(Throwable e) {
                    mView.showError(R.string.error_favoriting_delete);
                }
            });
        }

        // Runs at once, before the requests finish.
        update();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    //// PRIVATE METHODS

    private void setupUIVisibility() {
        // Counts every UserTeam row, flagged ones included, so the zero state appears only once
        // flagged rows are gone from Realm.
        RealmResults<UserTeam> teams = mRealm.where(UserTeam.class).findAll();
        if (teams.size() == 0) {
            mView.showZeroState();
            mView.hideEditIcon();
        } else {
            mView.hideZeroState();
            mView.showEditIcon();
        }
    }

    private boolean populateAndSendUserTeams() {
        boolean ret = false;
        // The query and its listener are made once and reused; the results are live, so later
        // calls only rebuild the list.
        if (mQueryResults == null) {
            mQueryResults = mRealm.where(UserTeam.class).equalTo("delete", false).findAll();
            mQueryResults.sort("order");
            mQueryResults.addChangeListener(mUserTeamsListener);
        }


        mViewList = createViewList();

        // send to View
        mView.populateUserTeams(mViewList);


        // True only when at least one row with a team is shown.
        if (mViewList.size() > 0) {
            ret = true;
        }
        return ret;
    }

    private ArrayList<UserTeamUI> createViewList() {
        ArrayList<UserTeamUI> fullTeamList = new ArrayList<>();

        // skip user teams without a team
        for (UserTeam ut : mQueryResults) {
            if (ut.getTeam() != null) {
                UserTeamUI item = createViewItem(ut);
                fullTeamList.add(item);
            }
        }
        return fullTeamList;
    }

    private UserTeamUI createViewItem(UserTeam ut) {
        UserTeamUI item = new UserTeamUI();
        item.id = ut.getId();

        Team team = ut.getTeam();
        item.team = team;

        item.teamId = team.getId();
        item.teamInstanceId = V1TeamHelper.getCurrentTeamInstanceId(team);
        item.leagueName = team.getLeague_name();

        RealmList<Sites> sites = team.getSites();
        // A single space stands in when the team has no sites.
        if (sites != null && sites.size() > 0) {
            item.siteName = team.getSites().first().getName();
        } else {
            item.siteName = " ";
        }

        // If the thumbnail lookup throws, the logo URL stays null.
        try {
            item.contextLogoUrl = team.getThumbnails().getLarge_square();
        } catch (Exception e) {

        }
        item.myTeam = ut.isMy_team();
        item.primaryColor = team.getPrimary_color();
        return item;
    }

}
