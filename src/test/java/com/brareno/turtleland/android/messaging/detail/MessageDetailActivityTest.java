package com.brareno.turtleland.android.messaging.detail;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.models.v2.TeamMessage;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.messaging.MessagingTestSupport;
import com.brareno.turtleland.android.messaging.compose.MessageComposeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import static com.brareno.android.testsupport.ApiTestSupport.await;
import static com.brareno.turtleland.android.messaging.MessagingTestSupport.folder;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        MessagingTestSupport.setUp();
    }

    @Test
    public void readingMarksReadRepliesGoToTheSenderAndTrashMovesIt() throws Exception {
        // The coach's unread inbox message, passed on as the list passes it
        TeamMessage message = Api.getGson().fromJson(folder("coach", "Inbox").get(0), TeamMessage.class);
        Intent intent = new Intent();
        intent.putExtra("MESSAGE_OBJECT_KEY", Api.getGson().toJson(message));
        intent.putExtra("season_id", "11");
        intent.putExtra("team_id", "1");
        intent.putExtra("team_name", "Rockets U12");
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();

        assertEquals("Sam at the tournament", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        await(() -> folder("coach", "Inbox").get(0).getAsJsonObject().get("read").getAsBoolean());

        ShadowActivity shadow = shadowOf(activity);
        for (int button : new int[]{R.id.btn_reply, R.id.btn_reply_all, R.id.btn_forward}) {
            activity.findViewById(button).performClick();
            Intent compose = shadow.getNextStartedActivity();
            assertEquals(MessageComposeActivity.class.getName(), compose.getComponent().getClassName());
            assertEquals(Collections.singletonList(201), compose.getIntegerArrayListExtra("recipient_persona"));
            assertEquals("Re: Sam at the tournament", compose.getStringExtra("subject"));
            assertEquals("1", compose.getStringExtra("team_id"));
        }

        activity.findViewById(R.id.btn_trash).performClick();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Message moved to the trash.", shadow.getResultIntent().getStringExtra("success_msg"));
        assertEquals(0, folder("coach", "Inbox").size());
        assertEquals(803, folder("coach", "Trash").get(0).getAsJsonObject().get("id").getAsInt());
    }
}
