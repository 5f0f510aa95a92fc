package com.brareno.android.utils.recyclerviews;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * After each scroll, tells whether the list shows its first row whole (an empty list counts as
 * being at the top).
 */
public abstract class TopOfListScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLayoutManager;

    public TopOfListScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public abstract void onTopOfList(boolean top);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onTopOfList(mLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0);
    }
}
