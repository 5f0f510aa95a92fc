/*
 * Adapts a SortedList to a RecyclerView. Subclasses give the row layout, view holder, view type
 * and binding, while the SortedList holds the items in the callback's order. setSortedListCallback
 * must run before any add or update call, because those use mItems directly; until then the
 * adapter reports zero items. The positions passed to the view-type and binding methods are
 * SortedList indices.
 */
package com.brareno.android.utils.recyclerviews;

import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView adapter over a SortedList: the callback given in setSortedListCallback orders the
 * items and tells the adapter of each change.
 */
public abstract class BaseSortedListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected SortedList<T> mItems;

    public abstract int getItemLayoutId(int viewType);

    public abstract VH getViewHolder(View view, int viewType);

    public abstract void onBindViewData(VH viewHolder, int position, T data);

    public abstract int getItemViewType(T item);

    /**
     * Calling this again replaces the list and drops its items; itemClass lets SortedList build
     * its typed backing array.
     */
    public void setSortedListCallback(Class<T> itemClass, SortedList.Callback<T> callback) {
        mItems = new SortedList<>(itemClass, callback);
    }

    public void addItems(List<T> items) {
        mItems.addAll(items);
    }

    public void addItem(T item) {
        mItems.add(item);
    }

    /**
     * If the item's sort key changed, the SortedList may move it to a new index, and the callback
     * reports that move.
     */
    public void updateItemAt(int index, T item) {
        mItems.updateItemAt(index, item);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(mItems.get(position));
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewData(holder, position, mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }
}
