/*
 * Shows the user's favorite teams in a list and passes user actions to a FavoritesPresenter, which
 * calls back through the FavoritesContract.View methods to fill or change the list and to switch
 * the loading, zero-state and edit-icon views. A tap opens the team. A long press or the edit menu
 * item starts an action mode in which taps toggle checked rows for bulk deletion. Swipe deletions,
 * drag reorders and selection changes come in through the public onItemDismiss, onItemMoveComplete
 * and onItemSelected; the adapter is given this fragment when it is built. Deletions show at once
 * and become final only when their undo snackbar closes without the undo action.
 */
package com.brareno.android.app.favorites;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareno.android.app.R;
import com.brareno.android.app.base.BaseFragment;
import com.brareno.android.utils.drawable.ColorUtils;
import com.brareno.android.utils.recyclerviews.DividerItemDecoration;

import java.util.List;
import java.util.Locale;

public class FavoritesPageFragment extends BaseFragment implements FavoritesContract.View {

    private static final String GA_SCREEN_NAME = "Favorites Page";
    private FavoritesAdapter mAdapter;
    private FavoritesPresenter mPresenter;
    /**
     * True while the loading layout is shown; showZeroState does nothing while it is set.
     */
    private boolean mIsGettingFavorites;
    /**
     * Last visibility the presenter asked for on the edit menu item, kept because the request can
     * come before the options menu exists.
     */
    private boolean mMenuEditVisible;
    /**
     * True between creating and destroying the action mode; decides whether a tap toggles a row or
     * opens the team.
     */
    private boolean mEditMode;
    private MenuItem mMenuEdit;
    private ActionMode mActionMode;
    @Bind(R.id.ll_favorites_zero_state)
    LinearLayout mZeroState;
    @Bind(R.id.rv_favorites)
    RecyclerView mFavorites;
    @Bind(R.id.ll_favorites_teams_loading)
    LinearLayout mLoadingFavoritesLayout;

    /**
     * Drives bulk editing: creating the mode puts both the adapter and the fragment into edit
     * mode, the delete item removes every checked row, and destroying the mode leaves edit mode
     * however the mode ended.
     */
    ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mAdapter.setEditMode(true);
            mEditMode = true;

