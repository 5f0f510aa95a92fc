/*
 * Drives the RSVP detail screen the way the team RSVP screen opens it: each test launches the team
 * screen as an admin coach, taps one or more rows and replays the intent the team screen started
 * into a fresh detail activity. Answers go on the first detail row and are saved with the action
 * bar button. The saved RSVP is read back from the JSON result the finishing screen returns. The
 * fields carry the current detail screen between open or start, the helpers and tearDown.
 */
package com.brareno.turtleland.android.rsvp.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.rsvp.RsvpTestSupport;
import com.brareno.turtleland.android.rsvp.team.TeamRsvpsActivity;

import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RsvpDetailActivityTest {
    /**
     * Replaced by every call to start, so a test that opens a second screen must destroy the first
     * itself, as the shared-game test does; tearDown only reaches the last one.
     */
    private ActivityController<RsvpDetailActivity> mController;
    private RsvpDetailActivity mActivity;
    /**
     * The first row of the detail list, where answer clicks and types; set by open only, not by
     * start.
     */
    private View mRow;

    @Before
    public void setUp() throws Exception {
        RsvpTestSupport.setUp("coach", true);
    }

    @After
    public void tearDown() {
        // A screen that already finished, after a save or because it closed itself on its extras,
        // is left alone; every test must start a screen first, since this reads mActivity.
        if (!mActivity.isFinishing()) {
            mController.pause().stop().destroy();
        }
    }

    /**
     * Opens the member's RSVP from the team's RSVPs, as a tap on the row does; several members'
     * RSVPs, as Edit, a tap on each row and Manage do.
     */
    private void open(String recurInterval, int... positions) throws Exception {
        open(RsvpTestSupport.teamRsvps(recurInterval), positions);
    }

    /**
     * With one position the tap itself starts the detail screen; with several, the action bar
     * button is pressed first so the taps select rows, and Manage starts the screen. For example
     * open("none", 0, 1) selects rows 0 and 1 and sends invitations 7003 and 7002. The team screen
     * is only paused and stopped after its started intent has been taken.
     */
    private void open(Intent teamRsvps, int... positions) throws Exception {
        ActivityController<TeamRsvpsActivity> team = Robolectric.buildActivity(TeamRsvpsActivity.class, teamRsvps).setup();
        final RecyclerView teamList = (RecyclerView) team.get().findViewById(R.id.rv_team_rsvp_list);
        // The team list fills after launch; tapping before all five members are there would miss
        // rows.
        ApiTestSupport.await(() -> teamList.getAdapter().getItemCount() == 5);
        if (positions.length > 1) {
            team.get().findViewById(R.id.btn_action_bar).performClick();
        }
        for (int position : positions) {
            ApiTestSupport.tap(teamList, position);
        }
        if (positions.length > 1) {
            team.get().findViewById(R.id.btn_manage).performClick();
        }
        Intent intent = shadowOf(team.get()).getNextStartedActivityForResult().intent;
        team.pause().stop();

        start(intent);
        final RecyclerView list = (RecyclerView) mActivity.findViewById(R.id.rv_rsvp_detail_list);
        mRow = ApiTestSupport.row(list, 0);
    }

    private void start(Intent intent) {
        mController = Robolectric.buildActivity(RsvpDetailActivity.class, intent).setup();
        mActivity = mController.get();
    }

    /**
     * response is a radio button id such as R.id.rb_rsvp_yes; the note may be empty, as in the
     * managing test.
     */
    private void answer(int response, String note) {
        mRow.findViewById(response).performClick();
        ((EditText) mRow.findViewById(R.id.et_rsvp_note)).setText(note);
    }

    /** The saved RSVP the screen hands back. */
    private JSONObject saved() throws Exception {
        // The result is only set once the screen finishes after its save, so that is awaited
        // first; the "result" extra is a JSON string whose own "result" object is the saved RSVP.
        ShadowActivity shadow = shadowOf(mActivity);
        ApiTestSupport.await(() -> mActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return new JSONObject(shadow.getResultIntent().getStringExtra("result")).getJSONObject("result");
    }

    @Test
    public void aChangedResponseAndNoteAreSaved() throws Exception {
        open("none", 1);
        // Row 1 opens with its stored Maybe answer, and save stays disabled until something
        // changes.
        assertTrue(((RadioButton) mRow.findViewById(R.id.rb_rsvp_maybe)).isChecked());
        assertEquals("Practice", ((android.widget.TextView) mActivity.findViewById(R.id.tv_context_name)).getText().toString());
        View save = mActivity.findViewById(R.id.btn_action_bar);
        assertFalse(save.isEnabled());

        answer(R.id.rb_rsvp_yes, "On time after all");
        assertTrue(save.isEnabled());
        save.performClick();

        JSONObject rsvp = saved();
        assertEquals("yes", rsvp.getString("response"));
        assertEquals("On time after all", rsvp.getString("note"));
        // With recur_interval "none" the save goes straight through and is_exception comes back
        // false.
        assertFalse(rsvp.getBoolean("is_exception"));
    }

    @Test
    public void managingSeveralRsvpsSavesTheAnswerForEach() throws Exception {
        // Rows 0 and 1 share one detail screen; only its first row is answered, yet both
        // invitations, 7002 and 7003, are expected with "no" in the "rsvps" list that standInList
        // returns.
        open("none", 0, 1);
        answer(R.id.rb_rsvp_no, "");
        mActivity.findViewById(R.id.btn_action_bar).performClick();

        assertEquals("no", saved().getString("response"));
        String rsvps = ApiTestSupport.standInList("rsvps").toString();
        assertTrue(rsvps, rsvps.contains("\"event_invitation_id\":7002,\"response\":\"no\""));
        assertTrue(rsvps, rsvps.contains("\"event_invitation_id\":7003,\"response\":\"no\""));
    }

    @Test
    public void aNoteWithoutAResponseIsRefused() throws Exception {
        open("none", 0);
        ((EditText) mRow.findViewById(R.id.et_rsvp_note)).setText("Will tell you tomorrow");
        mActivity.findViewById(R.id.btn_action_bar).performClick();

        // The message is awaited and the screen must stay open, so nothing is saved or returned.
        ApiTestSupport.await(() -> ApiTestSupport.shows(mActivity, "Choose a response before adding a note."));
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void onARecurringEventTheAnswerCanHoldForThisEventOnly() throws Exception {
        open("weekly", 1);
        answer(R.id.rb_rsvp_no, "");
        mActivity.findViewById(R.id.btn_action_bar).performClick();

        // Saving on a weekly event first asks with a two-item list; the positive button, with no
        // item tapped, saves with is_exception true.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JSONObject rsvp = saved();
        assertEquals("no", rsvp.getString("response"));
        assertTrue(rsvp.getBoolean("is_exception"));
    }

    @Test
    public void onASharedGameOneAndSeveralRsvpsOpenWithoutTheTeamRoster() throws Exception {
        // The team's RSVPs of a shared game load the game's roster, not the team's season roster
        DateTime start = DateTime.now().plusDays(5).withTime(11, 0, 0, 0);
        // The model extra is replaced by a shared game (event 603, game 703) with no
        // recur_interval; the same intent serves both opens below.
        Intent game = RsvpTestSupport.teamRsvps("none").putExtra("model", "{\"id\":603,\"game_id\":703,\"start_date_time\":\""
                + start + "\",\"end_date_time\":\"" + start.plusMinutes(90) + "\",\"all_day_event\":false,\"shared_event\":true}");
        open(game, 1);
        assertEquals("Sam Lee", ApiTestSupport.text(mRow, R.id.tv_rsvp_name));
        // Destroyed here because the second open replaces mController and mActivity, and tearDown
        // would reach only the second screen.
        mController.pause().stop().destroy();

        open(game, 1, 2);
        // Two selected members still give a single row in the detail list.
        assertEquals(1, ((RecyclerView) mActivity.findViewById(R.id.rv_rsvp_detail_list)).getAdapter().getItemCount());
    }

    @Test
    public void withoutItsDateTheScreenClosesAndMyRsvpMissingFromTheAnswerStopsLoading() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RsvpDetailActivity.class).putExtra("team_id", "1")
                .putExtra("EVENT_INVITATION_ID", new int[] {7002}).putExtra("EVENT_ID", "601").putExtra("SEASON_ID", "11");
        // Without EVENT_DATE the screen in MODE "1" finishes right away.
        start(intent.putExtra("MODE", "1"));
        assertTrue(mActivity.isFinishing());

        // Sam's invitation is not among the coach's own
        start(intent.putExtra("MODE", "4").putExtra("EVENT_DATE", RsvpTestSupport.PRACTICE_START.toString()));
        // putExtra changes the same intent, so this start carries the team, invitation, event and
        // season extras plus MODE "4" and the date; the screen must drop its dialog and stay open.
        ApiTestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(mActivity.isFinishing());
    }
}
