/*
 * Backs the favorites RecyclerView: it holds the UserTeamUI rows given to setItems, draws each
 * into a row_favorite holder, and reports swipe, drag and check events to FavoritesPageFragment.
 * setEditMode swaps each row's logo for a checkbox and drag grip. toggleChecked adds or removes
 * items in a delete set matched by id, and getDeleteList turns that set into a position-to-id map.
 * Swiped rows are removed after a 250 ms delay before the fragment is told. Only getItemCount
 * tolerates a null list, so the other list operations need setItems to have been called first.
 */
package com.brareno.android.app.favorites;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.utils.TeamDisplayUtils;
import com.brareno.android.utils.drawable.ColorUtils;
import com.brareno.android.views.bezelimageview.BezelImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder> implements
        ItemTouchHelperAdapter {

    /**
     * Read once from the config manager in the constructor; rows show the Your Team indicator only
     * when this is true.
     */
    private boolean mFlagship;

    private final Context mContext;
    private final OnItemClickListener mClickListener;
    private final FavoritesPageFragment mFavFragment;
    /**
     * The resource id of the theme's selectableItemBackground; edit mode replaces it with plain
     * white, and leaving edit mode restores it.
     */
    private final int mDefaultBackgroundResource;

    private final Drawable mMyTeamIcon;
    /**
     * Items checked in edit mode. It holds at most one entry per id, because toggleChecked adds
     * only after inDeleteList finds no match. Membership is always tested by id, never by
     * contains.
     */
    private final HashSet<FavoritesPresenter.UserTeamUI> mDeleteList = new HashSet<>();

    /**
     * The caller's own list, not a copy: setItems only casts it, so changes made here are visible
     * to the caller.
     */
    private ArrayList<FavoritesPresenter.UserTeamUI> mItems;
    private boolean mEditMode;


    public FavoritesAdapter(Context context, OnItemClickListener<FavoritesPresenter.UserTeamUI> clickListener,
            FavoritesPageFragment fragment) {
        mContext = context;
        mClickListener = clickListener;
        mFavFragment = fragment;
        // Tinted once and shared by every row that shows the Your Team indicator.
        mMyTeamIcon = ColorUtils.getDrawableWithTintColorRes(context, R.drawable.team_flag_alternate, R.color.color_content_light);
        mFlagship = BrareNoApplication.sConfigManager.isFlagship();

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        mDefaultBackgroundResource = outValue.resourceId;

    }

    /*
     * Swipe and Drag
     */
    @Override
    public void onItemDismiss(final int position) {
        // The id is captured now, because the position may no longer point to this row when the
        // delayed removal runs.
        final int id = mItems.get(position).id;
        // Removal is deferred 250 ms on a Handler bound to the calling thread's looper. The row
        // is found again by id then, since an earlier swipe's removal may have moved it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Falls back to the swiped position if no row carries the id. Example: rows 2 and
                // 3 are swiped quickly; removing row 2 shifts the second row to 2, so the second
                // runnable finds its id at 2 and removes it there, not at 3.
                int at = position;
                for (int i = 0; i < mItems.size(); i++) {
                    if (mItems.get(i).id == id) at = i;
                }
                mItems.remove(at);
                notifyItemRemoved(at);
                // The fragment gets the id and the position actually removed, after the list and
                // the display have both changed.
                mFavFragment.onItemDismiss(id, at);
            }
        }, 250);
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        // Exchanges the two entries. For adjacent positions such as 2 and 3, a swap is the same as
        // moving one item past the other, which is what notifyItemMoved reports.
        Collections.swap(mItems, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemMoveComplete() {
        mFavFragment.onItemMoveComplete();
    }
    @Override
    public void onItemSelected() {
        // Also reached from toggleChecked after every check change.
        mFavFragment.onItemSelected();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_favorite, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final FavoritesPresenter.UserTeamUI ut = mItems.get(position);

        TeamDisplayUtils.displayTeamName(holder.mName, ut.team);
        TeamDisplayUtils.showTeamLogo(mContext, holder.mContextIcon,ut.team);
        holder.mSiteName.setText(ut.siteName);
        TeamDisplayUtils.displayLeagueName(holder.mLeagueName, ut.team);

        // Your Team icon and text (only for Flagship)
        if (ut.myTeam && mFlagship) {
            holder.mIndicator.setVisibility(View.VISIBLE);
            holder.mIndicator.setImageDrawable(mMyTeamIcon);
            holder.mIndicatorText.setVisibility(View.VISIBLE);
            holder.mIndicatorText.setText(R.string.favorites_your_team);
        }
        else {
            // Both branches set visibility because holders are recycled; a reused row would
            // otherwise keep the previous item's indicator.
            holder.mIndicator.setVisibility(View.GONE);
            holder.mIndicatorText.setVisibility(View.GONE);
        }

        // Listeners are rebound on every bind so that the captured item matches the data now shown
        // in this holder.
        holder.setOnClickListener(ut, mClickListener);
        holder.setOnLongClickListener(ut, mClickListener);

        // Edit mode - Show checkboxes and grip, set white bg
        if (mEditMode) {
            // INVISIBLE, unlike GONE, keeps the logo's space in the layout while the checkbox is
            // shown.
            holder.mContextIcon.setVisibility(View.INVISIBLE);
            holder.mCheckBox.setVisibility(View.VISIBLE);
            holder.mGrip.setVisibility(View.VISIBLE);
            // The check state comes from the delete set on each bind, since a recycled checkbox
            // keeps its last state.
            holder.mCheckBox.setChecked(inDeleteList(ut));
            holder.mRow.setBackgroundResource(R.color.white);
        }
        else {
            holder.mContextIcon.setVisibility(View.VISIBLE);
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mGrip.setVisibility(View.GONE);
            holder.mRow.setBackgroundResource(mDefaultBackgroundResource);
        }
    }

    /**
     * A linear scan comparing ids, so an item counts as checked even when it is a different object
     * with the same id.
     */
    private boolean inDeleteList(FavoritesPresenter.UserTeamUI item) {
        for (FavoritesPresenter.UserTeamUI ut : mDeleteList) {
            if (ut.id == item.id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Zero until setItems is first called, so the list shows empty before that.
        return mItems == null ? 0 : mItems.size();
    }

    /*
     * Public methods
     */
    public void setItems(List<FavoritesPresenter.UserTeamUI> userTeams) {
        // The argument must be an ArrayList, or this cast throws ClassCastException.
        mItems = (ArrayList<FavoritesPresenter.UserTeamUI>)userTeams;
        notifyDataSetChanged();
    }

    public void refreshAll() {
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        mEditMode = editMode;
        // Checks are cleared both on entering and on leaving edit mode.
        mDeleteList.clear();
        notifyDataSetChanged();
    }

    public void insertItem(FavoritesPresenter.UserTeamUI item, int insertPosition) {
        // A position out of range is appended instead. Example: with 4 items and position 7, the
        // item goes in at index 4, and index 4 is notified.
        if (insertPosition >= 0 && insertPosition < mItems.size()) {
            mItems.add(insertPosition, item);
        }
        else {
            insertPosition = mItems.size();
            mItems.add(item);
        }
        notifyItemInserted(insertPosition);
    }

    public void removeItem(FavoritesPresenter.UserTeamUI item) {
        // i advances with each iterator step, so it holds the index of ut. Only the first row with
        // the id is removed.
        int i = 0;
        for (Iterator<FavoritesPresenter.UserTeamUI> iterator = mItems.iterator(); iterator.hasNext(); i++) {
            FavoritesPresenter.UserTeamUI ut = iterator.next();
            if (ut.id == item.id) {
                iterator.remove();
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public SparseIntArray getDeleteList() {
        // Maps current position to UserTeam id. Rows are matched by id, as in inDeleteList, so a
        // checked item no longer in mItems is left out. Items at positions 3 and 0 with ids 42 and
        // 17 give {0:17, 3:42}, since SparseIntArray keeps its keys sorted.
        SparseIntArray list = new SparseIntArray();
        for (int i = 0; i < mItems.size(); i++) {
            if (inDeleteList(mItems.get(i))) {
                list.put(i, mItems.get(i).id);
            }
        }
        return list;
    }

    /**
     * A null item is ignored. position is used only to redraw that row, so it must be the item's
     * current index.
     */
    public void toggleChecked(int position, FavoritesPresenter.UserTeamUI item){
        if (item != null) {
            if (inDeleteList(item)) {
                // removed by id, as inDeleteList matches, since the rows are rebuilt in onStart
                for (Iterator<FavoritesPresenter.UserTeamUI> iterator = mDeleteList.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().id == item.id) {
                        iterator.remove();
                    }
                }
            }
            else mDeleteList.add(item);
            notifyItemChanged(position);
            // Routes through onItemSelected so that the fragment hears of every check change.
            onItemSelected();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rl_row_favorite) RelativeLayout mRow;
        @Bind(R.id.biv_context_icon) BezelImageView mContextIcon;
        @Bind(R.id.tv_context_name) TextView mName;
        @Bind(R.id.tv_context_site) TextView mSiteName;
        @Bind(R.id.tv_context_league) TextView mLeagueName;
        @Bind(R.id.iv_context_indicator) ImageView mIndicator;
        @Bind(R.id.tv_context_indicator) TextView mIndicatorText;
        @Bind(R.id.cb_favorite_select) CheckBox mCheckBox;
        @Bind(R.id.iv_favorite_grip) ImageView mGrip;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields below through FavoritesAdapter$ViewHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);
        }

        public void setOnClickListener(final FavoritesPresenter.UserTeamUI item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, not at bind time, so it reflects
                    // moves and removals. The logo view is looked up inside the clicked row.
                    listener.onItemClick(getAdapterPosition(), item, v.findViewById(R.id.biv_context_icon));
                }
            });
        }

        public void setOnLongClickListener(final FavoritesPresenter.UserTeamUI item, final OnItemClickListener listener) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The listener's return value decides whether the long click is consumed.
                    return listener.onItemLongClick(getAdapterPosition(), item);
                }
            });
        }

    }

    public interface OnItemClickListener <T> {

        void onItemClick (int position, T item, View logo);
        boolean onItemLongClick(int position, T item);

    }



}
