/*
 * As the parent, reads the newest Inbox message from the API and passes it to
 * MessageDetailActivity as JSON, in the way the list passes it. Opening the screen is expected to
 * mark the message read on the server, with no button pressed. Reply, Reply All and Forward must
 * each start MessageComposeActivity with their own persona list, the same subject and the team id.
 * The Reply All intent is then used to open a real compose screen. Trash runs last because it
 * finishes the detail activity and moves the message to the Trash folder.
 */
package com.brareno.turtleland.android.messaging.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.models.v2.TeamMessage;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.TurtlelandTestSupport;
import com.brareno.turtleland.android.messaging.compose.MessageComposeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.brareno.android.testsupport.ApiTestSupport.await;
import static com.brareno.turtleland.android.messaging.MessagingTestSupport.folder;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        TurtlelandTestSupport.setUp("parent");
    }

    @After
    public void tearDown() {
        TurtlelandTestSupport.tearDown();
    }

    @Test
    public void readingMarksReadRepliesAreAddressedAndTrashMovesIt() throws Exception {
        // The parent's unread message from the coach, passed on as the list passes it
        TeamMessage message = Api.getGson().fromJson(folder("parent", "Inbox").get(0), TeamMessage.class);
        Intent intent = new Intent();
        // A Gson round trip gives the same JSON form that the list writes under this key.
        intent.putExtra("MESSAGE_OBJECT_KEY", Api.getGson().toJson(message));
        intent.putExtra("season_id", "11");
        intent.putExtra("team_id", "1");
        intent.putExtra("team_name", "Rockets U12");
        MessageDetailActivity activity = TurtlelandTestSupport.start(MessageDetailActivity.class, intent);

        assertEquals("Practice moved to Field 2", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Polls the server until the read flag flips; the screen is never asked to mark the
        // message read.
        await(() -> folder("parent", "Inbox").get(0).getAsJsonObject().get("read").getAsBoolean());

        // One shadow serves both the started activities and, at the end, the result code and
        // intent.
        ShadowActivity shadow = shadowOf(activity);
        // Reply goes to the sender, Reply All to the sender and every recipient, Forward to nobody yet
        int[] buttons = {R.id.btn_reply, R.id.btn_reply_all, R.id.btn_forward};
        // Indexed in the same order as buttons, so recipients.get(i) is the list expected from the
        // i-th button.
        List<List<Integer>> recipients = Arrays.asList(Collections.singletonList(101), Arrays.asList(101, 202, 301),
                Collections.<Integer>emptyList());
        Intent replyAll = null;
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the oldest unread start, so each click is followed by
            // exactly one read.
            Intent compose = shadow.getNextStartedActivity();
            assertEquals(MessageComposeActivity.class.getName(), compose.getComponent().getClassName());
            assertEquals(recipients.get(i), compose.getIntegerArrayListExtra("recipient_persona"));
            assertEquals("Re: Practice moved to Field 2", compose.getStringExtra("subject"));
            assertEquals("1", compose.getStringExtra("team_id"));
            // Keeps the Reply All intent so it can be reused after the loop.
            replyAll = buttons[i] == R.id.btn_reply_all ? compose : replyAll;
        }
        // The compose screen opens addressed to the sender and the recipients who may get messages
        MessageComposeActivity reply = TurtlelandTestSupport.start(MessageComposeActivity.class, replyAll);
        ViewGroup to = (ViewGroup) reply.findViewById(R.id.fl_to_recipients);
        // Three children are two chips plus the To entry: of the three persona ids, only two
        // become chips.
        await(() -> to.getChildCount() == 3);
        assertEquals("Casey Morgan", ((TextView) to.getChildAt(0)).getText().toString());
        assertEquals("Sam Lee", ((TextView) to.getChildAt(1)).getText().toString());
        assertEquals("Re: Practice moved to Field 2", ((TextView) reply.findViewById(R.id.et_subject)).getText().toString());

        // Trash comes last because it ends the activity, and the shadow's result checked below is
        // only set at that point.
        activity.findViewById(R.id.btn_trash).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Message moved to the trash.", shadow.getResultIntent().getStringExtra("success_msg"));
        assertEquals(0, folder("parent", "Inbox").size());
        // The trashed message is now the newest in Trash, matched by its id.
        assertEquals(802, folder("parent", "Trash").get(0).getAsJsonObject().get("id").getAsInt());
    }
}