            mode.getMenuInflater().inflate(R.menu.menu_favorites_actionmode, menu);
            MenuItem delete = menu.findItem(R.id.action_delete);
            ColorUtils.setDrawableTintColor(mActivity, delete.getIcon(), R.color.color_content_light);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Nothing changes when the mode is refreshed, so false reports that the menu was not
            // updated.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_delete:
                    // Final so the undo and dismiss callbacks below work on the same
                    // position-to-id map that was deleted, whatever the adapter's selection
                    // becomes later.
                    final SparseIntArray deleteList = mAdapter.getDeleteList();
                    // Rows are flagged and removed from the list now; the favorites are dropped
                    // through FavoritesManager only once the snackbar closes without undo.
                    mPresenter.favoriteItemsDelete(deleteList);
                    Snackbar snackbar = Snackbar
                            .make(mFavorites, R.string.favorites_removed, Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(mActivity, R.color.color_content_inverse))
                            .setAction(R.string.undo, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPresenter.favoriteItemsUndelete(deleteList);
                                }
                            })
                            .setCallback(new Snackbar.Callback() {
                                @Override
                                public void onDismissed(Snackbar snackbar, int event) {
                                    super.onDismissed(snackbar, event);
                                    // DISMISS_EVENT_ACTION means the undo action closed the
                                    // snackbar; any other reason, such as timeout or a swipe,
                                    // makes the deletion final.
                                    if (DISMISS_EVENT_ACTION != event) {
                                        mPresenter.favoriteItemsDeleteComplete(deleteList);
                                    }
                                }
                            });
                    ViewGroup vg = (ViewGroup) snackbar.getView();
                    vg.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_alert));
                    snackbar.show();
                    // Ending the mode runs onDestroyActionMode, which takes the adapter out of
                    // edit mode.
                    mode.finish();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mAdapter.setEditMode(false);
            mEditMode = false;
        }
    };

    private FavoritesAdapter.OnItemClickListener<FavoritesPresenter.UserTeamUI> mItemClickListener =
            new FavoritesAdapter.OnItemClickListener<FavoritesPresenter.UserTeamUI>() {

                @Override
                public void onItemClick(int position, FavoritesPresenter.UserTeamUI item, View sharedElementView) {
                    if (mEditMode) {
                        // toggle checked
                        mAdapter.toggleChecked(position, item);
                    } else {
                        // goto TeamActivity
                        mPresenter.favoriteItemClicked(position, item, mActivity, sharedElementView);
                    }
                }

                @Override
                public boolean onItemLongClick(int position, FavoritesPresenter.UserTeamUI item) {
                    if (!mEditMode) {
                        // Outside edit mode a long press enters it and checks the pressed row as
                        // the first selection; inside edit mode it does nothing.
                        mActionMode = mActivity.startSupportActionMode(mActionModeCallback);
                        mAdapter.toggleChecked(position, item);
                    }

                    return false;
                }
            };

    /**
     * Handles a swiped row. The presenter flags it for deletion at once, and the snackbar's undo
     * puts it back at the same position. Any other dismissal unfavorites it.
     */
    public void onItemDismiss(final int id, final int position) {
        mPresenter.favoriteItemSwiped(id, position);
        Snackbar snackbar = Snackbar
                .make(mFavorites, R.string.favorites_removed, Snackbar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(mActivity, R.color.color_content_inverse))
                .setAction(R.string.undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.favoriteItemSwipeUndone(id, position);
                    }
                })
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        if (DISMISS_EVENT_ACTION != event) {
                            mPresenter.favoriteItemSwipeComplete(id, position);
                        }
                    }
                });
        ViewGroup vg = (ViewGroup) snackbar.getView();
        vg.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_alert));
        snackbar.show();
    }

    public void onItemMoveComplete() {
        mPresenter.favoriteItemMoveComplete();
    }

    /**
     * Sets the action mode title from the number of checked rows; for example, a count of 3 is
     * formatted into the favorites_edit_title pattern. Locale.US keeps the digits the same on
     * every device locale. Outside edit mode nothing happens.
     */
    public void onItemSelected() {
        if (mEditMode && mActionMode != null) {
            String s = String.format(Locale.US, getString(R.string.favorites_edit_title), mAdapter.getDeleteList().size());
            mActionMode.setTitle(s);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites_page, container, false);

        // Order matters: the views must be bound and the adapter built before the presenter
        // exists. Its constructor at once hides the zero state, shows progress and fills the
        // adapter through this view.
        ButterKnife.bind(this, view);

        setupViews();

        mPresenter = new FavoritesPresenter(this);

        return view;
    }

    private void setupViews() {
        // Without this, onCreateOptionsMenu is not called for the fragment.
        setHasOptionsMenu(true);

        mAdapter = new FavoritesAdapter(mActivity, mItemClickListener, this);
        mFavorites.setAdapter(mAdapter);
        mFavorites.setLayoutManager(new LinearLayoutManager(mActivity));
        // Keeps the list out of nested scrolling with its parents.
        mFavorites.setNestedScrollingEnabled(false);
        mFavorites.addItemDecoration(new DividerItemDecoration(mActivity, LinearLayoutManager.VERTICAL));

        // Swipe and drag gestures on rows go through this callback, which works on the adapter.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mActivity, mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mFavorites);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is built only while the fragment has its activity.
        if (mActivity != null) {
            inflater.inflate(R.menu.menu_favorites, menu);
            mMenuEdit = menu.findItem(R.id.action_edit);
            ColorUtils.setDrawableTintColor(mActivity, mMenuEdit.getIcon(), R.color.color_content_light);
            // Applies any show or hide request the presenter made before the menu existed.
            mMenuEdit.setVisible(mMenuEditVisible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_edit:
                // Enters the same action mode as a long press but without checking a row; the
                // title is then set through onItemSelected.
                mActionMode = mActivity.startSupportActionMode(mActionModeCallback);
                onItemSelected();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Normally onCreateView has already made the presenter; this covers starting without one.
        if (mPresenter == null) {
            mPresenter = new FavoritesPresenter(this);
        }
        // The presenter's onStart rebuilds the list and the zero-state and edit-icon views from
        // Realm.
        mPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishing any action mode here also takes the adapter out of edit mode.
        exitEditMode();
        if (mPresenter != null) {
            // The presenter removes its Realm listener and closes its Realm here.
            mPresenter.onDestroy();
        }
    }

    @Override
    public String getScreenName() {
        return GA_SCREEN_NAME;
    }

    public void exitEditMode() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    @Override
    public void showZeroState() {
        // Kept hidden during a load so the empty message does not flash before data arrives.
        if (!mIsGettingFavorites) {
            mZeroState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideZeroState() {
        mZeroState.setVisibility(View.GONE);
    }

    @Override
    public void showEditIcon() {
        // The menu may not be inflated yet; the flag below keeps the request for
        // onCreateOptionsMenu.
        if (mMenuEdit != null) {
            mMenuEdit.setVisible(true);
        }
        mMenuEditVisible = true;
    }

    @Override
    public void hideEditIcon() {
        if (mMenuEdit != null) {
            mMenuEdit.setVisible(false);
        }
        mMenuEditVisible = false;
    }

    @Override
    public void populateUserTeams(List<FavoritesPresenter.UserTeamUI> list) {
        // Only a non-empty list ends loading and hides the zero state here; an empty or null list
        // still goes to the adapter but leaves both views as they are.
        if (list != null && !list.isEmpty()) {
            setProgressVisibility(false);
            hideZeroState();
        }
        mAdapter.setItems(list);
    }

    @Override
    public void insertUserTeam(FavoritesPresenter.UserTeamUI item, int position) {
        mAdapter.insertItem(item, position);
    }

    @Override
    public void removeUserTeam(FavoritesPresenter.UserTeamUI item) {
        mAdapter.removeItem(item);
    }

    @Override
    public void refreshUserTeams() {
        mAdapter.refreshAll();
    }

    @Override
    public void setProgressVisibility(boolean visibility) {
        // Showing progress also hides the zero state, and through mIsGettingFavorites it stops the
        // zero state from returning until progress is hidden.
        mLoadingFavoritesLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mIsGettingFavorites = visibility;
        if (visibility) {
            hideZeroState();
        }
    }
}
