package com.brareno.android.app.favorites;

/**
 * What SimpleItemTouchHelperCallback reports to the list's adapter.
 */
public interface ItemTouchHelperAdapter {
    /**
     * The row at position was swiped away.
     */
    void onItemDismiss(int position);

    /**
     * A dragged row passed another one; true when the rows were swapped.
     */
    boolean onItemMoved(int fromPosition, int toPosition);

    /**
     * The dragged row was dropped.
     */
    void onItemMoveComplete();

    /**
     * The selection changed.
     */
    void onItemSelected();
}
