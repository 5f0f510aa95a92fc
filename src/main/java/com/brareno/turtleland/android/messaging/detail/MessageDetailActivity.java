package com.brareno.turtleland.android.messaging.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.TeamMessagesApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.TeamMessage;
import com.brareno.android.api.models.v2.result.TeamMessagesResponse;
import com.brareno.android.utils.datetime.DateUtils;
import com.brareno.android.views.iconstring.GlyphishIconTextView;
import com.brareno.android.views.iconstring.IconString;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.base.BaseTeamActivity;
import com.brareno.turtleland.android.messaging.compose.MessageComposeActivity;
import com.brareno.turtleland.android.messaging.lists.MessageListActivity;
import com.brareno.turtleland.android.plugin.GoogleAnalyticsPlugin;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows one team message passed in as JSON and marks it read on the server. From here the user can
 * start a new message, reply, reply all, forward, or move the message to trash.
 */
public class MessageDetailActivity extends BaseTeamActivity implements View.OnClickListener {

    TextView mRecipients, mTitle, mMessage, mDate;
    View mFooter, mFooterBorder;
    GlyphishIconTextView mReply, mReplyAll, mForward, mTrash;

    private boolean mShowingShortRecipients = true;
    private boolean mSendingToTrash = false;
    private boolean mMarkingRead = false;
    private String mTeamId;
    private String mSeasonId;
    private String mTeamName;
    private TeamMessage mMessageModel;
    private SpannableString mShortRecipientList, mLongRecipientList;

    public static final String GA_SCREEN_NAME = "Message Detail Page";
    public static final String GA_CREATE_MESSAGE = "Create Message";
    public static final String GA_REPLY_MESSAGE = "Reply Message";
    public static final String GA_TRASH_MESSAGE = "Trash Message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);

        Bundle extras = getIntent().getExtras();
        try {
            // The message arrives as a JSON string under "MESSAGE_OBJECT_KEY" and is parsed with
            // the shared Gson. If parsing fails, mMessageModel stays null.
            mMessageModel = Api.getGson().fromJson(extras.getString("MESSAGE_OBJECT_KEY"), TeamMessage.class);
        } catch (Exception e) {
            // Handle message formatting error
            setSuccessMsg(R.string.error_loading_message);
            finishWithResult();
        }

        // Catches both a missing extra and a failed parse. Everything below dereferences
        // mMessageModel, so the screen must stop here.
        if (mMessageModel == null) {
            // Handle message loading error
            setSuccessMsg(R.string.error_loading_message);
            finishWithResult();
            return;
        }

        // Season, team id and team name are only passed on to the compose screen. The team id is
        // a String, as BaseTeamActivity reads it.
        if (extras != null) {
            mSeasonId = (String) extras.get(MessageListActivity.KEY_SEASON_ID);
            mTeamId = extras.getString(MessageListActivity.KEY_TEAM_ID);
            mTeamName = (String) extras.get(MessageListActivity.KEY_TEAM_NAME);
        }

        setActionBarSubTitle(getString(R.string.message_from, mMessageModel.from_user));

        mRecipients = (TextView) findViewById(R.id.tv_recipients);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mMessage = (TextView) findViewById(R.id.tv_message);

        mFooter = findViewById(R.id.layout_footer);
        mFooterBorder = findViewById(R.id.view_footer_border);
        mDate = (TextView) findViewById(R.id.tv_date);
        mReply = (GlyphishIconTextView) findViewById(R.id.btn_reply);
        mReplyAll = (GlyphishIconTextView) findViewById(R.id.btn_reply_all);
        mForward = (GlyphishIconTextView) findViewById(R.id.btn_forward);
        mTrash = (GlyphishIconTextView) findViewById(R.id.btn_trash);

        // Trashed messages get no footer, so reply, forward and trash are not offered for them.
        mFooter.setVisibility(mMessageModel.isTrashedMessage() ? View.GONE : View.VISIBLE);
        mFooterBorder.setVisibility(mMessageModel.isTrashedMessage() ? View.GONE : View.VISIBLE);

