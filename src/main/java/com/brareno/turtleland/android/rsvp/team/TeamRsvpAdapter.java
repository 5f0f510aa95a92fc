/*
 * The adapter keeps two lists. mAllItems holds every row, and the base class's mItems holds the
 * rows shown. addItemWithoutRefresh puts each row into both, inserting it in sorted place in the
 * shown list. getFilter rebuilds the shown list from mAllItems by the per-status switches in
 * mShownStatus, sorts it, and on publish clears the selection and calls setItems. Selection maps a
 * shown position to an invitation id, so anything that changes the shown rows (clearItems, a
 * filter publish) resets it. Edit mode decides whether counts and the checkboxes follow the
 * selection.
 */
package com.brareno.turtleland.android.rsvp.team;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.turtleland.android.R;
import com.bumptech.glide.Glide;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The team's RSVP rows, sorted by roster type and name under a sticky staff / players header.
 * The list shows the rows whose status is switched on with filterItem once getFilter() has run;
 * positions, selection and the filtered counts refer to the shown rows, getItems and getCount to
 * all of them.
 */
public class TeamRsvpAdapter extends BaseAdapter<TeamRsvpItem, TeamRsvpAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, Filterable {

    /** Status labels by status code: 0 not sent, 1 yes, 2 no, 3 maybe, 4 pending. */
    public static final int[] STATUS_LABELS = {R.string.filter_not_sent, R.string.filter_yes,
            R.string.filter_no, R.string.filter_maybe, R.string.filter_pending};

    /**
     * Used as the Glide context for row icons.
     */
    private final Context mContext;
    /**
     * Together with mEditMode, decides whether the selection checkbox is visible.
     */
    private final boolean mIsAdmin;
    /**
     * performFiltering reads this list on the Filter's worker thread, so adds, clears and that
     * read all lock on it.
     */
    private final List<TeamRsvpItem> mAllItems = new ArrayList<>();
    /**
     * Every status from 0 to 4 starts shown, as the constructor loop sets it.
     */
    private final SparseBooleanArray mShownStatus = new SparseBooleanArray();
    /**
     * Keys are shown positions and values are invitation ids. The map is replaced rather than
     * cleared, so arrays handed out earlier by getSelectedArray are not changed afterwards.
     */
    private SparseIntArray mSelected = new SparseIntArray();
    /**
     * Chooses whether getInviteRemindCounts counts the selected rows or the shown rows, and with
     * mIsAdmin whether checkboxes appear.
     */
    private boolean mEditMode;
    private EditListener mEditListener;
    private Filter mFilter;

    public TeamRsvpAdapter(Context context, boolean isAdmin) {
        mContext = context;
        mIsAdmin = isAdmin;
        for (int status = 0; status < STATUS_LABELS.length; status++) {
            mShownStatus.put(status, true);
        }
    }

    public void setEditListener(EditListener listener) {
        mEditListener = listener;
    }

    /**
     * Adds the row to the full list and, in sorted place, to the shown rows, without telling the
     * list view; the caller's clearItems before the adds has already asked it to redraw.
     */
    public void addItemWithoutRefresh(TeamRsvpItem item) {
        synchronized (mAllItems) {
            mAllItems.add(item);
        }
        // Uses the rows' natural order, the same order Collections.sort uses in the filter. For
        // example, a miss returning -3 gives insertion point 2. The row is added to the shown list
        // whatever its status, until the filter next runs.
        int index = Collections.binarySearch(mItems, item);
        mItems.add(index < 0 ? -index - 1 : index, item);
    }

    @Override
    public void clearItems() {
        synchronized (mAllItems) {
            mAllItems.clear();
        }
        // Positions in the old selection would point at rows that no longer exist, so the
        // selection is dropped before the rows go.
        mSelected = new SparseIntArray();
        super.clearItems();
    }

    public Iterable<TeamRsvpItem> getItems() {
        return mAllItems;
    }

    /**
     * How many rows, shown or not, have this status.
     */
    public int getCount(int status) {
        // Counts every row, shown or not, so the totals for the status filters do not change with
        // the filter.
        int count = 0;
        for (TeamRsvpItem item : mAllItems) {
            if (item.rsvpStatus == status) {
                count++;
            }
        }
        return count;
    }

    public int getFilteredCount() {
        return getItemCount();
    }

    /**
     * [0] rows not invited yet, [1] rows to remind: among the selected rows in edit mode, else
     * among the shown rows.
     */
    public int[] getInviteRemindCounts() {
        int[] counts = new int[2];
        // For example, in edit mode with selection {0→11, 4→17}, where row 0 has status 0 and row
        // 4 has status 2, the result is {1, 1}. Any non-zero status counts toward the reminders.
        SparseIntArray rows = mEditMode ? mSelected : getFilteredArray();
        for (int i = 0; i < rows.size(); i++) {
            // Keys are shown positions, so getItem reads the shown list.
            counts[getItem(rows.keyAt(i)).rsvpStatus == 0 ? 0 : 1]++;
        }
        return counts;
    }

