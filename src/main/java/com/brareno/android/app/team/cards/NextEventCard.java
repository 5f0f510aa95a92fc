/*
 * Card that shows the team's next event: title, date, time and location. Construction inflates the
 * event layout into the base card's content area and caches the four text views. setData hides the
 * progress bar and fills the card. A null event gives a zero-state title with the detail lines
 * hidden. Otherwise each detail line is shown only when its value is present.
 */
package com.brareno.android.app.team.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.app.R;
import com.brareno.android.app.team.TeamContract;
import com.brareno.android.utils.datetime.DateUtils;

import org.joda.time.DateTime;

/**
 * custom view for displaying the next event for the team
 */
public class NextEventCard extends BaseCard {

    private Context mContext;

    private TextView mTitle;
    private TextView mDate;
    private TextView mTime;
    private TextView mLocation;

    private String vs;


    public NextEventCard(Context context) {
        super(context);
        init(context);
    }

    public NextEventCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors end here. The layout has to be inflated before the findViewById calls,
     * because the four text views come from it.
     */
    private void init(Context context) {
        mContext = context;
        mContent.setLayoutResource(R.layout.layout_next_event_card);
        mContent.inflate();

        mTitle = (TextView) findViewById(R.id.tv_event_card_title);
        mDate = (TextView) findViewById(R.id.tv_event_card_date);
        mTime = (TextView) findViewById(R.id.tv_event_card_time);
        mLocation = (TextView) findViewById(R.id.tv_event_card_location);

        vs = context.getString(R.string.vs);
    }

    public void setData(TeamContract.EventCardData data) {
        setProgressBarVisibility(false);

        if (data == null) {
            mTitle.setText(R.string.team_event_card_zero_state);

            mDate.setVisibility(View.GONE);
            mTime.setVisibility(View.GONE);
            mLocation.setVisibility(View.GONE);

            return;
        } else {
            mTitle.setText(data.mTitle);

            // All three lines are shown again first, because an earlier call may have hidden them;
            // the checks below hide only what this event lacks.
            mDate.setVisibility(View.VISIBLE);
            mTime.setVisibility(View.VISIBLE);
            mLocation.setVisibility(View.VISIBLE);
        }

        // Date and time come from the same value, so both show or both hide. For example, an event
        // with a date but no location shows date and time and hides location.
        if (data.mDate != null) {
            DateTime dt = new DateTime(data.mDate);
            mDate.setText(DateUtils.getDayOfWeekDateOnlyFormatFriendly(mContext, dt));
            mTime.setText(DateUtils.getTimeFormat(mContext, dt));
        } else {
            mDate.setVisibility(View.GONE);
            mTime.setVisibility(View.GONE);
        }

        // Both a null and an empty location count as missing.
        if (!TextUtils.isEmpty(data.mLocation)) {
            mLocation.setText(data.mLocation);
        } else {
            mLocation.setVisibility(View.GONE);
        }
    }
}
