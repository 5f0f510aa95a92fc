/*
 * Runs MessageComposeActivity under Robolectric as the coach, started with the team extras that
 * the list and detail screens pass. setUp waits until the recipient picker holds its three
 * entries, and every helper relies on the view fields it fills. Tests type into the To entry to
 * filter the picker and tap a row to add a chip to the To container. They check that Send is
 * enabled only when there is both a recipient and a body. A sent message is checked twice: through
 * the activity's result intent, and by reading the API folders through
 * MessagingTestSupport.folder.
 */
package com.brareno.turtleland.android.messaging.compose;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandTestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.brareno.android.testsupport.ApiTestSupport.await;
import static com.brareno.android.testsupport.ApiTestSupport.shows;
import static com.brareno.android.testsupport.ApiTestSupport.tap;
import static com.brareno.turtleland.android.messaging.MessagingTestSupport.folder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageComposeActivityTest {
    /**
     * Each test gets a newly started activity, and these views are looked up once from it in
     * setUp.
     */
    private MessageComposeActivity mActivity;
    private RecyclerView mPicker;
    private EditText mEntry;
    private ViewGroup mTo;
    private View mSend;

    @Before
    public void setUp() throws Exception {
        // The session belongs to the coach, so the picker lists that user's team and later reads
        // of the coach's Sent folder see what this screen sent.
        TurtlelandTestSupport.setUp("coach");
        // As MessageListActivity.bundleContext and MessageDetailActivity send it
        Intent intent = new Intent();
        intent.putExtra("season_id", "11");
        intent.putExtra("team_id", "1");
        intent.putExtra("team_name", "Rockets U12");
        intent.putExtra("slide_up", true);
        mActivity = TurtlelandTestSupport.start(MessageComposeActivity.class, intent);
        mPicker = (RecyclerView) mActivity.findViewById(R.id.rv_recipient_list);
        mEntry = (EditText) mActivity.findViewById(R.id.et_to_entry);
        mTo = (ViewGroup) mActivity.findViewById(R.id.fl_to_recipients);
        mSend = mActivity.findViewById(R.id.btn_action_bar);
        mEntry.requestFocus();
        // Three entries are the Entire Team row and the two members that the third test lists, so
        // every test starts from the full, unfiltered list.
        await(() -> mPicker.getAdapter().getItemCount() == 3);
    }

    @After
    public void tearDown() {
        TurtlelandTestSupport.tearDown();
    }

    /**
     * Joins each row's first and last name; trim removes the space left when one part is empty, so
     * such a row compares as the other part alone.
     */
    private List<String> shown() throws Exception {
        List<String> names = new ArrayList<>();
        RecipientListAdapter adapter = (RecipientListAdapter) mPicker.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            names.add((adapter.getItem(i).mFirstName + " " + adapter.getItem(i).mLastName).trim());
        }
        return names;
    }

    /**
     * The typed text must match exactly one row, or the await never sees a count of 1; that single
     * row is then tapped to add it as a chip.
     */
    private void pick(String typed) throws Exception {
        mEntry.setText(typed);
        await(() -> mPicker.getAdapter().getItemCount() == 1);
        tap(mPicker, 0);
    }

    /**
     * Reads a child of the To container as text; chips come before the entry, so index 0 is the
     * first chip.
     */
    private String chip(int index) {
        return ((TextView) mTo.getChildAt(index)).getText().toString().trim();
    }

    private void type(int id, String text) {
        ((EditText) mActivity.findViewById(id)).setText(text);
    }

    @Test
    public void aMessageToAPickedMemberIsSentOnceItHasARecipientAndABody() throws Exception {
        // With neither a recipient nor a body, Send starts disabled.
        assertFalse(mSend.isEnabled());
        pick("sa");
        assertEquals("Sam Lee", chip(0));
        assertFalse(mSend.isEnabled());
        type(R.id.et_body, "Bring water.");
        assertTrue(mSend.isEnabled());

        // DEL in the empty entry removes the last chip
        mEntry.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        // One child remains because the container holds the chips plus the entry itself, so with
        // no chips only the entry is left.
        assertEquals(1, mTo.getChildCount());
        // The body is still filled, so the missing recipient alone disables Send again.
        assertFalse(mSend.isEnabled());

        pick("sa");
        type(R.id.et_subject, "Practice");
        mSend.performClick();
        await(mActivity::isFinishing);
        assertEquals("Message sent.", shadowOf(mActivity).getResultIntent().getStringExtra("success_msg"));
        // Folders list newest first, so index 0 is the message just sent to the parent.
        JsonObject received = folder("parent", "Inbox").get(0).getAsJsonObject();
        assertEquals("Practice", received.get("subject").getAsString());
        assertEquals("Bring water.", received.get("body").getAsString());
    }

    @Test
    public void theEntireTeamReplacesMembersAndARefusedMessageShowsTheError() throws Exception {
        pick("sa");
        pick("team");
        // Two children means the Entire Team chip took the member's place, and the entry is the
        // second child.
        assertEquals(2, mTo.getChildCount());
        assertEquals("Entire Team", chip(0));

        // A whitespace-only body ends in the error text being shown, and the activity stays open
        // so the user can correct it.
        type(R.id.et_body, "   ");
        mSend.performClick();
        await(() -> shows(mActivity, "The message could not be sent."));
        assertFalse(mActivity.isFinishing());

        type(R.id.et_body, "Game moved to 10am.");
        mSend.performClick();
        await(mActivity::isFinishing);
        // "all": every roster member of the season
        assertEquals(5, folder("coach", "Sent").get(0).getAsJsonObject().getAsJsonArray("recipients").size());
    }

    @Test
    public void onlyInvitedMembersWhoseAlertsAllowItAreListedAndTypingFiltersThem() throws Exception {
        // Alex Kim's invitation is pending with alerts turned off; Taylor Brooks and Morgan Diaz
        // were never invited.
        assertEquals(Arrays.asList("Entire Team", "Sam Lee", "Casey Morgan"), shown());

        // Matching ignores case, and a partial last name is enough to narrow the list to one row.
        mEntry.setText("LEE");
        await(() -> shown().equals(Arrays.asList("Sam Lee")));
        mEntry.setText("mor");
        await(() -> shown().equals(Arrays.asList("Casey Morgan")));
        // Text that matches nobody empties the picker, and clearing the entry brings back all
        // three rows.
        mEntry.setText("xyz");
        await(() -> mPicker.getAdapter().getItemCount() == 0);
        mEntry.setText("");
        await(() -> mPicker.getAdapter().getItemCount() == 3);
    }
}