    /**
     * Shown position to invitation id, for every shown row.
     */
    public SparseIntArray getFilteredArray() {
        // A new map is built on every call, covering every shown row in order.
        SparseIntArray filtered = new SparseIntArray();
        for (int i = 0; i < mItems.size(); i++) {
            filtered.put(i, mItems.get(i).id);
        }
        return filtered;
    }

    /**
     * Shown position to invitation id, for the selected rows.
     */
    public SparseIntArray getSelectedArray() {
        return mSelected;
    }

    public int getSelectedCount() {
        return mSelected.size();
    }

    /**
     * Selects the row at the position, or deselects it when it is selected.
     */
    public void setSelected(int position) {
        TeamRsvpItem item = getItem(position);
        if (item == null) {
            return;
        }
        // A missing key means the row is not selected, so this call selects it. For example,
        // unselected position 3 gets put(3, id).
        boolean selected = mSelected.indexOfKey(position) < 0;
        if (selected) {
            mSelected.put(position, item.id);
        } else {
            mSelected.delete(position);
        }
        // Only this row is rebound to update its checkbox, and the listener gets the position with
        // the new state.
        notifyItemChanged(position);
        notifyEditStateChanged(position, selected);
    }

    public void selectAllFilteredItems() {
        // Selects every shown row at once. The listener gets NO_POSITION because there is no
        // single row.
        mSelected = getFilteredArray();
        notifyDataSetChanged();
        notifyEditStateChanged(RecyclerView.NO_POSITION, true);
    }

    public void clearSelected() {
        mSelected = new SparseIntArray();
        notifyDataSetChanged();
        notifyEditStateChanged(RecyclerView.NO_POSITION, false);
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // Rebinds every row so the checkboxes appear or hide.
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the rows with this status when the filter next runs.
     */
    public void filterItem(int status, boolean show) {
        // Nothing is redrawn here; the change applies only when getFilter().filter(...) runs.
        mShownStatus.put(status, show);
    }

    private void notifyEditStateChanged(int position, boolean selected) {
        if (mEditListener != null) {
            mEditListener.onItemEditStateChanged(position, selected);
        }
    }

    @Override
    public Filter getFilter() {
        // A single Filter is created lazily and reused for later calls.
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<TeamRsvpItem> shown = new ArrayList<>();
                    synchronized (mAllItems) {
                        for (TeamRsvpItem item : mAllItems) {
                            // SparseBooleanArray.get returns false for a missing key, so a status
                            // outside 0..4 is hidden.
                            if (mShownStatus.get(item.rsvpStatus)) {
                                shown.add(item);
                            }
                        }
                    }
                    // Sorted with the same order that addItemWithoutRefresh keeps, so rows added
                    // later still land in the right place.
                    Collections.sort(shown);
                    FilterResults results = new FilterResults();
                    results.values = shown;
                    results.count = shown.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // The shown positions are about to change, so the old position-to-id selection
                    // is discarded before the new rows are set.
                    mSelected = new SparseIntArray();
                    setItems((List<TeamRsvpItem>) results.values);
                }
            };
        }
        return mFilter;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.row_team_rsvp;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewData(ViewHolder viewHolder, int position, TeamRsvpItem data) {
        viewHolder.mName.setText(data.title);
        // rsvpStatus indexes the label table, so it must be 0..4.
        viewHolder.mStatus.setText(STATUS_LABELS[data.rsvpStatus]);
        viewHolder.mNote.setText(data.note);
        viewHolder.mNote.setVisibility(TextUtils.isEmpty(data.note) ? View.GONE : View.VISIBLE);
        // The checked state is tracked even while the checkbox is hidden, so the selection
        // survives leaving and entering edit mode, unless it is cleared elsewhere.
        viewHolder.mSelected.setVisibility(mIsAdmin && mEditMode ? View.VISIBLE : View.GONE);
        // Checked by shown position, matching the keys of mSelected.
        viewHolder.mSelected.setChecked(mSelected.indexOfKey(position) >= 0);
        if (TextUtils.isEmpty(data.iconUrl)) {
            viewHolder.mIcon.setImageResource(R.drawable.ic_user_default);
        } else {
            Glide.with(mContext).load(data.iconUrl).placeholder(R.drawable.ic_user_default).into(viewHolder.mIcon);
        }
    }

    /**
     * The sticky-header library groups adjacent rows with equal header ids under one header, so
     * each roster type's run of sorted rows shares a header.
     */
    @Override
    public long getHeaderId(int position) {
        return getItem(position).getRosterTypeString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_team_rsvp_header, parent, false);
        // The header layout is used as a bare TextView. An anonymous subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getRosterTypeString());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mNote;
        TextView mStatus;
        CheckBox mSelected;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.iv_rsvp_icon);
            mName = (TextView) itemView.findViewById(R.id.tv_rsvp_name);
            mNote = (TextView) itemView.findViewById(R.id.tv_rsvp_note);
            mStatus = (TextView) itemView.findViewById(R.id.tv_rsvp_status);
            mSelected = (CheckBox) itemView.findViewById(R.id.cb_rsvp_selected);
        }
    }
}
