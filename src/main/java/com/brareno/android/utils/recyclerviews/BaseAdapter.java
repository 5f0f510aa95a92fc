package com.brareno.android.utils.recyclerviews;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items that inflates each row from getItemLayoutId and
 * binds it through onBindViewData.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Told when a row's selection changes in edit mode.
     */
    public interface EditListener {
        void onItemEditStateChanged(int position, boolean selected);
    }

    protected List<T> mItems = new ArrayList<>();

    public abstract int getItemLayoutId(int viewType);

    public abstract VH getViewHolder(View view, int viewType);

    public abstract void onBindViewData(VH viewHolder, int position, T data);

    /**
     * One row type unless overridden.
     */
    public int getItemViewType(T item) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(getItem(position));
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(viewType), parent, false);
        return getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewData(holder, position, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * The item at the position, or null when there is none.
     */
    public T getItem(int position) {
        return position >= 0 && position < getItemCount() ? mItems.get(position) : null;
    }

    public void setItems(List<T> items) {
        mItems = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        mItems = new ArrayList<>();
        notifyDataSetChanged();
    }
}
