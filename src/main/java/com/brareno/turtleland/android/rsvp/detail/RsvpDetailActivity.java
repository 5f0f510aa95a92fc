/*
 * Shows one event's invitations as an editable RSVP list and posts the changed responses. onCreate
 * reads the event from an attached GameEvent model or from intent extras and picks one of four
 * modes. It then loads invitations and roster players, either from the local cache or through
 * ApiEndPointManager requests whose results come back to the @Subscribe methods.
 * getRsvpDetailItems pairs each invitation with the roster player of the same persona to build
 * adapter rows, and populateEventInformation fills the header from the first invitation. Saving
 * runs through processRsvps, which counts its posts in mSavingRsvpCount so receiveEventRsvp can
 * finish once the last reply returns.
 */
package com.brareno.turtleland.android.rsvp.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.EventInvitationsApiParams;
import com.brareno.android.api.eventbus.apiparams.EventRsvpApiParams;
import com.brareno.android.api.eventbus.apiparams.MyEventInvitationsApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v1.GameEvent;
import com.brareno.android.api.models.v2.EventInvitation;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.result.EventInvitationCollection;
import com.brareno.android.api.models.v2.result.EventRsvpResponse;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.base.BaseActivity;
import com.brareno.turtleland.android.base.BaseTeamActivity;
import com.brareno.turtleland.android.plugin.GoogleAnalyticsPlugin;
import com.brareno.turtleland.android.rsvp.RecurringEventRsvpDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Activity for RSVPing to events, managing rsvps, and sending rsvps
 */
public class RsvpDetailActivity extends BaseTeamActivity {

    /**
     * Extra keys read in onCreate when no GameEvent model is attached; KEY_EVENT_INVITATION_ID
     * instead holds an int array of invitation ids and is always read.
     */
    public static final String KEY_EVENT_INVITATION_ID = "EVENT_INVITATION_ID";
    public static final String KEY_EVENT_ID = "EVENT_ID";
    public static final String KEY_EVENT_DATE = "EVENT_DATE";
    public static final String KEY_SEASON_ID = "SEASON_ID";
    public static final String KEY_EVENT_END_DATE = "EVENT_END_DATE";
    public static final String KEY_RECURRING_EVENT = "RECURRING_EVENT";
    public static final String KEY_EVENT_ALL_DAY = "ALLDAY_EVENT";
    public static final String GA_SCREEN_NAME = "RSVP Detail Page";
    public static final String GA_NEW_NOTE = "New Note";
    public static final String GA_MODIFIED_NOTE = "Modified Note";
    public static final String GA_SAVE_RSVP = "Save RSVP";
    /**
     * Staleness limit handed to epm.getIfStale when the roster is requested in
     * hitRosterPlayersApi.
     */
    private static final int    ROSTER_PLAYER_STALENESS = 300;

    /**
     * Event model attached to the activity; when present, its id, dates, recurrence and all-day
     * flag take precedence over the intent extras.
     */
    private GameEvent mEvent;

    /** Adapter for the rsvp detail list */
    private RsvpDetailAdapter mAdapter;

    /** Current Mode that is being performed or viewed */
    private int mMode;
    /** id of the current event */
    private String mEventId;

    /** Date of the current event */
    private DateTime mEventDate;

    /**
     * Event end; null when the extras carry no end date. It is passed with the start to
     * DateUtils.getTimeFormat for the header.
     */
    private DateTime mEventEndDate;

    /**
     * When true, the save button opens RecurringEventRsvpDialog, and processRsvps runs only from
     * its OK callback.
     */
    private boolean mRecurringEvent;

    /**
     * When true, the header shows the all-day string instead of a time range and timezone.
     */
    private boolean mAllDayEvent;

    /** Season id of the current event */
    private String mSeasonId;

    /**
     * Extra key whose value is the mode as a string from "1" to "4", which getMode turns into one
     * of the MODE_ constants.
     */
    public static final String MODE = "MODE";
    public static final int MODE_PERSONAS = 1;
    public static final int MODE_MULTI_EDIT = 2;
    public static final int MODE_SEND = 3;
    public static final int MODE_MINE = 4;

    /** holds ids of my personas and all personas selected requiring a rsvp */
    private int[] mIds;
    /** holds the rsvp list */
    private EventInvitationCollection mMyInvites;
    /** rsvp item list mapped to rsvp list and roster list */
    private ArrayList<EventInvitation> mSelected = new ArrayList<>();
    /** holds roster players to map to rsvp list */
    private RosterPlayerCollection mRosterPlayers;
    /**
     * Number of rsvps that are being saved that are expected
     * to get a response.
     */
    private int mSavingRsvpCount;

