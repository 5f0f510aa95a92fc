/*
 * Shows notification settings as a collapsible list in which each team is a header row and that
 * team's push subscriptions are child rows, visible only while the section is expanded.
 * setSubscriptions keeps the full flat list in mSubscriptions but puts only the headers into the
 * visible list mItems. Tapping a header inserts or removes its children in mItems, and tapping a
 * child hands the new on/off state to the listener. Binding reads each item's type to choose the
 * team or subscription layout and view holder.
 */
package com.brareno.android.app.account.notifications;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brareno.android.api.realm.models.v1.PushSubscription;
import com.brareno.android.api.realm.models.v1.Sites;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.app.R;
import com.brareno.android.app.base.BaseAppCompatActivity;
import com.brareno.android.app.gcm.GcmManager;
import com.brareno.android.app.utils.TeamDisplayUtils;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.android.views.bezelimageview.BezelImageView;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSettingsAdapter extends BaseAdapter<SectionedItem, RecyclerView.ViewHolder> {

    /**
     * Used for loading the team logo and for the GcmManager lookup of subscription titles.
     */
    private BaseAppCompatActivity mContext;
    private NotificationSubscriptionInterface mListener;
    /**
     * The full list of headers and children; the visible rows are held separately in mItems.
     */
    private ArrayList<SectionedItem> mSubscriptions;

    NotificationSettingsAdapter(BaseAppCompatActivity context, NotificationSubscriptionInterface listener) {
        this.mContext = context;
        this.mListener = listener;
        // Ids are the row's current position, so a row's id changes when rows above it are
        // inserted or removed.
        setHasStableIds(true);
        clearItems();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemLayoutId(int itemViewType) {
        // Any type other than a team, including the -1 returned for a missing item, gets the
        // setting row layout.
        return itemViewType == SectionedItem.TYPE_TEAM ? R.layout.row_notification_team : R.layout.row_notification_setting;
    }

    @Override
    public int getItemViewType(SectionedItem item) {
        return item.type;
    }

    @Override
    public void onBindViewData(final RecyclerView.ViewHolder viewHolder, final int position, final SectionedItem item) {
        if (item.type == SectionedItem.TYPE_TEAM) {
            Team team = (Team) item.item;
            final TeamViewHolder holder = (TeamViewHolder) viewHolder;

            TeamDisplayUtils.displayTeamName(holder.mTeamName, team);
            TeamDisplayUtils.showTeamLogo(mContext, holder.mTeamLogo, team);

            RealmList<Sites> sites = team.getSites();
            // A team with no sites, or a null site list, shows an empty site name.
            holder.mSiteName.setText((sites != null && sites.size() > 0) ? sites.first().getName() : "");

            TeamDisplayUtils.displayLeagueName(holder.mLeagueName, team);

            // animate the arrow showing collapsed/expanded
            float rotation = item.collapsed ? 0 : -180;

            // Collapsed draws the arrow at 0 degrees and expanded at -180. When the state matches
            // what was last drawn, as in a plain rebind, the rotation is set directly. Only after
            // a toggle does it animate, and the new state is recorded so the next bind does not
            // animate again.
            if (item.collapsed == item.collasedPreviously) {
                holder.mCollapseState.setRotation(rotation);
            } else {
                holder.mCollapseState.animate().rotation(rotation);
                item.collasedPreviously = item.collapsed;
            }
        } else {
            final PushSubscription subscription = (PushSubscription) item.item;
            final PushSubscriptionViewHolder holder = (PushSubscriptionViewHolder) viewHolder;

            String title = "";

            try {
                // The title is the string stored under the subscription's type key in the
                // subscription-types JSON. A missing key makes getString throw, which is caught,
                // so the title stays blank.
                JSONObject type = GcmManager.getInstance(mContext).getSubscriptionTypes();
                String typeText = subscription.getType();

                if (typeText != null && type != null) {
                    title = type.getString(typeText);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }

            holder.mTitle.setText(title);
            // The switch only mirrors the stored isOn value; it is not flipped here.
            holder.mSwitch.setChecked(subscription.isOn());
        }
    }

    @Override
    public int getItemViewType(int position) {
        SectionedItem item = getItem(position);
        // A null item gives -1, which the layout and holder choices both treat as a subscription
        // row.
        return item == null ? -1 : getItemViewType(item);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view, int viewType) {

        return viewType == SectionedItem.TYPE_TEAM ? new TeamViewHolder(view) : new PushSubscriptionViewHolder(view);
    }

    public void setSubscriptions(ArrayList<SectionedItem> pushSubscriptions) {
        this.mSubscriptions = pushSubscriptions;
        // The visible list restarts with headers only; child rows appear only when a section is
        // expanded.
        this.mItems = new ArrayList<>();

        for (SectionedItem s : mSubscriptions) {
            if (s.isHeader()) {
                mItems.add(s);
            }
        }

        notifyDataSetChanged();
    }

    private void expandCollapseSection(int listPosition) {
        if (mItems == null) { return; }

        SectionedItem item = getItem(listPosition);

        if (item != null) {
            int i = 0;

            // collapse the section child rows
            if (!item.collapsed) {

                // i counts rows starting at 1, so only rows after the header are considered, and
                // they are removed until the next header. Example: with [H0, a, b, H1] and
                // listPosition 0, a and b are removed, H1 stops the loop, and 2 rows are reported
                // removed from position 1.
                int before = mItems.size();
                Iterator<SectionedItem> iter = mItems.iterator();

                while (iter.hasNext()) {
                    SectionedItem next = iter.next();
                    if (++i > listPosition + 1) {
                        if (next.isHeader()) {
                            break;
                        }
                        iter.remove();
                    }
                }
                notifyItemRangeRemoved(listPosition + 1, before - mItems.size());

            } else {

                // expand the selected section and the rows within
                Team expandedTeam = (Team) item.item;

                // This team's children are inserted right after the header in mSubscriptions
                // order, and i ends one past the number inserted. Example: a header at 2 with two
                // matches inserts at 3 and 4, leaving i = 3. That reports 2 rows inserted at 3,
                // and the scroll target is 4, the last inserted row.
                i = 1;
                for (SectionedItem subscription : mSubscriptions) {
                    if (subscription.isHeader()) {
                        continue;
                    }

                    PushSubscription pushSub = (PushSubscription) subscription.item;

                    if (pushSub.getTeam_id() == expandedTeam.getId()) {
                        mItems.add(listPosition + i++, subscription);
                    }
                }

                notifyItemRangeInserted(listPosition + 1, i - 1);

                int scrollToPosition = listPosition + i - 1;
                mListener.notificationsExpanded(scrollToPosition);
                // Rows after the inserted block are rebound because their positions moved.
                notifyItemRangeChanged(scrollToPosition + 1, getItemCount() - scrollToPosition - 1);
            }

            // update the list
            item.collapsed = !item.collapsed;
            // This rebind sees collapsed differ from collasedPreviously, so the header's arrow
            // animates.
            notifyItemChanged(listPosition);
        }
    }

    private void changeSubscriptionSetting(int listPosition) {
        SectionedItem item = getItem(listPosition);

        if (item != null) {
            PushSubscription subscription = (PushSubscription) item.item;
            if (mListener != null) {
                // The adapter passes the negation of the current state and leaves the subscription
                // unchanged. The rebind below then shows whatever isOn() returns at that point.
                mListener.notificationSettingChanged(subscription.getTeam_id(), subscription.getType(), !subscription.isOn());
            }
            notifyItemChanged(listPosition);
        }
    }


    class TeamViewHolder extends RecyclerView.ViewHolder {

        TextView mTeamName;
        TextView mSiteName;
        TextView mLeagueName;
        BezelImageView mTeamLogo;
        ImageView mCollapseState;

        public TeamViewHolder(final View itemView) {
            super(itemView);

            mTeamName = (TextView) itemView.findViewById(R.id.tv_team_name);
            mSiteName = (TextView) itemView.findViewById(R.id.tv_site_name);
            mLeagueName = (TextView) itemView.findViewById(R.id.tv_league_name);
            mTeamLogo = (BezelImageView) itemView.findViewById(R.id.biv_team_logo);
            mCollapseState = (ImageView) itemView.findViewById(R.id.iv_collapse_state);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the section at the header's current adapter position, not the
                    // position it was bound at.
                    expandCollapseSection(getAdapterPosition());
                }
            });
        }
    }

    class PushSubscriptionViewHolder extends RecyclerView.ViewHolder {

        TextView mTitle;
        SwitchCompat mSwitch;

        public PushSubscriptionViewHolder(View itemView) {
            super(itemView);

            mTitle = (TextView) itemView.findViewById(R.id.tv_notification_title);
            mSwitch = (SwitchCompat) itemView.findViewById(R.id.sw_notification_on);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeSubscriptionSetting(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Callbacks to the screen. notificationsExpanded receives the position of the last inserted
     * child row.
     */
    interface NotificationSubscriptionInterface {
        void notificationSettingChanged(int teamId, String type, boolean isOn);
        void notificationsExpanded(int position);
    }
}
