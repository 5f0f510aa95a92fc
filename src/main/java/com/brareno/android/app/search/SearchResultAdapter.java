/*
 * Binds Team search results into rows showing the team name, logo, site name, league and a
 * favorite star. While a team's favorite change is pending, a spinner takes the star's place. Each
 * ViewHolder forwards row taps and star taps, by adapter position, to the listener the activity
 * supplies. Callers mark a team as pending with addToBeingUpdatedList and clear it with
 * removeFromBeingUpdatedList. Binding is the only place that list is read, so a row changes only
 * when it is rebound.
 */
package com.brareno.android.app.search;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.app.R;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.base.BaseAppCompatActivity;
import com.brareno.android.app.favorites.FavoritesManager;
import com.brareno.android.app.utils.TeamDisplayUtils;
import com.brareno.android.utils.Device;
import com.brareno.android.utils.drawable.ColorUtils;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.android.utils.views.ViewUtils;
import com.brareno.android.views.bezelimageview.BezelImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter<Team, SearchResultAdapter.ViewHolder> {
    private final BaseAppCompatActivity mContext;
    private List<Integer> mBeingUpdatedList;
    private ViewHolder.SearchResultClickListener mListener;
    private Drawable mInFavoritesIcon;
    private Drawable mNotInFavoritesIcon;

    SearchResultAdapter(BaseAppCompatActivity context, ViewHolder.SearchResultClickListener listener) {
        mContext = context;
        mListener = listener;
        // Stable ids come from getItemId, which returns the team id, so RecyclerView can match
        // rows to teams by id rather than by position.
        setHasStableIds(true);
        clearItems();
        // Both star drawables are tinted once here and shared by every row, so binding never
        // re-tints them.
        mInFavoritesIcon = ColorUtils.getDrawableWithTintColorRes(context, R.drawable.star_on, R.color.colorAccent);
        mNotInFavoritesIcon = ColorUtils.getDrawableWithTintColorRes(context, R.drawable.star_off, R.color.color_content_xlight);
        mBeingUpdatedList = new ArrayList<>();
    }

    @Override
    public long getItemId(int position) {
        Team item = getItem(position);
        // A position with no item returns 0 instead of dereferencing null.
        return item == null ? 0 : item.getId();
    }

    @Override
    public int getItemLayoutId(int viewId) {
        return R.layout.row_search_result;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view, mListener);
    }

    @Override
    public void onBindViewData(ViewHolder viewHolder, int position, Team data) {
        TeamDisplayUtils.displayTeamName(viewHolder.mTeamName, data);
        TeamDisplayUtils.showTeamLogo(mContext, viewHolder.mTeamLogo, data);
        viewHolder.mSiteName.setText(getLine2String(data));
        TeamDisplayUtils.displayLeagueName(viewHolder.mLeagueName, data);

        // Favorite state is read from FavoritesManager on each bind, so the star shows the state
        // at the time the row was last bound.
        boolean teamInFavorite = FavoritesManager.getInstance(mContext).isFavorite(data.getId());
        viewHolder.mFavorite.setImageDrawable(teamInFavorite ? mInFavoritesIcon : mNotInFavoritesIcon);

        // While a favorite change is pending, show the spinner in place of the star
        if (teamIsBeingUpdated(data.getId())) {
            // INVISIBLE rather than GONE keeps the star's space reserved, so swapping it for the
            // spinner does not shift the row layout.
            viewHolder.mFavorite.setVisibility(View.INVISIBLE);
            viewHolder.mProgressIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mFavorite.setVisibility(View.VISIBLE);
            viewHolder.mProgressIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private boolean teamIsBeingUpdated(int teamId) {
        // Duplicates are allowed: if a team is added twice, it counts as pending until it has been
        // removed twice.
        return mBeingUpdatedList.contains(teamId);
    }

    public void removeFromBeingUpdatedList(int teamId) {
        // The Integer cast selects List.remove(Object), which removes the value. Without it,
        // remove(int) would remove by index, so team id 42 would drop the 43rd element.
        mBeingUpdatedList.remove((Integer) teamId);
    }

    public void addToBeingUpdatedList(int teamId) {
        // Adding does not refresh the row. The caller must notify the adapter for the spinner to
        // appear.
        mBeingUpdatedList.add(teamId);
    }

    private String getLine2String(Team data) {
        return data.getSite_name();
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView mTeamName;
        TextView mSiteName;
        TextView mLeagueName;
        ImageView mFavorite;
        BezelImageView mTeamLogo;
        ProgressBar mProgressIndicator;
        private final SearchResultClickListener mListener;

        public ViewHolder(View itemView, SearchResultClickListener listener) {
            super(itemView);
            mListener = listener;
            mTeamName = (TextView) itemView.findViewById(R.id.tv_team_name);
            mSiteName = (TextView) itemView.findViewById(R.id.tv_site_name);
            mLeagueName = (TextView) itemView.findViewById(R.id.tv_league_name);
            mFavorite = (ImageView) itemView.findViewById(R.id.iv_favorite_icon);
            mTeamLogo = (BezelImageView) itemView.findViewById(R.id.biv_team_logo);
            mProgressIndicator = (ProgressBar) itemView.findViewById(R.id.pb_submit_spinner);

            // Older platforms don't tint the progress bar with the theme accent
            if (Device.isPreLollypop()) {
                // On Lollipop and later this is skipped, and the bar keeps its theme tint.
                ViewUtils.colorProgressBar(mProgressIndicator, BrareNoApplication.sConfigManager.getAccentColor());
            }

            // The star's frame and the whole row share one onClick, which tells them apart by view
            // id.
            itemView.findViewById(R.id.fl_favorite_icon).setOnClickListener(this);
            itemView.findViewById(R.id.rl_search_result).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                int id = v.getId();
                switch (id) {
                    case R.id.rl_search_result:
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is
                        // being removed, and that value is passed to the listener unchanged. The
                        // logo view is looked up inside the clicked row.
                        mListener.onTeamClick(getAdapterPosition(), v.findViewById(R.id.biv_team_logo));
                        break;
                    case R.id.fl_favorite_icon:
                        mListener.onStarUnStar(getAdapterPosition());
                        break;
                }
            }

        }

        /**
         * Receives adapter positions, not team ids, so the implementer must resolve the item
         * itself.
         */
        public interface SearchResultClickListener {
            void onStarUnStar(int position);

            void onTeamClick(int position, View view);
        }
    }
}