        // Reply is hidden only on sent messages; Reply All and Forward stay visible.
        mReply.setVisibility(mMessageModel.isSentMessage() ? View.GONE : View.VISIBLE);

        // Header
        mActionButton.setOnClickListener(this);
        mRecipients.setOnClickListener(this);

        mActionButton.setVisibility(View.VISIBLE);
        setActionButtonIcon(R.drawable.ic_action_new);

        // Footer
        mReply.setIconAndText(IconString.REPLY, R.string.reply, getPrimaryColor());
        mReply.setOnClickListener(this);

        mReplyAll.setIconAndText(IconString.REPLY_ALL, R.string.reply_all, getPrimaryColor());
        mReplyAll.setOnClickListener(this);

        mForward.setIconAndText(IconString.FORWARD, R.string.forward, getPrimaryColor());
        mForward.setOnClickListener(this);

        mTrash.setIconAndText(IconString.TRASH, R.string.trash, getPrimaryColor());
        mTrash.setOnClickListener(this);

        // Must run after the views are looked up, because populateMessage writes into them.
        populateMessage();

        // Only unread messages send the PUT that sets "read" to true. Its answer also reaches
        // receiveTeamMessage and receiveError, which take it as the mark-read one while
        // mMarkingRead is set, so it is never taken for the trash answer.
        if (!mMessageModel.read) {
            TeamMessagesApiParams putApiParams = new TeamMessagesApiParams();
            putApiParams.$id = Integer.toString(mMessageModel.id);

            JSONObject payload = new JSONObject();
            try {
                payload.put("read", true);
                putApiParams.setPayload(payload);
                putApiParams.setSportsVersionV1();
                ApiEndPointManager<TeamMessagesApiParams> apiEndPointManager = new ApiEndPointManager<>();
                apiEndPointManager.put(putApiParams);
                mMarkingRead = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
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
        // Off the API bus until the next start, so a mark-read answer can no longer arrive
        mMarkingRead = false;
    }

    @Override
    protected void onV2TeamReady() {
        // This must be implemented for BaseTeamActivity, but not relevant here
    }

    /**
     * Builds both recipient texts once up front, so tapping only swaps which one is shown.
     */
    private void populateMessage() {
        if (mMessageModel != null) {
            // When sent_on is null, the date view keeps whatever text the layout gives it.
            if (mMessageModel.sent_on != null) {
                mDate.setText(DateUtils.getDateTimeFormatMedium(this, mMessageModel.sent_on));
            }
            mTitle.setText(mMessageModel.subject);
            mMessage.setText(mMessageModel.body);

            mShortRecipientList = new SpannableString(mMessageModel.getRecipientsShort());
            // The whole short list is underlined to mark it as tappable.
            mShortRecipientList.setSpan(new UnderlineSpan(), 0, mShortRecipientList.length(), 0);

            String showLabel = getString(R.string.show_less);

            // adding the show less label to the end of the text
            mLongRecipientList = new SpannableString(mMessageModel.getRecipientsLong() + "\r\n" + showLabel);
            int length = mLongRecipientList.length();

            // underlining the label
            mLongRecipientList.setSpan(new UnderlineSpan(), length - showLabel.length(), length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // coloring the label with the accent color
            mLongRecipientList.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), length - showLabel.length(), length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            setRecipients();
        }
    }

    /**
     * With zero or one recipient the plain short text is shown and the toggle state is ignored,
     * even though a tap still flips mShowingShortRecipients.
     */
    private void setRecipients() {
        // If there are two or more recipients, the recipient list becomes a button to expand to see full list
        if (mMessageModel.getRecipientsCount() <= 1) {
            mRecipients.setText(mMessageModel.getRecipientsShort());
        } else {
            mRecipients.setText(mShowingShortRecipients ? mShortRecipientList : mLongRecipientList);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The new-message button and Reply, Reply All and Forward all open the compose screen with
        // the same team context.
        if (id == R.id.btn_action_bar
                || id == R.id.btn_reply
                || id == R.id.btn_reply_all
                || id == R.id.btn_forward) {

            Intent intent = new Intent(this, MessageComposeActivity.class);

            intent.putExtra(MessageListActivity.KEY_SEASON_ID, mSeasonId);
            intent.putExtra(MessageListActivity.KEY_TEAM_ID, mTeamId);
            intent.putExtra(MessageListActivity.KEY_TEAM_NAME, mTeamName);

            intent.putExtra("slide_up", true);

            // Reply, Reply All and Forward all receive the reply subject. Reply is addressed to the
            // sender, Reply All to the sender and every recipient, and Forward to nobody yet; the
            // compose screen takes no body, so the original content is not carried over.
            if (id != R.id.btn_action_bar) {
                // Coming from the Reply, Reply All or Forward button
                ArrayList<Integer> personaIds = id == R.id.btn_forward ? new ArrayList<Integer>() : mMessageModel.getSenderPersonaIds();
                for (int i = 0; id == R.id.btn_reply_all && i < mMessageModel.getRecipientsCount(); i++) {
                    personaIds.add(mMessageModel.recipients.get(i).id);
                }
                intent.putExtra(MessageListActivity.KEY_RECIPIENT_PERSONA, personaIds);
                intent.putExtra(MessageListActivity.KEY_SUBJECT, mMessageModel.getReplySubject());
            } else {
                GoogleAnalyticsPlugin.sendButtonPress(GA_CREATE_MESSAGE);
            }

            if (R.id.btn_reply == id) {
                GoogleAnalyticsPlugin.sendButtonPress(GA_REPLY_MESSAGE);
            }

            // Request code 69 is the same one MessageListActivity uses when it opens the compose
            // screen.
            startActivityForResult(intent, BASE_ACTIVITY_REQUEST_CODE);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
        // Trashing is a PUT that moves the message to the "Trash" mail folder. mSendingToTrash is
        // set only once the request has been queued.
        if (id == R.id.btn_trash) {
            GoogleAnalyticsPlugin.sendButtonPress(GA_TRASH_MESSAGE);
            TeamMessagesApiParams putApiParams = new TeamMessagesApiParams();
            putApiParams.$id = Integer.toString(mMessageModel.id);

            JSONObject payload = new JSONObject();
            try {
                payload.put("mail_folder_name", "Trash");
                putApiParams.setPayload(payload);
                putApiParams.setSportsVersionV1();
                ApiEndPointManager<TeamMessagesApiParams> apiEndPointManager = new ApiEndPointManager<>();
                apiEndPointManager.put(putApiParams);
                mSendingToTrash = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            showProgressDialog("", getResources().getString(R.string.saving));
        }
        if (id == R.id.tv_recipients) {
            mShowingShortRecipients = !mShowingShortRecipients;
            setRecipients();
        }
    }

    @Subscribe
    public void receiveTeamMessage(TeamMessagesResponse response) {
        // The mark-read PUT was sent first, so the first answer is its own
        if (mMarkingRead) {
            mMarkingRead = false;
        } else if (mSendingToTrash) {
            hideProgressDialog();
            setSuccessMsg(R.string.message_moved_to_trash);
            mSendingToTrash = false;
            finishWithResult();
        }
    }

    @Subscribe
    public void receiveError(ResponseError error) {
        // Only a failed trash PUT is reported: not other requests' errors, nor the mark-read's,
        // which comes first
        if (error.getExpectedResponseClass() != TeamMessagesResponse.class) {
            return;
        }
        if (mMarkingRead) {
            mMarkingRead = false;
            return;
        }
        hideProgressDialog();
        sFeedbackDisplay.showError(R.string.error_saving_trash, this);
        mSendingToTrash = false;
    }

}
