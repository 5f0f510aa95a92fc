/*
 * Runs MessageListActivity as the coach, with its Inbox, Sent and Trash folders shown as tabs of a
 * ViewPager. Each tab's MessageListFragment is found by the tag that FragmentPagerAdapter gives
 * it, "android:switcher:" plus the pager id and the position. Messages the parent posts through
 * the API change what the coach's lists should show. Tests cover pull to refresh, paging as the
 * list scrolls, edit-mode mark-read and trash, and the Trash tab after the account changes. They
 * also cover whether the new-message button opens compose or a dialog. Fragments exist only after
 * the pager creates them, so tab() polls for them.
 */
package com.brareno.turtleland.android.messaging.lists;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.eventbus.apiparams.TeamMessagesApiParams;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.models.v2.TeamMessage;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.android.views.tabview.TabView;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandLaunchManager;
import com.brareno.turtleland.android.TurtlelandTestSupport;
import com.brareno.turtleland.android.messaging.compose.MessageComposeActivity;
import com.brareno.turtleland.android.messaging.detail.MessageDetailActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.brareno.android.testsupport.ApiTestSupport.await;
import static com.brareno.android.testsupport.ApiTestSupport.tap;
import static com.brareno.turtleland.android.messaging.MessagingTestSupport.call;
import static com.brareno.turtleland.android.messaging.MessagingTestSupport.folder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {
    /**
     * Posting here as the parent adds one message to the coach's Inbox for team 1, season 11; the
     * refresh test shows the count rising from 1 to 2.
     */
    private static final String TO_COACH = "/team_messages?team_id=1&season_id=11";

    @Before
    public void setUp() throws Exception {
        TurtlelandTestSupport.setUp("coach");
    }

    @After
    public void tearDown() {
        TurtlelandTestSupport.tearDown();
    }

    /** As TeamActivity opens the messages of a team. */
    private MessageListActivity start(String teamId, String seasonId) {
        Intent intent = new Intent();
        intent.putExtra("team_id", teamId);
        intent.putExtra("season_id", seasonId);
        return TurtlelandTestSupport.start(MessageListActivity.class, intent);
    }

    private MessageListFragment tab(MessageListActivity activity, int position) throws Exception {
        // The fragment is null until the pager creates it, so the lookup is repeated until it
        // returns a fragment.
        return await(() -> (MessageListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_messages + ":" + position));
    }

    private RecyclerView list(MessageListFragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.rv_message_list);
    }

    private void sendToCoach(String subject) throws Exception {
        // The subject is spliced into the JSON as is, so callers pass plain text without quotes.
        call("POST", TO_COACH, "parent", "{\"message\":{\"subject\":\"" + subject + "\",\"body\":\"Hi\"},\"recipients\":[101]}");
    }

    @Test
    public void foldersAreTabsAndTheInboxListsRefreshesAndOpensAMessage() throws Exception {
        MessageListActivity activity = start("1", "11");
        TabView tabs = (TabView) activity.findViewById(R.id.tbv_messages);
        assertEquals("Inbox", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Sent", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("Trash", ((TextView) tabs.getChildAt(2)).getText().toString());

        MessageListFragment inbox = tab(activity, 0);
        RecyclerView rows = list(inbox);
        // At the start the coach has one message in the Inbox and one in Sent.
        await(() -> rows.getAdapter().getItemCount() == 1);
        await(() -> list(tab(activity, 1)).getAdapter().getItemCount() == 1);

        sendToCoach("Carpool");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) inbox.getView().findViewById(R.id.layout_swipe_refresh);
        ((SwipeRefreshLayout.OnRefreshListener) ApiTestSupport.get(swipe, "mListener")).onRefresh();
        // The new message shows up only because of the refresh, which brings the Inbox to two
        // rows.
        await(() -> rows.getAdapter().getItemCount() == 2);

        // Lists are newest first, so row 1 is the message that was there before and row 0 is the
        // new one.
        tap(rows, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        TeamMessage message = Api.getGson().fromJson(next.getStringExtra(MessageListFragment.MESSAGE_OBJECT_KEY), TeamMessage.class);
        assertEquals("Sam at the tournament", message.subject);
        assertEquals("1", next.getStringExtra("team_id"));
        assertEquals("11", next.getStringExtra("season_id"));
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPageAndStopsAfterTheLast() throws Exception {
        // Thirty new messages plus the one already there make 31, which is one full first page of
        // 30 and a second page of 1.
        for (int i = 0; i < 30; i++) {
            sendToCoach("Note " + i);
        }
        MessageListActivity activity = start("1", "11");
        MessageListFragment inbox = tab(activity, 0);
        RecyclerView rows = list(inbox);
        await(() -> rows.getAdapter().getItemCount() == 30);

        // A large offset reaches the end of the list, which asks for the next page.
        rows.scrollBy(0, 100000);
        await(() -> rows.getAdapter().getItemCount() == 31);
        // Row 30 comes from the second page and is the oldest message.
        assertEquals("Sam at the tournament", ((MessageAdapter) rows.getAdapter()).getItem(30).subject);

        // A scroll after the last page must not ask for a third page; idling the main looper lets
        // any such request run before the page number is read.
        rows.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((TeamMessagesApiParams) ApiTestSupport.get(inbox, "mApiParams")).page);
        // Back from a message: the list starts again from its first page, without doubles
        inbox.onStop();
        inbox.onStart();
        // Restarting reloads only the first page, and after idling the count is still 30, so no
        // rows were appended twice.
        await(() -> rows.getAdapter().getItemCount() == 30);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, rows.getAdapter().getItemCount());
    }

    @Test
    public void editModeMarksTheSelectedMessagesReadAndMovesThemToTrash() throws Exception {
        MessageListActivity activity = start("1", "11");
        View inbox = tab(activity, 0).getView();
        RecyclerView rows = (RecyclerView) inbox.findViewById(R.id.rv_message_list);
        await(() -> rows.getAdapter().getItemCount() == 1);
        View edit = inbox.findViewById(R.id.btn_edit_done);
        View markRead = inbox.findViewById(R.id.btn_mark_read);
        View trash = inbox.findViewById(R.id.btn_trash);

        edit.performClick();
        // Mark-read stays disabled until a row has been selected in edit mode.
        assertFalse(markRead.isEnabled());
        tap(rows, 0);
        assertTrue(markRead.isEnabled());
        markRead.performClick();
        // The read flag is checked on the server, not in the row's look.
        await(() -> folder("coach", "Inbox").get(0).getAsJsonObject().get("read").getAsBoolean());
        await(() -> markRead.getVisibility() == View.GONE);

        // Edit mode is entered again and the same row selected, this time for trash.
        edit.performClick();
        tap(rows, 0);
        trash.performClick();
        await(() -> rows.getAdapter().getItemCount() == 0);
        // The list empties locally, and on the server the message has moved from Inbox to Trash.
        assertEquals(0, folder("coach", "Inbox").size());
        JsonObject trashed = folder("coach", "Trash").get(0).getAsJsonObject();
        assertEquals("Sam at the tournament", trashed.get("subject").getAsString());
    }

    @Test
    public void afterAChangeOfAccountTheTrashOpensWithoutThePreviousUsersMessages() throws Exception {
        // Gives the coach one message in Trash, so any rows left over after the account change
        // would show up in the parent's Trash tab.
        call("PUT", "/team_messages/803", "coach", "{\"mail_folder_name\":\"Trash\"}");
        MessageListActivity coach = start("1", "11");
        ((TabView) coach.findViewById(R.id.tbv_messages)).getChildAt(2).performClick();
        await(() -> list(tab(coach, 2)).getAdapter().getItemCount() == 1);

        // Logs out and signs in as the parent, the same way a user would switch accounts.
        LoginManager.getInstance().performLogout();
        Api.getInstance().setAuthenticated(false);
        ApiTestSupport.signIn("parent");
        MessageListActivity parent = start("1", "11");
        // Waits for the pager's first fragment before switching tabs, so the Trash fragment gets
        // created.
        tab(parent, 0);
        ((TabView) parent.findViewById(R.id.tbv_messages)).getChildAt(2).performClick();
        // Read before the stand-in's answer can be delivered: what the tab shows first.
        MessageListFragment trash = (MessageListFragment) parent.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_messages + ":2");
        // A count of 0 read at once means the tab did not first show the coach's row.
        assertEquals(0, list(trash).getAdapter().getItemCount());
    }

    @Test
    public void newMessageOpensComposeOnlyWhenAMemberMayReceiveMessages() throws Exception {
        MessageListActivity activity = start("1", "11");
        View newMessage = activity.findViewById(R.id.btn_action_bar);
        // The button becomes visible only after the screen has loaded, so the test waits for it
        // before clicking.
        await(() -> newMessage.getVisibility() == View.VISIBLE);
        newMessage.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageComposeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("team_id"));

        // Team 3's roster has no invited member, so nobody may receive its messages.
        TurtlelandLaunchManager.getInstance().setV1Team("{\"id\":3,\"name\":\"Lakeside Hawks\",\"primary_color\":\"2E7D32\"}");
        MessageListActivity hawks = start("3", "31");
        View hawksNew = hawks.findViewById(R.id.btn_action_bar);
        await(() -> hawksNew.getVisibility() == View.VISIBLE);
        hawksNew.performClick();
        // Nothing is started; instead a dialog shows the no-members text.
        assertEquals(null, shadowOf(hawks).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(hawks.getString(R.string.no_members_to_message), text.getText().toString());
    }
}
