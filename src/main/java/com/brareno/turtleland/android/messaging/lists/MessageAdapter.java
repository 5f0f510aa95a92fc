/*
 * Binds TeamMessage rows and keeps track of which messages are selected in edit mode. mSelected
 * holds those messages, matched through contains and remove. setEditMode clears the selection and
 * refreshes every row. setSelected toggles one row and tells the EditListener the new count.
 * getSelectedItems hands out a copy, so callers cannot change the selection through it.
 */
package com.brareno.turtleland.android.messaging.lists;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brareno.android.api.models.v2.TeamMessage;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.turtleland.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one folder. Unread messages are shown in bold; in edit mode each row shows a
 * check box and a tap selects or deselects it.
 */
public class MessageAdapter extends BaseAdapter<TeamMessage, MessageAdapter.ViewHolder> {

    /**
     * Used to format each message's send date.
     */
    private Context mContext;
    private boolean mEditMode = false;
    /**
     * Found and removed using TeamMessage's equals.
     */
    private List<TeamMessage> mSelected = new ArrayList<>();
    private EditListener mEditListener;

    public MessageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.row_message;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewData(ViewHolder holder, int position, TeamMessage message) {
        // Sent messages name whom they went to, the others who sent them.
        holder.mFrom.setText(message.isSentMessage() ? message.getRecipientsShort() : message.from_user);
        holder.mSubject.setText(message.subject);
        // A message with no send time shows an empty date.
        holder.mDate.setText(message.sent_on == null ? "" : DateUtils.getDateTimeFormatMedium(mContext, message.sent_on));
        int style = message.read ? Typeface.NORMAL : Typeface.BOLD;
        holder.mFrom.setTypeface(null, style);
        holder.mSubject.setTypeface(null, style);
        // The check box is hidden outside edit mode. mSelected is cleared on every mode switch, so
        // a row never comes back already checked.
        holder.mSelected.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        // Set on every bind because rows are recycled; otherwise a reused row would keep the old
        // check state.
        holder.mSelected.setChecked(mSelected.contains(message));
    }

    public void addItems(List<TeamMessage> items, boolean notify) {
        // A null list adds nothing. Passing notify as false lets a caller add several lists and
        // refresh only once.
        if (items != null) {
            mItems.addAll(items);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // The selection is cleared both when entering and when leaving edit mode.
        mSelected.clear();
        notifyDataSetChanged();
    }

    /**
     * Toggles the selection of the row at the position.
     */
    public void setSelected(int position) {
        TeamMessage message = getItem(position);
        // A position with no item changes nothing and notifies no one.
        if (message != null) {
            // remove returns true when the message was already selected, which makes selected
            // false; otherwise the message is added. Tapping twice first reports (1, true), then
            // (0, false).
            boolean selected = !mSelected.remove(message);
            if (selected) {
                mSelected.add(message);
            }
            notifyItemChanged(position);
            notifyEditListener(selected);
        }
    }

    public int getSelectedCount() {
        return mSelected.size();
    }

    public List<TeamMessage> getSelectedItems() {
        return new ArrayList<>(mSelected);
    }

    public void setEditListener(EditListener listener) {
        mEditListener = listener;
    }

    private void notifyEditListener(boolean selected) {
        if (mEditListener != null) {
            // Passes the count after the change and whether this tap selected or deselected.
            mEditListener.onItemEditStateChanged(mSelected.size(), selected);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox mSelected;
        TextView mFrom, mSubject, mDate;

        ViewHolder(View view) {
            super(view);
            mSelected = (CheckBox) view.findViewById(R.id.cb_selected);
            mFrom = (TextView) view.findViewById(R.id.tv_from);
            mSubject = (TextView) view.findViewById(R.id.tv_subject);
            mDate = (TextView) view.findViewById(R.id.tv_date);
        }
    }
}
