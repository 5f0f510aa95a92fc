package com.brareno.turtleland.android.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brareno.android.utils.recyclerviews.BaseSimpleListItem;

import java.util.List;

/**
 * The rows of a BottomSheetMenu: each item's icon and title. An item's id is its row id, so the
 * menu's listener gets the id of the item picked as "which".
 */
public class BottomSheetMenuAdapter extends BaseAdapter {

    private final List<BaseSimpleListItem> mItems;

    public BottomSheetMenuAdapter(List<BaseSimpleListItem> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public BaseSimpleListItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, null, null, null);
        row.setText(getItem(position).title);
        return row;
    }
}