    /**
     * Empty override; the loading for this screen starts from onCreate instead.
     */
    @Override
    protected void onV2TeamReady(){}

    /**
     * Header and action views, bound in onCreate from activity_rsvp_detail.
     */
    TextView mContextName;
    TextView mEventDateView;
    TextView mEventLocation;
    TextView mInviteInfo;
    Button mActionButton;

    RecyclerView mRecyclerView;

    /**
     * Date sent with every RSVP post. It is set from the event start only when the recurring
     * dialog returns item 0; otherwise it stays null.
     */
    private LocalDate mRsvpExceptionDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rsvp_detail, BaseActivity.ScreenType.Inner);

        setActionBarSubTitle(getString(R.string.rsvp));

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_rsvp_detail_list);
        mContextName = (TextView) findViewById(R.id.tv_context_name);
        mEventDateView = (TextView) findViewById(R.id.tv_event_date);
        mEventLocation = (TextView) findViewById(R.id.tv_event_location);
        mInviteInfo = (TextView) findViewById(R.id.tv_invite_info);
        mActionButton = (Button) findViewById(R.id.btn_action_bar);

        Bundle b = getIntent().getExtras();
        if(b != null) {
            try {
                mIds = b.getIntArray(KEY_EVENT_INVITATION_ID);
                // A missing MODE extra defaults to "1", which gives MODE_PERSONAS.
                mMode = getMode(b.getString(MODE, "1"));
                mSeasonId = b.getString(KEY_SEASON_ID, "");
                mEvent = getModel(GameEvent.class);
                if (mEvent != null) {
                    mEventId = String.valueOf(mEvent.id);
                    mEventDate = mEvent.start_date_time;
                    mEventEndDate = mEvent.end_date_time;
                    // A null recur_interval and the value "none" both mean a one-off event.
                    mRecurringEvent = mEvent.recur_interval != null && !"none".equals(mEvent.recur_interval);
                    mAllDayEvent = mEvent.all_day_event;
                } else {
                    mEventId = b.getString(KEY_EVENT_ID, "");
                    // With a missing start date the empty default makes parse throw, so it must be
                    // supplied when no GameEvent model is attached; the end date is optional.
                    mEventDate = DateTime.parse(b.getString(KEY_EVENT_DATE, ""));
                    String endDate = b.getString(KEY_EVENT_END_DATE);
                    mEventEndDate = TextUtils.isEmpty(endDate) ? null : DateTime.parse(endDate);
                    // Only the exact string "true" sets these flags; any other or missing value
                    // leaves them false.
                    mRecurringEvent = ("true".equals(b.getString(KEY_RECURRING_EVENT, "")));
                    mAllDayEvent = ("true".equals(b.getString(KEY_EVENT_ALL_DAY, "")));
                }
            } catch (IllegalArgumentException e) {
                // DateTime.parse reports a malformed or empty date this way. Finishing and
                // returning skips all view setup for an event without a usable date.
                finish();
                return;
            }
        }

        mAdapter = new RsvpDetailAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mRsvpExceptionDate = null;

        // Save stays disabled until rsvpEdited sees a modified row; only MODE_SEND enables it up
        // front, in the switch below.
        setActionButtonEnabled(false);
        mActionButton.setVisibility(View.VISIBLE);
        setActionButtonIcon(R.drawable.ic_action_save);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mRecurringEvent){
                    RecurringEventRsvpDialog.showRecurringEventRsvpDialog(RsvpDetailActivity.this, new RecurringEventRsvpDialog.RecurringEventRsvpDialogListener() {
                        @Override
                        public void onRecurringEventRsvpDialogOk(int selectedItem) {
                            if(selectedItem == 0){
                                // Choice 0 makes every post carry the event start as a LocalDate.
                                // Other choices leave the date null, so processRsvps may add a
                                // separate dated post for exception rows.
                                mRsvpExceptionDate = new LocalDate(mEventDate);
                            }
                            processRsvps();
                        }
                    });
                } else {
                    processRsvps();
                }
            }
        });

        switch (mMode) {
            case MODE_PERSONAS:
                setActionBarSubTitle(getString(R.string.rsvp));
                getRsvpList();
                break;
            case MODE_MULTI_EDIT:
                setActionBarSubTitle(getString(R.string.rsvps));
                getRsvpList();
                break;
            case MODE_SEND:
                setActionBarSubTitle(getString(R.string.send_rsvp));
                setActionButtonEnabled(true);
                getRsvpList();
                break;
            case MODE_MINE:
                setActionBarSubTitle(getString(R.string.rsvp));
                // With ids, this user's invitations are requested after the local roster is read.
                // With more than one id the mode becomes MODE_PERSONAS, so receiveEventInvitations
                // shows the whole returned list through populateRsvpListIfReady instead of
                // filtering it by ids.
                if(mIds != null && mIds.length > 0){
                    getMyRsvpList();
                    if(mIds.length > 1) {
                        mMode = MODE_PERSONAS;
                    }
                } else {
                    // Without ids, both requests run at once, and populateRsvpListIfReady waits
                    // until both the invitations and the roster are present.
                    hitMyEventInvitesApi();
                    hitRosterPlayersApi();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsPlugin.sendViewVisible(GA_SCREEN_NAME);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private int getMode(String id) {
        // Unknown strings fall back to MODE_PERSONAS, so "7" gives the same result as "1".
        int retId = MODE_PERSONAS;
        switch (id) {
            case "1":
                retId = MODE_PERSONAS;
                break;
            case "2":
                retId = MODE_MULTI_EDIT;
                break;
            case "3":
                retId = MODE_SEND;
                break;
            case "4":
                retId = MODE_MINE;
                break;
        }
        return retId;
    }

    /**
     * If any of the rsvps have been edited, enables the save button
     */
    public void rsvpEdited(){
        // A single row with mModified enables save; when no row has it, the button is disabled
        // again.
        boolean modified = false;
        for(RsvpDetailItem rdi : mAdapter.getItems()){
            if(rdi.mModified){
                modified = true;
                break;
            }
        }
        setActionButtonEnabled(modified);
    }

    private void hitMyEventInvitesApi(){
        // Does nothing for an empty event id. Otherwise the date is sent as yyyy-MM-dd, the result
        // of epm.get is not used here, and the reply is handled by the @Subscribe methods.
        if(!TextUtils.isEmpty(mEventId)) {
            final MyEventInvitationsApiParams params = new MyEventInvitationsApiParams();
            ApiEndPointManager<MyEventInvitationsApiParams> epm = new ApiEndPointManager<>();
            params.event_id = mEventId;
            params.date = mEventDate.toString("yyyy-MM-dd");
            params.setSportsVersionV1();
            showProgressDialog(R.string.loading);
            epm.get(params);
        }
    }

    private void hitRosterPlayersApi(){
        if (mV1Team != null) {
            final RosterPlayersApiParams params = new RosterPlayersApiParams();
            ApiEndPointManager<RosterPlayersApiParams> epm = new ApiEndPointManager<>();
            params.team_id = String.valueOf(mV1Team.id);
            params.season_id = mSeasonId;
            params.setSportsVersionV1();
            params.useCollectionModel();
            showProgressDialog(R.string.loading);
            // A non-null roster is handled at once via receiveRosterPlayers, which also closes the
            // loading dialog if the invitations are already in.
            RosterPlayerCollection rosterPlayers = epm.getIfStale(params, ROSTER_PLAYER_STALENESS);
            if (rosterPlayers != null) {
                receiveRosterPlayers(rosterPlayers);
            }
        }
    }

    private void getRsvpList() {
        // Get the params
        EventInvitationsApiParams params = new EventInvitationsApiParams();
        params.event_id = mEventId;
        params.date = mEventDate.toString("yyyy-MM-dd");

        // V1 item
        if (mV1Team != null) {
            params.team_id = String.valueOf(mV1Team.id);
        }
        params.setSportsVersionV1();

        // initialize our API params object with the correct parameters
        ApiEndPointManager<EventInvitationsApiParams> epm = new ApiEndPointManager<>();

        // Reads the local cache only and sends no request, so a cache miss leaves the list empty.
        EventInvitationCollection invites = epm.getLocal(params);

        if ( invites != null ) {
            // post the invites
            mSelected = invites.getByInvitationIds(mIds);
            // Keeps only the invitations whose ids were passed in; if none match, nothing is
            // shown.
            if(mSelected.size() == 0) {
                return;
            }
            //Roster players are needed for a persona based list
            getLocalRosterPlayers();

            // override the view based on the mode
            switch (mMode) {
                // One row per selected invitation, each paired with its roster player; a missing
                // local roster gives rows without players.
                case MODE_PERSONAS:
                    // override adapter items based on selected invitations
                    mAdapter.setItems(getRsvpDetailItems(mSelected,
                            mRosterPlayers == null ? new ArrayList<RosterPlayer>() : mRosterPlayers.result));
                    populateEventInformation(mSelected.get(0));
                    break;
                // One combined row stands for all selected invitations, and processRsvps later
                // applies its response to each of them.
                case MODE_MULTI_EDIT:
                    mAdapter.addItem(getMultiEditRsvp());
                    populateEventInformation(mSelected.get(0));
                    break;
                // The same combined row, flagged as a reminder; no event header is filled in this
                // mode.
                case MODE_SEND:
                    RsvpDetailItem rdi = getMultiEditRsvp();
                    rdi.isRsvpReminder = true;
                    mAdapter.addItem(rdi);
                    break;
            }
        }

    }

    private void getMyRsvpList() {
        if (mV1Team == null) {
            // Without a team, only the error is logged: no request is sent and no dialog is shown.
            SNLog.e(this, "mV1Team is null, the team json is " + mTeamModelJson);
        } else {
            // Get the params
            MyEventInvitationsApiParams params = new MyEventInvitationsApiParams();
            // initialize our API params object with the correct parameters
            ApiEndPointManager<MyEventInvitationsApiParams> epm = new ApiEndPointManager<>();
            params.team_id = String.valueOf(mV1Team.id);
            params.event_id = mEventId;
            params.date = mEventDate.toString("yyyy-MM-dd");
            params.setSportsVersionV1();

            // The local roster is read before the request so that receiveEventInvitations can pair
            // rows with players.
            getLocalRosterPlayers();
            showProgressDialog(R.string.loading);
            epm.get(params);
        }
    }

    /**
     * Populate info that relates to the event info section
     */
    private void populateEventInformation(EventInvitation invite) {
        // The header stays unfilled when the invitation or its event is missing.
        if(invite == null || invite.event == null) {
            return;
        }
        mContextName.setText(invite.event.title);
        // Builds "<long date>, <time range><short timezone>", or "<long date>, <all-day text>" for
        // all-day events.
        String eventDateText = DateUtils.getDateFormatLong(this, mEventDate) + ", ";
        String timeText = mAllDayEvent ? getString(R.string.all_day_event) :
                DateUtils.getTimeFormat(this, mEventDate, mEventEndDate)
                + DateUtils.getLocalTimezoneShort(this, mEventDate);
        eventDateText += timeText;
        mEventDateView.setText(eventDateText);

        if (TextUtils.isEmpty(invite.event.location)) {
            mEventLocation.setVisibility(View.GONE);
        } else {
            mEventLocation.setVisibility(View.VISIBLE);
            mEventLocation.setText(invite.event.location);
        }

        if (TextUtils.isEmpty(invite.event.description)){
            mInviteInfo.setVisibility(View.GONE);
        } else {
            mInviteInfo.setVisibility(View.VISIBLE);
            // The HTML description is shown as plain text. When the raw HTML is longer than 100
            // characters, the view becomes scrollable.
            mInviteInfo.setText(Html.fromHtml(invite.event.description).toString());
            if(invite.event.description.length() > 100) {
                mInviteInfo.setMovementMethod(new ScrollingMovementMethod());
            }
        }
    }

    /**
     * Shows every invitation from the last bus result; only populateRsvpListIfReady calls this,
     * after checking that mMyInvites and mRosterPlayers are set.
     */
    private void populateRsvpList() {
        // use the received invitations, mMyInvites
        mSelected = mMyInvites.result;
        // override adapter items based on my invites
        mAdapter.setItems(getRsvpDetailItems(mSelected, mRosterPlayers.result));
    }

    /**
     * Builds rows in invitation order and attaches the first roster player whose persona_id equals
     * the invitation's persona id; an unmatched invitation gets a row with no player. Each
     * invitation scans the whole roster.
     */
    private ArrayList<RsvpDetailItem> getRsvpDetailItems(List<EventInvitation> invites, List<RosterPlayer> rosterPlayers) {
        ArrayList<RsvpDetailItem> items = new ArrayList<>();
        for(EventInvitation ei : invites){
            RsvpDetailItem rdi = new RsvpDetailItem(ei);
            for(RosterPlayer rp : rosterPlayers){
                if(ei.persona.id == rp.persona_id) {
                    rdi.setRosterPlayer(rp);
                    break;
                }
            }
            items.add(rdi);
        }
        return items;
    }

    /**
     * Replaces mRosterPlayers with whatever the local cache holds, which may be null; without a
     * team the field is left unchanged.
     */
    private void getLocalRosterPlayers(){
        if (mV1Team != null) {
            RosterPlayersApiParams rpParams = new RosterPlayersApiParams();
            ApiEndPointManager<RosterPlayersApiParams> epm = new ApiEndPointManager<>();
            rpParams.team_id = String.valueOf(mV1Team.id);
            rpParams.season_id = mSeasonId;
            rpParams.setSportsVersionV1();
            rpParams.useCollectionModel();
            mRosterPlayers = epm.getLocal(rpParams);
        }
    }

    /**
     * post rsvp updates to server
     */
    private void processRsvps() {
        GoogleAnalyticsPlugin.sendButtonPress(GA_SAVE_RSVP);
        // get the data
        List<RsvpDetailItem> invitationsItems = mAdapter.getItems();

        // Reset so the count covers only the posts made by this save.
        mSavingRsvpCount = 0;
        // validate the notes
        for(RsvpDetailItem item : invitationsItems){
            if(item.mModel.event_rsvp != null) {
                if (!item.mModel.event_rsvp.hasResponded() && !TextUtils.isEmpty(item.mModel.event_rsvp.note)) {
                    // notes have been added for non-responded, show error
                    sFeedbackDisplay.showError(R.string.error_set_rsvp_response, this);
                    return;
                }
            }
        }

        // Gather rsvp and submit
        for(RsvpDetailItem item : invitationsItems){
            // If we haven't added rsvp, don't save it, if there have been no changes, don't save it
            if(item.mModel.event_rsvp != null) {
                // Rows without a response or without changes are skipped. If no row qualifies,
                // nothing is posted, the count stays 0 and the activity stays open.
                if (item.mModel.event_rsvp.hasResponded() && item.mModified) {
                    // In multi-edit mode the combined row's response and note go to every selected
                    // invitation.
                    for(EventInvitation invite : mMode == MODE_MULTI_EDIT ? mSelected : Collections.singletonList(item.mModel)) {
                        // add rsvp
                        final EventRsvpApiParams params = new EventRsvpApiParams();
                        // Response and note always come from the row's model, while invite
                        // supplies the id; for the combined multi-edit row, this spreads one
                        // answer over every selected invitation.
                        params.setRsvpPayload(invite.id, item.mModel.event_rsvp.response, item.mModel.event_rsvp.note, mRsvpExceptionDate);
                        new ApiEndPointManager<EventRsvpApiParams>().post(params);
                        // The saving dialog is shown once, on the first post.
                        if (mSavingRsvpCount == 0) {
                            showProgressDialog(R.string.saving);
                        }
                        mSavingRsvpCount++;

                        // An exception row saved without a dialog date gets a second post carrying
                        // the event date and is counted twice. For example, multi-edit over 3
                        // invitations with an exception row gives 6 posts, and the activity
                        // finishes after the sixth reply.
                        if(mRsvpExceptionDate == null && item.mModel.event_rsvp.is_exception) {
                            final EventRsvpApiParams paramsDate = new EventRsvpApiParams();
                            paramsDate.setRsvpPayload(invite.id, item.mModel.event_rsvp.response, item.mModel.event_rsvp.note, new LocalDate(mEventDate));
                            new ApiEndPointManager<EventRsvpApiParams>().post(paramsDate);
                            mSavingRsvpCount++;
                        }
                    }

                    // If note has been modified, track it
                    if(item.mNoteAdded){
                        // Analytics are sent once per row, not once per posted invitation.
                        GoogleAnalyticsPlugin.sendRsvpEvent(GA_NEW_NOTE);
                    }
                    if(item.mNoteModified){
                        GoogleAnalyticsPlugin.sendRsvpEvent(GA_MODIFIED_NOTE);
                    }
                }
            }
        }
    }

    private RsvpDetailItem getMultiEditRsvp(){
        // populate for getting status and note
        final EventInvitation eventInvitation = new EventInvitation(mSelected.get(0));
        // The combined row starts from new EventInvitation(mSelected.get(0)); its persona is
        // renamed using the selection count, and its rsvp id is zeroed.
        eventInvitation.persona.first_name = String.format(this.getString(R.string.multi_rsvp_name_format), mSelected.size());
        eventInvitation.persona.last_name = "";
        eventInvitation.event_rsvp.id = 0;
        if(mMode == MODE_MULTI_EDIT){
            eventInvitation.event_rsvp.setRsvpStatus(3);
        }

        final RsvpDetailItem rdi = new RsvpDetailItem(eventInvitation);
        RosterPlayer rp;
        // Up to three avatars come from the roster players of the first three selected personas; a
        // missing roster, player or thumbnail gives an empty string.
        if(mSelected.size() > 0){
            rp = mRosterPlayers == null ? null : mRosterPlayers.getByPersona(mSelected.get(0).persona.id);
            rdi.mUserIcon1 = rp != null && rp.thumbnails != null ? rp.thumbnails.medium : "";
        }
        if(mSelected.size() > 1){
            rp = mRosterPlayers == null ? null : mRosterPlayers.getByPersona(mSelected.get(1).persona.id);
            rdi.mUserIcon2 = rp != null && rp.thumbnails != null ? rp.thumbnails.medium : "";
        }
        if(mSelected.size() > 2){
            rp = mRosterPlayers == null ? null : mRosterPlayers.getByPersona(mSelected.get(2).persona.id);
            rdi.mUserIcon3 = rp != null && rp.thumbnails != null ? rp.thumbnails.medium : "";
        }

        return rdi;
    }

    private void populateRsvpListIfReady() {
        // Runs only once both the invitations and the roster are set, so whichever of the two
        // replies arrives last fills the list and closes the loading dialog.
        if(mMyInvites != null && mRosterPlayers != null){
            hideProgressDialog();
            populateRsvpList();
            if(mMyInvites.result != null && mMyInvites.result.size() > 0) {
                populateEventInformation(mMyInvites.result.get(0));
            }
        }
    }

    // --------------------------------------------------------------------------------------------
    //
    // BEGIN EVENT BUS RECEIVE METHODS
    //
    // --------------------------------------------------------------------------------------------

    @Subscribe
    public void receiveEventRsvp(EventRsvpResponse eventRsvpResponse) {
        // Each reply undoes one increment from processRsvps. The reply that brings the count back
        // to 0 closes the dialog and is passed to finishWithResult.
        mSavingRsvpCount--;
        if(mSavingRsvpCount == 0) {
            hideProgressDialog();
            setSuccessMsg(R.string.save_rsvps);
            finishWithResult(eventRsvpResponse);
        }
    }

    /**
     * rsvp list received, kick off update of invite info based on the mode
     *
     * @param eventInvitations the rsvp list
     */
    @Subscribe
    public void receiveEventInvitations(final EventInvitationCollection eventInvitations) {
        // keep the rsvp list around
        mMyInvites = eventInvitations;

        // In MODE_MINE, only invitations matching mIds are shown, without waiting for the roster;
        // onCreate has already moved calls with more than one id to MODE_PERSONAS.
        if(mMode == MODE_MINE){
            mSelected = mMyInvites.getByIds(mIds);
            if(mSelected.size() == 0) {
                // No match closes the dialog and leaves the list empty.
                hideProgressDialog();
                return;
            }
            //Roster players are needed for a persona based list
            mAdapter.setItems(getRsvpDetailItems(mSelected,
                    mRosterPlayers == null ? new ArrayList<RosterPlayer>() : mRosterPlayers.result));
            populateEventInformation(mSelected.get(0));
            hideProgressDialog();
        } else {
            populateRsvpListIfReady();
        }
    }

    /**
     * roster players received
     *
     * @param rosterPlayers list of roster players
     */
    @Subscribe
    public void receiveRosterPlayers(final RosterPlayerCollection rosterPlayers) {
        // once we receive our roster list, populate the rsvp detail list
        mRosterPlayers = rosterPlayers;
        populateRsvpListIfReady();
    }

    @Subscribe
    public void receiveError(ResponseError responseError) {

        hideProgressDialog();
        // Failures to load either list get one message and save failures get another; any other
        // error only closes the dialog.
        if(responseError.getExpectedResponseClass() == EventInvitationCollection.class
                || responseError.getExpectedResponseClass() == RosterPlayerCollection.class) {
            sFeedbackDisplay.showError(R.string.error_team_rsvp, this);
        }
        if(responseError.getExpectedResponseClass() == EventRsvpResponse.class) {
            sFeedbackDisplay.showError(R.string.error_saving_rsvp, this);
        }
    }
}
