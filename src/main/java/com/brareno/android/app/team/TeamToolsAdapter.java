package com.brareno.android.app.team;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brareno.android.app.R;
import com.brareno.android.utils.recyclerviews.BaseSortedListAdapter;

/**
 * Recycler view adapter for the Team tools section.
 */
public class TeamToolsAdapter extends BaseSortedListAdapter<TeamContract.TeamToolData, TeamToolsAdapter.ViewHolder> {
    // view types
    private static final int TEAM_TOOL = 0;
    /**
     * Receives the tool picked by a row click; each row forwards the item at its current adapter
     * position.
     */
    private final TeamActivity mTeamActivity;
    private final int mNoItemsColor;
    private final int mItemsColor;

    TeamToolsAdapter(TeamActivity activity) {
        mTeamActivity = activity;

        // to avoid lots of expensive calls to getColor() for each adapter item,
        // just get the color values up front
        mNoItemsColor = ResourcesCompat.getColor(activity.getResources(), R.color.color_content_light, null);
        mItemsColor = ResourcesCompat.getColor(activity.getResources(), R.color.color_content, null);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_team_tools_icon)
        ImageView mIcon;
        @Bind(R.id.tv_team_tool_name)
        TextView mName;
        @Bind(R.id.tv_tool_count)
        TextView mModCount;

        /**
         * Views are bound and the click listener attached only for TEAM_TOOL, which is the only
         * type getItemViewType returns.
         */
        ViewHolder(View itemView, int itemType) {
            super(itemView);
            if (itemType == TEAM_TOOL) {
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not at bind time, so the
                        // item matches the row even after the sorted list has shifted. A row
                        // whose item is being replaced has no position and is not followed.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            mTeamActivity.teamToolSelected(mItems.get(position));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBindViewData(ViewHolder holder, int position, TeamContract.TeamToolData data) {
        holder.mName.setText(mItems.get(position).mName);
        holder.mIcon.setImageDrawable(mItems.get(position).mIcon);
        if (data.mShowItemCount) {
            holder.mModCount.setText(String.valueOf(data.mNumItems));
            // A zero count uses the lighter content color and any other count uses the regular
            // one. Both colors are fetched once in the constructor.
            if (data.mNumItems == 0) {
                holder.mModCount.setTextColor(mNoItemsColor);
            } else {
                holder.mModCount.setTextColor(mItemsColor);
            }
        } else {
            // A recycled row may still hold another item's count.
            holder.mModCount.setText(null);
        }
    }

    @Override
    public int getItemViewType(TeamContract.TeamToolData item) {
        // Every item uses the same row type, so the item is not inspected.
        return TEAM_TOOL;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.row_team_tools;
    }

    @Override
    public ViewHolder getViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView, viewType);
    }
}
