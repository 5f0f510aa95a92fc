/*
 * Base for list fragments whose activity is a BaseActivity. setupSwipeRefresh finds the refresh
 * layout and sends each pull to requestDataRefresh, coloured with the activity's primary colour.
 * mSwipeRefreshScrollListener keeps pull-to-refresh enabled only while the list is at its top, and
 * reports when the list is scrolled to its end. onAttach has to run before setupSwipeRefresh,
 * because the colour comes from mActivity.
 */
package com.brareno.turtleland.android.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brareno.turtleland.android.R;

/**
 * BaseFragment for the lists inside a BaseActivity: pull to refresh (requestDataRefresh) and a
 * call when a list is scrolled to its end (mBottomOfListListener).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set by the cast in onAttach, so attaching to any other kind of activity throws
     * ClassCastException.
     */
    protected BaseActivity mActivity;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays null when no end-of-list call is wanted.
     */
    protected OnBottomOfListListener mBottomOfListListener;

    /**
     * Set on the fragment's list: refresh is enabled only at the top, and the listener hears when
     * the last item shows.
     */
    protected RecyclerView.OnScrollListener mSwipeRefreshScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Assumes a LinearLayoutManager; any other layout manager makes this cast throw.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            enableDisableSwipeRefresh(layoutManager);
            // Only downward scrolls count. The call repeats on every such scroll event while the
            // last item is visible: with 20 items, it fires whenever position 19 shows.
            if (mBottomOfListListener != null && dy > 0
                    && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                mBottomOfListListener.onAtBottomOfList();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    protected void setupSwipeRefresh(View view) {
        // A layout without this id leaves the field null, and every refresh method then does
        // nothing.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_swipe_refresh);

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestDataRefresh();
                }
            });
            mSwipeRefreshLayout.setColorSchemeColors(mActivity.getPrimaryColor());
        }
    }

    protected void setRefreshingStateChanged(boolean refreshing) {
        // Calls setRefreshing only when the state actually changes.
        if ((mSwipeRefreshLayout != null) && (mSwipeRefreshLayout.isRefreshing() != refreshing)) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    protected void enableDisableSwipeRefresh(LinearLayoutManager layoutManager) {
        if (mSwipeRefreshLayout != null && layoutManager != null) {
            // Enabled only when item 0 is fully visible. An empty list reports no position, so
            // refresh stays off.
            mSwipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
        }
    }

    /**
     * A pull sets the spinner running. Until a subclass calls setRefreshingStateChanged(false), it
     * keeps spinning.
     */
    protected void requestDataRefresh() {
        // no default implementation.
    }

    public interface OnBottomOfListListener {
        void onAtBottomOfList();
    }
}
