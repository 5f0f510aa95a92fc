/*
 * Lists the member's event invitations for the current team. onStart and pull-to-refresh both call
 * hitMyEventInvitesApi. That method asks ApiEndPointManager for the invitations by team id; the
 * answer comes later as an EventInvitationCollection or a ResponseError to the @Subscribe methods.
 * Those methods stop the refresh spinner and then fill the list or show an error. Tapping a row
 * builds the intent for RsvpDetailActivity in mine mode, carrying the team, invitation, event and
 * season ids and the event times.
 */
package com.brareno.turtleland.android.rsvp.my_rsvps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.MyEventInvitationsApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;
import com.brareno.android.utils.recyclerviews.RecyclerItemClickListener;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.base.BaseTeamActivity;
import com.brareno.turtleland.android.plugin.GoogleAnalyticsPlugin;
import com.brareno.turtleland.android.rsvp.detail.RsvpDetailActivity;
import com.squareup.otto.Subscribe;

/**
 * The signed-in member's invitations to the team's events, opened by the team page's RSVP tool
 * with the team and season ids. A tap opens that RSVP in the detail screen's "mine" mode; the list
 * reloads on each start, so a saved RSVP shows when the detail returns.
 */
public class MyRsvpsActivity extends BaseTeamActivity {

    public static final String GA_SCREEN_NAME = "My RSVPs Page";
    /**
     * The season id is not used in the request here; it is only passed on unchanged to the detail
     * screen, and may be null if the extra is absent.
     */
    public static final String KEY_SEASON_ID = "season_id";

    RecyclerView mRecyclerView;
    TextView mEmptyListView;

    private MyRsvpsAdapter mAdapter;
    private String mSeasonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rsvps);

        setActionBarSubTitle(getString(R.string.my_rsvps));

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_my_rsvps_list);
        mEmptyListView = (TextView) findViewById(R.id.tv_empty);
        mSeasonId = getIntent().getStringExtra(KEY_SEASON_ID);

        setupSwipeRefresh();

        mAdapter = new MyRsvpsAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Positions come from the adapter, and the null check skips taps that have no item behind
        // them.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                EventInvitation invitation = mAdapter.getItem(position);
                if (invitation != null) {
                    launchRsvpDetailActivity(invitation);
                }
            }
        }));
    }

    /**
     * Nothing happens here. Loading starts only from onStart and requestDataRefresh.
     */
    @Override
    protected void onV2TeamReady() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsPlugin.sendViewVisible(GA_SCREEN_NAME);
        // Runs on every start, including the return from the detail screen, so saved changes show
        // up.
        hitMyEventInvitesApi();
    }

    @Override
    protected void requestDataRefresh() {
        hitMyEventInvitesApi();
    }

    private void hitMyEventInvitesApi() {
        // Without mV1Team no request is sent, and the spinner and empty text are left unchanged.
        if (mV1Team != null) {
            MyEventInvitationsApiParams params = new MyEventInvitationsApiParams();
            params.team_id = String.valueOf(mV1Team.id);
            params.setSportsVersionV1();
            // The spinner and the loading text stay until one of the @Subscribe handlers below
            // runs.
            setRefreshingStateChanged(true);
            mEmptyListView.setText(R.string.loading);
            // The result is not returned here; it arrives later as an event on the bus.
            new ApiEndPointManager<MyEventInvitationsApiParams>().get(params);
        }
    }

    private void launchRsvpDetailActivity(EventInvitation invitation) {
        Intent intent = new Intent(this, RsvpDetailActivity.class);
        intent.putExtra(TEAM_ID_KEY, String.valueOf(mTeamId));
        // The detail screen takes an array of invitation ids, so the single id is wrapped in a
        // one-element array. The mode is passed as a String.
        intent.putExtra(RsvpDetailActivity.KEY_EVENT_INVITATION_ID, new int[] {invitation.id});
        intent.putExtra(RsvpDetailActivity.MODE, String.valueOf(RsvpDetailActivity.MODE_MINE));
        intent.putExtra(RsvpDetailActivity.KEY_EVENT_ID, String.valueOf(invitation.event.id));
        intent.putExtra(RsvpDetailActivity.KEY_EVENT_DATE, invitation.event.start_time.toString());
        // The end time extra is optional and left out when the event has none.
        if (invitation.event.end_time != null) {
            intent.putExtra(RsvpDetailActivity.KEY_EVENT_END_DATE, invitation.event.end_time.toString());
        }
        intent.putExtra(RsvpDetailActivity.KEY_SEASON_ID, mSeasonId);
        startActivityForResult(intent, BASE_ACTIVITY_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Subscribe
    public void receiveMyInvitations(EventInvitationCollection invitations) {
        setRefreshingStateChanged(false);
        // Replaces every row. The empty view switches from the loading text to the no-invitations
        // text and is visible only when the list has zero rows.
        mAdapter.setItems(invitations.result);
        mEmptyListView.setText(R.string.no_event_invitations);
        mEmptyListView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Subscribe
    public void receiveError(ResponseError responseError) {
        setRefreshingStateChanged(false);
        // On error the list keeps whatever rows it had.
        sFeedbackDisplay.showError(R.string.error_team_rsvp, this);
    }
}
