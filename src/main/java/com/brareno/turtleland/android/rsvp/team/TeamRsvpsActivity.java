/*
 * Shows a team's RSVP list for one event, built by merging the team roster with the event's
 * invitations, and lets team admins filter it by RSVP status, select rows, send invitations and
 * open the RSVP detail screen. Loading is a chain: resetAll requests roster players,
 * receiveRosterPlayers then requests the event invitations, and receiveEventInvitations merges
 * both into adapter items in populateRsvpList. Responses arrive through bus subscriber methods,
 * except that a roster collection returned straight from getIfStale is handed to
 * receiveRosterPlayers directly. While mRefreshingData is set, taps on rows and buttons are
 * ignored. On back, an admin whose own RSVP total differs from the value captured on the first
 * load finishes with a refresh result.
 */
package com.brareno.turtleland.android.rsvp.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.Filter;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsApiParams;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsBatchApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersForSharedGameApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.models.v1.GameEvent;
import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.api.models.v2.EventUser;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.Rsvp;
import com.brareno.android.api.models.v2.UserProfile;
import com.brareno.android.api.models.v2.result.EventInvitationBatchResponse;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.api.models.v2.result.UserProfileCollection;
import com.brareno.android.utils.Device;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.recyclerviews.BaseAdapter;
import com.brareno.android.utils.recyclerviews.DividerItemDecoration;
import com.brareno.android.utils.recyclerviews.RecyclerItemClickListener;
import com.brareno.android.utils.recyclerviews.TopOfListScrollListener;
import com.brareno.android.views.filterbutton.FilterButton;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.brareno.turtleland.android.base.BaseTeamActivity;
import com.brareno.turtleland.android.plugin.GoogleAnalyticsPlugin;
import com.brareno.turtleland.android.rsvp.detail.RsvpDetailActivity;
import com.squareup.otto.Subscribe;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.DateTime;

/**
 * Hosts the screen and acts as click listener for filter and footer buttons, as filter listener
 * for the adapter's filter pass, and as edit listener for row selection changes; all three routes
 * end in setButtonStates, so button visibility, labels and counts follow the adapter state.
 */
