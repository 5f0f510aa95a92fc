/*
 * Exercises the team RSVP screen launched as an admin coach for the non-recurring practice: the
 * five members with their status codes and section headers, inviting or opening a member by tap,
 * the status filter buttons and their counts, and edit mode's select all, invite and Manage. setUp
 * waits for all five rows before any test runs. shown renders the adapter's current rows as
 * title:status so whole lists can be compared, and tearDown hands cleanup to
 * TurtlelandTestSupport.
 */
package com.brareno.turtleland.android.rsvp.team;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandTestSupport;
import com.brareno.turtleland.android.rsvp.RsvpTestSupport;
import com.brareno.turtleland.android.rsvp.detail.RsvpDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeamRsvpsActivityTest {
    private TeamRsvpsActivity mActivity;
    private RecyclerView mList;
    private TeamRsvpAdapter mAdapter;

    @Before
    public void setUp() throws Exception {
        RsvpTestSupport.setUp("coach", true);
        mActivity = TurtlelandTestSupport.start(TeamRsvpsActivity.class, RsvpTestSupport.teamRsvps("none"));
        mList = (RecyclerView) mActivity.findViewById(R.id.rv_team_rsvp_list);
        mAdapter = (TeamRsvpAdapter) mList.getAdapter();
        ApiTestSupport.await(() -> mAdapter.getItemCount() == 5);
    }

    @After
    public void tearDown() {
        TurtlelandTestSupport.tearDown();
    }

    /**
     * Reads the adapter, not the views, so it lists only the rows the filters let through, each as
     * title and status code joined by a colon, such as "name:0".
     */
    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            rows.add(mAdapter.getItem(i).title + ":" + mAdapter.getItem(i).rsvpStatus);
        }
        return rows;
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    @Test
    public void membersShowGroupedWithTheirStatusAndOneIsInvitedOrOpened() throws Exception {
        // players, then coach and staff under one header; 4 invited without an answer, 0 not invited
        assertEquals(Arrays.asList("Alex Kim:4", "Sam Lee:3", "Taylor Brooks:0", "Casey Morgan:1", "Morgan Diaz:0"), shown());
        // Header ids are string resources: row 2 still falls under players, row 3 starts staff and
        // row 4 shares its header.
        assertEquals(R.string.cap_player, mAdapter.getHeaderId(2));
        assertEquals(R.string.cap_staff, mAdapter.getHeaderId(3));
        assertEquals(mAdapter.getHeaderId(3), mAdapter.getHeaderId(4));

        // Row 2's status is 0, so a tap asks to invite instead of opening; confirming turns only
        // that row to 4, and row 4, also at 0, stays as it was.
        ApiTestSupport.tap(mList, 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ApiTestSupport.await(() -> shown().contains("Taylor Brooks:4"));
        assertEquals("Morgan Diaz:0", shown().get(4));

        // Row 1 already has an answer, so its tap starts the detail screen in MODE "1" for its one
        // invitation, 7002.
        ApiTestSupport.tap(mList, 1);
        Intent detail = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(RsvpDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("team_id"));
        assertArrayEquals(new int[] {7002}, detail.getIntArrayExtra("EVENT_INVITATION_ID"));
        assertEquals("1", detail.getStringExtra("MODE"));
    }

    @Test
    public void filtersShowTheChosenStatusesWhileCountsCoverEveryRow() throws Exception {
        // The two rows at status 0 give the Not Sent count of 2, and the reminder button counts
        // the five rows shown.
        assertEquals("2\nNot Sent", text(R.id.fb_not_sent));
        assertEquals("1\nPending", text(R.id.fb_pending));
        assertEquals("Invite / Remind (5)", text(R.id.btn_reminder));

        mActivity.findViewById(R.id.fb_not_sent).performClick();
        ApiTestSupport.await(() -> mAdapter.getItemCount() == 2);
        // With Not Sent on, only the two status-0 rows remain and the button offers Invite for
        // both.
        assertEquals(Arrays.asList("Taylor Brooks:0", "Morgan Diaz:0"), shown());
        assertEquals("Invite (2)", text(R.id.btn_reminder));

        mActivity.findViewById(R.id.fb_yes).performClick();
        ApiTestSupport.await(() -> mAdapter.getItemCount() == 3);
        mActivity.findViewById(R.id.fb_not_sent).performClick();
        ApiTestSupport.await(() -> mAdapter.getItemCount() == 1);
        // Filters combine: Yes adds a row, giving three; switching Not Sent off leaves only the
        // status-1 row, while getCount(0) still reports both status-0 rows.
        assertEquals(Arrays.asList("Casey Morgan:1"), shown());
        assertEquals("Remind (1)", text(R.id.btn_reminder));
        assertEquals(2, mAdapter.getCount(0));

        // turning the last filter off shows everything again
        mActivity.findViewById(R.id.fb_yes).performClick();
        ApiTestSupport.await(() -> mAdapter.getItemCount() == 5);
    }

    @Test
    public void editModeInvitesEverySelectedMemberAndManagesTheSelection() throws Exception {
        View manage = mActivity.findViewById(R.id.btn_manage);
        // The action bar button starts edit mode, where Manage stays hidden until rows are
        // selected.
        mActivity.findViewById(R.id.btn_action_bar).performClick();
        assertEquals(View.GONE, manage.getVisibility());
        mActivity.findViewById(R.id.btn_select_all).performClick();
        assertEquals(5, mAdapter.getSelectedCount());
        assertEquals("Deselect All", text(R.id.btn_select_all));
        mActivity.findViewById(R.id.btn_reminder).performClick();
        // Inviting the whole selection reaches only the two uninvited rows: status 0 drops from
        // two to none and status 4 rises from one to three.
        ApiTestSupport.await(() -> mAdapter.getCount(0) == 0 && mAdapter.getCount(4) == 3);

        // Pressed again before picking rows, so that the two taps select them and make Manage
        // visible.
        mActivity.findViewById(R.id.btn_action_bar).performClick();
        ApiTestSupport.tap(mList, 0);
        ApiTestSupport.tap(mList, 1);
        assertEquals(View.VISIBLE, manage.getVisibility());
        manage.performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals("2", detail.getStringExtra("MODE"));
        // Manage opens the detail screen in MODE "2" with row 0's invitation 7003 ahead of row 1's
        // 7002.
        assertArrayEquals(new int[] {7003, 7002}, detail.getIntArrayExtra("EVENT_INVITATION_ID"));
    }
}
