/*
 * Declares the two halves of the favorites screen. The view side shows or updates rows, the edit
 * icon, the empty state and progress. The presenter side receives item clicks, single-item swipes
 * with their completion or undo, drag completion, and bulk deletes. Bulk deletes arrive as a
 * SparseIntArray mapping position to id, the shape FavoritesAdapter.getDeleteList builds.
 */
package com.brareno.android.app.favorites;

import android.util.SparseIntArray;

import com.brareno.android.app.base.BaseActivity;
import com.brareno.android.app.base.BaseFragViewContract;
import com.brareno.android.app.base.BasePresenterContract;

import java.util.List;

public interface FavoritesContract {

    interface View extends BaseFragViewContract {
        void populateUserTeams(List<FavoritesPresenter.UserTeamUI> userTeams);
        void refreshUserTeams();
        void insertUserTeam(FavoritesPresenter.UserTeamUI userTeam, int position);
        void removeUserTeam(FavoritesPresenter.UserTeamUI userTeam);
        void hideEditIcon();
        void showEditIcon();
        void showZeroState();
        void hideZeroState();
        void setProgressVisibility(boolean visible);
    }

    interface Presenter extends BasePresenterContract {
        void favoriteItemClicked(int position, FavoritesPresenter.UserTeamUI item, BaseActivity activity, android.view.View sharedView);
        void favoriteItemSwiped(int id, int position);
        void favoriteItemSwipeComplete(int id, int position);
        void favoriteItemSwipeUndone(int id, int position);
        void favoriteItemMoveComplete();
        void favoriteItemsDelete(SparseIntArray itemList);
        void favoriteItemsUndelete(SparseIntArray itemList);
        void favoriteItemsDeleteComplete(SparseIntArray itemList);
    }
}
