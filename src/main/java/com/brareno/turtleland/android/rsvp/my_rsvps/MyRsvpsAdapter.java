/*
 * A RecyclerView adapter that binds each EventInvitation to a row with the event title, its start
 * day and time, the invitee's name and a status label. The label text comes from the status table
 * shared with TeamRsvpAdapter.
 */
package com.brareno.turtleland.android.rsvp.my_rsvps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.rsvp.team.TeamRsvpAdapter;

/**
 * One row per invitation: the event, when it starts, who is invited and the response so far
 * (pending while there is none).
 */
public class MyRsvpsAdapter extends BaseAdapter<EventInvitation, MyRsvpsAdapter.ViewHolder> {

    /**
     * Needed by DateUtils to format the start day and time.
     */
    private final Context mContext;

    public MyRsvpsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.row_my_rsvp;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewData(ViewHolder viewHolder, int position, EventInvitation data) {
        viewHolder.mTitle.setText(data.event.title);
        // The friendly day-of-week date and the time are joined with one space, both taken from
        // the event's start_time.
        viewHolder.mDate.setText(DateUtils.getDayOfWeekDateOnlyFormatFriendly(mContext, data.event.start_time) + " "
                + DateUtils.getTimeFormat(mContext, data.event.start_time));
        viewHolder.mName.setText(data.persona.getFullName());
        // An invitation with no Rsvp gets code 4, which is the pending label. Any other code
        // indexes STATUS_LABELS directly, so it must be 0..4.
        int status = data.event_rsvp == null ? 4 : data.event_rsvp.getRsvpStatus();
        viewHolder.mStatus.setText(TeamRsvpAdapter.STATUS_LABELS[status]);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mDate;
        TextView mName;
        TextView mStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.tv_rsvp_event_title);
            mDate = (TextView) itemView.findViewById(R.id.tv_rsvp_event_date);
            mName = (TextView) itemView.findViewById(R.id.tv_rsvp_name);
            mStatus = (TextView) itemView.findViewById(R.id.tv_rsvp_status);
        }
    }
}
