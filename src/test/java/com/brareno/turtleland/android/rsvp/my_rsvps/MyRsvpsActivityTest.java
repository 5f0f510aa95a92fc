/*
 * Follows a member's own RSVP from the list to the detail screen and back: a non-admin parent
 * opens the list, taps the first invitation, saves Yes in a detail screen built from the started
 * intent, and hands that screen's result back to the list, which then shows the new status once
 * restarted.
 */
package com.brareno.turtleland.android.rsvp.my_rsvps;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.rsvp.RsvpTestSupport;
import com.brareno.turtleland.android.rsvp.detail.RsvpDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.brareno.android.testsupport.ApiTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyRsvpsActivityTest {

    @Before
    public void setUp() throws Exception {
        RsvpTestSupport.setUp("parent", false);
    }

    @Test
    public void myInvitationsOpenMyRsvpWhoseSaveShowsBackInTheList() throws Exception {
        // as the team page's RSVP tool starts it
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MyRsvpsActivity.class)
                .putExtra("team_id", "1").putExtra("season_id", "11");
        ActivityController<MyRsvpsActivity> controller = Robolectric.buildActivity(MyRsvpsActivity.class, start).setup();
        MyRsvpsActivity activity = controller.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_my_rsvps_list);
        // The list fills after launch, so rows are read only once both are there.
        ApiTestSupport.await(() -> list.getAdapter().getItemCount() == 2);
        View row = ApiTestSupport.row(list, 0);
        assertEquals("Practice", text(row, R.id.tv_rsvp_event_title));
        assertEquals("Sam Lee", text(row, R.id.tv_rsvp_name));
        assertEquals("Maybe", text(row, R.id.tv_rsvp_status));

        ApiTestSupport.tap(list, 0);
        // A tap opens the detail screen in MODE "4" for that row's single invitation, 7002.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("4", open.getStringExtra("MODE"));
        assertArrayEquals(new int[] {7002}, open.getIntArrayExtra("EVENT_INVITATION_ID"));
        // The list is only stopped, not destroyed, so it can take the result and restart later.
        controller.pause().stop();

        // Built from the very intent the list started, as a launch of that screen would be.
        final RsvpDetailActivity detail = Robolectric.buildActivity(RsvpDetailActivity.class, open).setup().get();
        final RecyclerView detailList = (RecyclerView) detail.findViewById(R.id.rv_rsvp_detail_list);
        View mine = ApiTestSupport.row(detailList, 0);
        mine.findViewById(R.id.rb_rsvp_yes).performClick();
        detail.findViewById(R.id.btn_action_bar).performClick();
        ApiTestSupport.await(() -> detail.isFinishing());

        // The two activities were built separately, so the detail screen's result intent is
        // delivered to the list by hand, paired with the request intent it answers.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        controller.restart().resume();
        // After restart and resume the first row is awaited until its status reads Yes instead of
        // Maybe.
        ApiTestSupport.await(() -> "Yes".equals(text(list.getLayoutManager().findViewByPosition(0), R.id.tv_rsvp_status)));
        controller.pause().stop().destroy();
    }
}