public class TeamRsvpsActivity extends BaseTeamActivity implements View.OnClickListener,
        Filter.FilterListener, BaseAdapter.EditListener {

    public static final String GA_SCREEN_NAME = "Team RSVPs Page";
    public static final String GA_RSVP_DETAIL = "Team RSVP Show Detail";
    public static final String GA_RSVP_SEND_REMINDER = "RSVP Send Reminder";
    public static final String GA_RSVP_FILTER_YES = "RSVP Filter Yes";
    public static final String GA_RSVP_FILTER_NO = "RSVP Filter No";
    public static final String GA_RSVP_FILTER_MAYBE = "RSVP Filter Maybe";
    public static final String GA_RSVP_FILTER_PENDING = "RSVP Filter Pending";
    public static final String GA_RSVP_FILTER_NOT_SENT = "RSVP Filter Not Sent";
    /**
     * Staleness value passed to getIfStale for both roster requests; when that call returns a
     * collection it is used at once, otherwise the roster arrives later through
     * receiveRosterPlayers.
     */
    public static final int ROSTER_PLAYER_STALENESS = 0;
    /**
     * Staleness value handed to LoginManager.getUserProfiles when matching the signed-in user's
     * profiles against list rows in getMyRsvpTotal.
     */
    private static final int USER_PROFILE_STALENESS = 99999999;

    /**
     * Number of filter buttons and RSVP status keys (0 to 4); applyFilterStates treats all of them
     * active, like none active, as the default filter state.
     */
    private static final int NUM_RSVP_STATUS = 5;
    /**
     * Sentinel for no baseline captured yet, and also the starting value of the sum in
     * getMyRsvpTotal, so a user matching no rows yields exactly this value.
     */
    public static final int ENTERED_MY_RSVP_TOTAL = -1;

    RecyclerView mRecyclerView;

    Button mEditButton;

    Button mReminderButton;

    Button mSelectAllButton;

    Button mManageButton;

    TextView mEmptyListView;

    FilterButton mFbYes;
    FilterButton mFbNo;
    FilterButton mFbMaybe;
    FilterButton mFbPending;
    FilterButton mFbNotSent;


    private boolean mInEditMode = false;
    /**
     * True while the filters are in their default state; the first filter click after that sets
     * every status key to false before applying the clicked one.
     */
    private boolean mResetFilters = true;
    private TeamRsvpAdapter mAdapter;
    private EventInvitationCollection mInvites;
    private RosterPlayerCollection mRosterPlayers;
    /**
     * Maps each RSVP status key used by the adapter's filter to its button: 1 yes, 2 no, 3 maybe,
     * 4 pending, 0 not sent; the same keys are used for per-status counts in populateRsvpList.
     */
    private HashMap<Integer, FilterButton> mFilterButtons;
    /**
     * Counter for ids of synthetic invitations made for roster players who have none;
     * getNewLocalId pre-decrements it, so ids start at Integer.MAX_VALUE - 1 and keep falling, and
     * it is not reset between reloads.
     */
    private int mLocalInviteId = Integer.MAX_VALUE;
    private TurtlelandLaunchManager mLaunchManager;
    /**
     * True after a non-empty batch invite is posted; handleInviteRemindAction reads it with
     * mSendingReminders to decide whether to close the progress dialog at once.
     */
    private boolean mSendingInvites;
    private boolean mSendingReminders;
    /**
     * Recomputed in setButtonStates; decides whether the select-all button clears or fills the
     * selection.
     */
    private boolean mSelectedAll = false;
    private DateTime mEventDate;
    private DateTime mEventEndDate;
    private String mEventId;
    private GameEvent mEvent;
    private boolean mAllDayEvent;
    private boolean mSharedEvent;
    /**
     * Set when a roster request starts and cleared only after populateRsvpList finishes a full
     * merge; while true, row taps and button clicks do nothing.
     */
    private boolean mRefreshingData = false;
    private boolean mIsGame;
    private boolean mRecurringEvent;

    View mFooterView;
    private String mSeasonId;
    /**
     * RSVP total of the signed-in user's rows, captured by the first getMyRsvpTotal call that
     * finds data; compared in onBackPressed.
     */
    private int mMyRsvpStatusTotalOnEntry = ENTERED_MY_RSVP_TOTAL;
    private StickyRecyclerHeadersDecoration mHeaderDecorator;

    /**
     * Binds views, reads the event from the intent extras, and wires admin-only behaviour: row
     * taps, footer buttons and the edit button are enabled only when the launch manager reports
     * team admin. Data loading does not start here; it starts in onStart through resetAll.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_rsvp);

        setActionBarSubTitle(getString(R.string.team_rsvps));

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_team_rsvp_list);
        mReminderButton = (Button) findViewById(R.id.btn_reminder);
        mSelectAllButton = (Button) findViewById(R.id.btn_select_all);
        mManageButton = (Button) findViewById(R.id.btn_manage);
        mEditButton = (Button) findViewById(R.id.btn_action_bar);
        mFbMaybe = (FilterButton) findViewById(R.id.fb_maybe);
        mFbNo = (FilterButton) findViewById(R.id.fb_no);
        mFbNotSent = (FilterButton) findViewById(R.id.fb_not_sent);
        mFbYes = (FilterButton) findViewById(R.id.fb_yes);
        mFbPending = (FilterButton) findViewById(R.id.fb_pending);
        mEmptyListView = (TextView) findViewById(R.id.tv_empty);
        mFooterView = findViewById(R.id.ll_footer);


        setupSwipeRefresh();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            mEvent = getModel(GameEvent.class);

            if (mEvent != null) {
                mEventId = String.valueOf(mEvent.id);
                mEventDate = mEvent.start_date_time;
                mEventEndDate = mEvent.end_date_time;
                // Any non-null recur_interval other than the literal none counts as recurring; the
                // flag is only forwarded to the detail screen.
                mRecurringEvent = mEvent.recur_interval != null && !"none".equals(mEvent.recur_interval);
                mAllDayEvent = mEvent.all_day_event;
                mSharedEvent = mEvent.shared_event;
                // A positive game_id marks a game; together with shared_event this chooses the
                // shared-game roster endpoint in resetAll.
                mIsGame = mEvent.game_id > 0;
            } else {
                SNLog.e(this, "Didn't receive Game/Event model from intent data!");
            }
            // Defaults to an empty string when absent; it is sent as season_id in the roster
            // request and forwarded to the detail screen.
            mSeasonId = b.getString("SEASON_ID", "");
        }

        if (mV1Team == null) {
            finish();
        }
        mLaunchManager = TurtlelandLaunchManager.getInstance();

        mAdapter = new TeamRsvpAdapter(this,
                                       mLaunchManager.isTeamAdmin());

        // Row taps are handled only for admins; for other users the list is read-only.
        if (mLaunchManager.isTeamAdmin()) {
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new
                    RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Taps during a reload are dropped because populateRsvpList clears and
                    // rebuilds the adapter items in that window.
                    if (!mRefreshingData) {
                        if (mInEditMode) {
                            mAdapter.setSelected(position);
                            setButtonStates();
                        }
                        else {
                            TeamRsvpItem item = mAdapter.getItem(position);
                            if (item != null) {

                                // Status 0 marks a roster member with no invitation, so the tap
                                // offers to send one instead of opening details.
                                if (item.rsvpStatus == 0) {
                                    promptDialogToInvite(item.persona);
                                }
                                else {
                                    // otherwise tapping shows the RSVP detail screen
                                    int[] ids = new int[] {item.id};
                                    GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_DETAIL);
                                    launchRsvpDetailActivity(ids, RsvpDetailActivity.MODE_PERSONAS);
                                }
                            }
                        }
                    }
                }
            }));
        }

        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Swipe-to-refresh is enabled only while the list is scrolled to its top, so pulling down
        // mid-list scrolls instead of reloading.
        mRecyclerView.addOnScrollListener(new TopOfListScrollListener(linearLayoutManager) {
            @Override
            public void onTopOfList(boolean top) {
                enableDisableSwipeRefresh(top);
            }
        });
        setupListDecorators();

        if (mLaunchManager.isTeamAdmin()) {

            mEditButton.setOnClickListener(this);
            mEditButton.setVisibility(View.VISIBLE);

            mReminderButton.setOnClickListener(this);
            mReminderButton.setVisibility(View.VISIBLE);

            mSelectAllButton.setOnClickListener(this);
            mSelectAllButton.setVisibility(View.VISIBLE);

            mManageButton.setOnClickListener(this);

            mFooterView.setVisibility(View.VISIBLE);

        }
        else {
            mFooterView.setVisibility(View.GONE);
        }

        // Keys are the RSVP status values the adapter filters and counts by; onClick and
        // setAllFilterState use the same numbers.
        mFilterButtons = new HashMap<>();
        mFilterButtons.put(1, mFbYes);
        mFilterButtons.put(2, mFbNo);
        mFilterButtons.put(3, mFbMaybe);
        mFilterButtons.put(4, mFbPending);
        mFilterButtons.put(0, mFbNotSent);

        for (Integer key : mFilterButtons.keySet()) {
            mFilterButtons.get(key).setOnClickListener(this);
        }

        mAdapter.setEditListener(this);
    }

    @Override
    protected void onV2TeamReady() {

    }

    /**
     * Reloads everything each time the screen becomes visible, including on return from the detail
     * screen, so edits made there show up.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsPlugin.sendViewVisible(GA_SCREEN_NAME);
        resetAll();
    }

    /**
     * Starts the detail screen for the given invitation ids in the given mode, passing flags and
     * ids as strings. mEventDate must be non-null here; the end date is added only when present.
     * The result comes back under BASE_ACTIVITY_REQUEST_CODE.
     */
    private void launchRsvpDetailActivity(int[] ids, int mode) {

        Intent intent = new Intent(this, RsvpDetailActivity.class);
        intent.putExtra("team_id", String.valueOf(mTeamId));
        intent.putExtra("EVENT_INVITATION_ID", ids);
        intent.putExtra("MODE", String.valueOf(mode));
        intent.putExtra("EVENT_ID", mEventId);
        intent.putExtra("ALLDAY_EVENT",
                        String.valueOf(mAllDayEvent));
        intent.putExtra("EVENT_DATE", mEventDate.toString());
        if(mEventEndDate != null){
            intent.putExtra("EVENT_END_DATE", mEventEndDate.toString());
        }
        intent.putExtra("RECURRING_EVENT", String.valueOf(mRecurringEvent));
        intent.putExtra("SEASON_ID", mSeasonId);
        startActivityForResult(intent, BASE_ACTIVITY_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Asks for confirmation before inviting one roster member; confirming shows the sending dialog
     * and posts a one-person batch through sendInvites, whose response triggers a full reload. A
     * null persona shows nothing.
     */
    private void promptDialogToInvite(final EventUser persona) {
        if (persona != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.member_not_invited);
            builder.setMessage(getString(R.string.dialog_invite_roster_member,
                                         persona.first_name))
                    .setPositiveButton(R.string.send_invite,
                                       new DialogInterface.OnClickListener() {
                                           @Override
                                           public void onClick(DialogInterface dialog,
                                                               int id) {
                                               ArrayList<Integer> inviteList = new ArrayList<>();
                                               inviteList.add(persona.id);
                                               showProgressDialog(R.string.sending);
                                               sendInvites(inviteList);

                                           }
                                       })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });

            builder.show();
        }
    }

    /**
     * For admins, recomputes the signed-in user's RSVP total and, if it no longer matches the
     * baseline from the first load, finishes with the refresh flag set. Example: one own row with
     * status 4 gives -1 + 4 = 3 on entry; after changing it to status 1 the total is 0, so the
     * screen finishes with a result.
     */
    @Override
    public void onBackPressed() {
        if (mLaunchManager.isTeamAdmin()) {
            if (getMyRsvpTotal() != mMyRsvpStatusTotalOnEntry) {
                setRefreshData(true);
                finishWithResult();
            }
            else {
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Derives footer and action-bar state from the adapter's selection and filter counts. In edit
     * mode the reminder button counts and requires selected rows; outside it, the button is always
     * enabled and counts every filtered row.
     */
    private void setButtonStates() {

        mSelectAllButton.setVisibility(mInEditMode ? View.VISIBLE : View.GONE);
        mManageButton.setVisibility(mInEditMode && mAdapter.getSelectedCount() > 0 ? View.VISIBLE : View.GONE);
        // With nothing filtered and nothing selected both counts are 0, so this is true and the
        // button reads deselect all.
        mSelectedAll = mAdapter.getSelectedCount() == mAdapter.getFilteredCount();

        mSelectAllButton
                .setText(mSelectedAll ? R.string.deselect_all : R.string.select_all);
        setActionButtonIcon(mInEditMode ? R.drawable.ic_action_remove : R.drawable.ic_action_edit);

        //disable filter buttons in edit mode
        for (Integer key : mFilterButtons.keySet()) {
            mFilterButtons.get(key).setEnabled(!mInEditMode);
        }

        int filteredCount = mAdapter.getFilteredCount();

        // Do not show invite/remind button on team rsvps if list is empty
        if (filteredCount == 0) {
            mReminderButton.setVisibility(View.GONE);
        }
        else {

            // Index 0 is read as the number of rows needing an invitation and index 1 as the
            // number needing a reminder; together they pick the label below.
            int[] inviteRemindCounts = mAdapter.getInviteRemindCounts();
            mReminderButton.setVisibility(View.VISIBLE);
            // only enable button if something is selected
            int selectedCount;

            if (mInEditMode) {
                selectedCount = mAdapter.getSelectedCount();
                mReminderButton.setEnabled(selectedCount > 0);
                mManageButton.setEnabled(selectedCount > 0);
            }
            else {
                mReminderButton.setEnabled(true);
                selectedCount = mAdapter.getFilteredCount();
            }

            // Example: counts {2, 3} outside edit mode with 5 filtered rows picks the combined
            // invite-and-remind label with 5; counts {2, 0} picks the invite label; both zero
            // falls back to the plain label without a number.
            String text = inviteRemindCounts[0] > 0 && inviteRemindCounts[1] > 0 ?
                    getString(R.string.invite_remind_count, selectedCount) :
                    inviteRemindCounts[0] > 0 ?
                    getString(R.string.invite_count, selectedCount) :
                    inviteRemindCounts[1] > 0 ?
                    getString(R.string.remind_count, selectedCount) :
                    getString(R.string.invite_remind);

            mReminderButton.setText(text);
        }
    }

    /**
     * Dispatches every button on the screen by view id; all clicks are ignored while a reload is
     * in progress.
     */
    @Override
    public void onClick(View v) {
        if (!mRefreshingData) {

            int id = v.getId();
            boolean wasActive = false;
            // all filter buttons are active by default, so we want to indicate that the FIRST time
            // the user clicks a filter button that we reset our view and show the filter they selected first
            if (v instanceof FilterButton) {
                // The button's state before this click is read first and passed to the adapter's
                // filterItem for its status key.
                wasActive = ((FilterButton) v).isActive();
                if (mResetFilters) {
                    setAllFilterState(false);
                    mResetFilters = false;
                }
            }

            if (id == R.id.fb_yes) {
                mAdapter.filterItem(1, wasActive);
                applyFilterStates();
                GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_FILTER_YES);
            }

            if (id == R.id.fb_no) {
                mAdapter.filterItem(2, wasActive);
                applyFilterStates();
                GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_FILTER_NO);
            }

            if (id == R.id.fb_maybe) {
                mAdapter.filterItem(3, wasActive);
                applyFilterStates();
                GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_FILTER_MAYBE);
            }

            if (id == R.id.fb_pending) {
                mAdapter.filterItem(4, wasActive);
                applyFilterStates();
                GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_FILTER_PENDING);
            }

            if (id == R.id.fb_not_sent) {
                mAdapter.filterItem(0, wasActive);
                applyFilterStates();
                GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_FILTER_NOT_SENT);
            }
            if (id == R.id.btn_reminder) {
                handleInviteRemindAction();
            }

            if (id == R.id.btn_select_all) {
                if (mSelectedAll) {
                    mAdapter.clearSelected();
                }
                else {
                    mAdapter.selectAllFilteredItems();
                }
            }

            if (id == R.id.btn_manage) {

                // The array is sized from the selection count and filled from the selected array's
                // values in key order, so both must describe the same selection.
                int[] ids = new int[mAdapter.getSelectedCount()];

                if (ids.length > 0) {

                    SparseIntArray sa = mAdapter.getSelectedArray();

                    for (int i = 0; i < sa.size(); i++) {
                        int key = sa.keyAt(i);
                        ids[i] = sa.get(key);
                    }

                    launchRsvpDetailActivity(ids, RsvpDetailActivity.MODE_MULTI_EDIT);
                }
            }

            // Toggling edit mode swaps the action icon, shows the select-all button and disables
            // the filter buttons through setButtonStates, then switches the adapter's rows.
            if (id == R.id.btn_action_bar) {
                mInEditMode = !mInEditMode;
                setButtonStates();
                mAdapter.setEditMode(mInEditMode);
            }
        }
    }

    /**
     * Counts active filter buttons and, when all five or none are active, returns to the default
     * filter state; the adapter filter is then rerun, ending in onFilterComplete.
     */
    private void applyFilterStates() {
        int activeCount = 0;
        for (Integer key : mFilterButtons.keySet()) {
            if (mFilterButtons.get(key).isActive()) {
                activeCount++;
            }
        }

        // if all buttons pushed, assume they are in default state (e.g. all unpushed)
        if (activeCount == NUM_RSVP_STATUS || activeCount == 0) {
            resetFilterButtons();
        }

        filterResults();
    }

    /**
     * Collects targets from the selected rows in edit mode or from every filtered row otherwise,
     * splitting them by status 0 versus any other status. Only the invitation list is posted.
     */
    private void handleInviteRemindAction() {
        GoogleAnalyticsPlugin.sendButtonPress(GA_RSVP_SEND_REMINDER);

        ArrayList<Integer> inviteList = new ArrayList<>();
        ArrayList<Integer> remindList = new ArrayList<>();
        SparseIntArray sa;

        if (mInEditMode) {
            sa = mAdapter.getSelectedArray();
        }
        else {
            sa = mAdapter.getFilteredArray();
        }

        for (int i = 0; i < sa.size(); i++) {
            // The key of each entry is passed to getItem as the item's position.
            TeamRsvpItem item = mAdapter.getItem(sa.keyAt(i));
            if (item.rsvpStatus == 0) {
                inviteList.add(item.persona.id);
            }
            else {
                remindList.add(item.persona.id);
            }
        }

        showProgressDialog(R.string.sending);
        sendInvites(inviteList);

        // reminders are not sent yet, only invitations
        mSendingReminders = false;

        // With no one to invite, sendInvites leaves mSendingInvites false and no response will
        // come, so the dialog is closed and edit mode reset right here; otherwise both happen when
        // the batch response triggers resetAll.
        if (!mSendingInvites && !mSendingReminders) {
            hideProgressDialog();
            // failsafe to reset edit mode
            resetEditMode();
        }
    }

    /**
     * Posts one batch request creating invitations for all given persona ids. mSendingInvites
     * becomes true only for a non-empty list; mEventId must parse as an int. The reply arrives in
     * receiveBatchInviteResponse or receiveError.
     */
    private void sendInvites(ArrayList<Integer> inviteList) {
        mSendingInvites = false;

        if (inviteList.size() > 0) {
            mSendingInvites = true;

            EventInvitationsBatchApiParams.EventInvitationsBatchParamsBuilder builder =
                    new EventInvitationsBatchApiParams.EventInvitationsBatchParamsBuilder();

            EventInvitationsBatchApiParams params = builder
                    .setPersonaIds(inviteList)
                    .setEventId(Integer.parseInt(mEventId))
                    .setTeamId(mV1Team.id)
                    .setUserId(Api.getInstance().getUserId())
                    .build();

            params.setSportsVersionV1();

            ApiEndPointManager<EventInvitationsBatchApiParams> epm = new ApiEndPointManager<>();
            epm.post(params);
        }
    }

    /**
     * Returns to the default filter: every button inactive, every status key given state true in
     * the adapter, and mResetFilters set so the next filter click starts over.
     */
    private void resetFilterButtons() {
        mResetFilters = true;

        for (Integer key : mFilterButtons.keySet()) {
            mFilterButtons.get(key).setActive(false);
        }
        setAllFilterState(true);

    }

    /**
     * Leaves edit mode, reruns the filter, and starts the load chain by requesting the roster; the
     * invitation request follows only after the roster arrives.
     */
    private void resetAll() {
        resetEditMode();

        filterResults();
        // If the event is shared and is a game, hit the shared game api to retrieve the roster,
        // otherwise hit the roster players api
        if (mSharedEvent && mIsGame) {
            hitRosterPlayersForSharedGameApi();
        }
        else {
            hitRosterPlayersApi();
        }

        // show loading text in the empty view until data arrives
        mEmptyListView.setText(R.string.loading);
    }

    /**
     * The adapter is null-checked, and setButtonStates runs either way, so labels and filter
     * buttons reflect the cleared selection.
     */
    private void resetEditMode() {
        mInEditMode = false;
        if (mAdapter != null) {
            mAdapter.setEditMode(mInEditMode);
            mAdapter.clearSelected();
        }
        setButtonStates();
    }

    private void setAllFilterState(boolean state) {
        // TODO move this into the adapter, set filter based on map of buttons instead of individually
        mAdapter.filterItem(1, state);
        mAdapter.filterItem(2, state);
        mAdapter.filterItem(3, state);
        mAdapter.filterItem(4, state);
        mAdapter.filterItem(0, state);
    }

    private void filterResults() {
        // Runs the adapter's filter with an empty constraint string; the filter runs
        // asynchronously and reports completion to onFilterComplete.
        mAdapter.getFilter().filter("", this);
    }

    @Override
    protected void requestDataRefresh() {
        // Refresh requests from the base activity reload through the same chain as onStart.
        resetAll();
    }

    @Override
    public void onFilterComplete(int i) {
        setButtonStates();
        showEmptyListViewIfRequired();
    }

    @Override
    public void onItemEditStateChanged(int position, boolean selected) {
        setButtonStates();
    }

    /**
     * Second step of the load chain: requests invitations for the event on mEventDate formatted as
     * year-month-day, with the team id when a team is known. Skipped when there is no event id,
     * which leaves the list unpopulated.
     */
    private void hitEventInvitesApi() {
        if (!TextUtils.isEmpty(mEventId)) {
            EventInvitationsApiParams params = new EventInvitationsApiParams();
            ApiEndPointManager<EventInvitationsApiParams> epm = new ApiEndPointManager<>();

            params.event_id = mEventId;
            if (mV1Team != null) {
                params.team_id = String.valueOf(mV1Team.id);
            }

            params.date = mEventDate.toString("yyyy-MM-dd");
            params.setSportsVersionV1();

            epm.get(params);
        }
    }

    /**
     * Requests the team's roster for the season and marks the screen as refreshing; a collection
     * returned directly by getIfStale is passed on at once, otherwise the subscriber receives it.
     */
    private void hitRosterPlayersApi() {
        if (mV1Team != null) {
            RosterPlayersApiParams params = new RosterPlayersApiParams();
            ApiEndPointManager<RosterPlayersApiParams> epm = new ApiEndPointManager<>();
            params.season_id = mSeasonId;
            params.team_id = String.valueOf(mV1Team.id);
            params.setSportsVersionV1();
            params.useCollectionModel();

            setRefreshingStateChanged(true);
            mRefreshingData = true;

            RosterPlayerCollection rpc = epm.getIfStale(params, ROSTER_PLAYER_STALENESS);
            if (rpc != null) {
                receiveRosterPlayers(rpc);
            }
        }
    }

    /**
     * Same as hitRosterPlayersApi but keyed by the shared game's id instead of the season; it
     * reads mEvent, which is set whenever mSharedEvent and mIsGame are true.
     */
    private void hitRosterPlayersForSharedGameApi() {
        if (mV1Team != null) {
            RosterPlayersForSharedGameApiParams params = new RosterPlayersForSharedGameApiParams();
            ApiEndPointManager<RosterPlayersForSharedGameApiParams> epm = new
                    ApiEndPointManager<>();
            params.game_id = String.valueOf(mEvent.game_id);
            params.team_id = String.valueOf(mV1Team.id);
            params.setSportsVersionV1();
            params.useCollectionModel();

            setRefreshingStateChanged(true);
            mRefreshingData = true;

            RosterPlayerCollection rpc = epm.getIfStale(params, ROSTER_PLAYER_STALENESS);
            if (rpc != null) {
                receiveRosterPlayers(rpc);
            }
        }
    }

    @Subscribe
    public void receiveEventInvitations(EventInvitationCollection eventInvitations) {
        mInvites = eventInvitations;
        populateRsvpList();
    }

    @Subscribe
    public void receiveRosterPlayers(RosterPlayerCollection rosterPlayers) {
        mRosterPlayers = rosterPlayers;
        hitEventInvitesApi();
    }

    /**
     * Rebuilds the adapter from the two collections. The first pass adds one row per invitation,
     * attaching roster details by persona id; the second adds a synthetic row for each roster
     * player who has no invitation. The list is cleared and the refresh indicator stopped even
     * when a collection is still missing, but nothing is added then.
     */
    private void populateRsvpList() {
        mAdapter.clearItems();
        setRefreshingStateChanged(false);
        if (mInvites != null && mRosterPlayers != null) {

            // initial pass will be against event invitation list so we process each invite
            // and get the right info from the player
            for (EventInvitation eventInvitation : mInvites.result) {

                if (eventInvitation != null) {
                    // if no RSVP found, we create a default one
                    if (eventInvitation.event_rsvp == null) {
                        // The default uses status 4, the same key the pending filter button
                        // counts.
                        eventInvitation.event_rsvp = new Rsvp(4);
                    }

                    TeamRsvpItem item = new TeamRsvpItem(eventInvitation);
                    // pull player and other persona info
                    for (RosterPlayer rp : mRosterPlayers.result) {
                        // match personaId to get player info
                        if (eventInvitation.persona.id == rp.persona_id) {
                            item.setRosterInfo(rp);
                        }
                    }
                    mAdapter.addItemWithoutRefresh(item);
                }
            }

            // second pass will be against all players and determine not sent if none exists
            for (RosterPlayer rp : mRosterPlayers.result) {
                boolean found = false;

                for (EventInvitation ei : mInvites.result) {

                    // Invitations without a persona never match, so such a roster player gets a
                    // synthetic row.
                    if (ei.persona != null && ei.persona.id == rp.persona_id) {
                        found = true;
                        break;
                    }
                }

                // no match to roster player, create open/no status and add
                if (!found) {
                    // Example: the first synthetic invitation in the activity's life gets id
                    // 2147483646, the next 2147483645.
                    EventInvitation newInvitation = new EventInvitation();
                    // id to avoid duplication
                    newInvitation.id = getNewLocalId();

                    newInvitation.event_rsvp = new Rsvp();
                    newInvitation.persona = new EventUser();
                    newInvitation.persona.id = rp.persona_id;
                    newInvitation.persona.first_name = rp.first_name;
                    newInvitation.persona.last_name = rp.last_name;

                    TeamRsvpItem item = new TeamRsvpItem(newInvitation);
                    item.setRosterInfo(rp);

                    mAdapter.addItemWithoutRefresh(item);
                }
            }

            // Counts are taken per status key after all rows are added, so each button shows
            // totals for the whole list regardless of filters.
            for (Integer key : mFilterButtons.keySet()) {
                mFilterButtons.get(key).setCount(Integer.toString(mAdapter.getCount(key)));
            }
            showEmptyListViewIfRequired();

            // Each reload returns the filters to default, dropping any filter chosen before it.
            resetFilterButtons();
            setButtonStates();

            // Called for its side effect: on the first load with data this captures the baseline
            // used by onBackPressed; the return value is ignored here.
            getMyRsvpTotal();

            mRefreshingData = false;
            // empty view text once loading is done
            mEmptyListView.setText(R.string.no_roster_members);
        }
    }

    private void showEmptyListViewIfRequired() {
        mEmptyListView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private int getNewLocalId() {
        return --mLocalInviteId;
    }

    /**
     * Sums the RSVP statuses of rows whose persona id matches one of the signed-in user's
     * profiles, starting from -1. Example: two own rows with statuses 1 and 3 give -1 + 1 + 3 = 3.
     * Returns -1 without summing when there are no profiles or no rows. The baseline is stored
     * only while it still holds the sentinel, so a result of -1 leaves it open for the next call.
     */
    private int getMyRsvpTotal() {

        int total = ENTERED_MY_RSVP_TOTAL;
        UserProfileCollection profiles = LoginManager.getInstance().getUserProfiles
                (USER_PROFILE_STALENESS);
        if (profiles != null && mAdapter.getItemCount() != 0) {
                for (UserProfile profile : profiles.result) {
                    for (TeamRsvpItem item : mAdapter.getItems()) {
                        if (profile.id == item.persona.id) {
                            total += item.rsvpStatus;
                        }
                    }
                }
            if (this.mMyRsvpStatusTotalOnEntry == ENTERED_MY_RSVP_TOTAL) {
                mMyRsvpStatusTotalOnEntry =  total;
            }
        }

        return total;
    }

    @Subscribe
    public void receiveBatchInviteResponse(EventInvitationBatchResponse response) {
        if (!mSendingReminders) {
            hideProgressDialog();
        }

        sFeedbackDisplay.showConfirm(R.string.sent_invites, this);

        // reload everything from the api after the batch request
        resetAll();
    }

    @Subscribe
    public void receiveError(ResponseError responseError) {
        if (responseError != null && responseError.getExpectedResponseClass() != null) {
            SNLog.w(this, "error calling api: " + responseError.getErrorMessage().getErrorMessage());
        }

        hideProgressDialog();
        setRefreshingStateChanged(false);

        if (responseError == null
                || responseError.getExpectedResponseClass() == null
                || responseError.getExpectedResponseClass() == RosterPlayerCollection.class
                || responseError.getExpectedResponseClass() == EventInvitationCollection.class) {

            sFeedbackDisplay.showError(R.string.error_team_rsvp, this);
        }
    }

    /**
     * Adds a divider inset by 65 dp converted to pixels, plus sticky section headers; the header
     * decoration is told to invalidate its headers on every full data-set change so they match the
     * rebuilt rows.
     */
    private void setupListDecorators() {
        DividerItemDecoration divider =
                new DividerItemDecoration(this,
                                          LinearLayoutManager.VERTICAL);

        divider.setMargins((int) Device.convertDpToPixel(65), 0);
        mRecyclerView.addItemDecoration(divider);

        mHeaderDecorator = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(mHeaderDecorator);

        // refresh sticky headers when the data changes
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mHeaderDecorator.invalidateHeaders();
            }
        });
    }
}
