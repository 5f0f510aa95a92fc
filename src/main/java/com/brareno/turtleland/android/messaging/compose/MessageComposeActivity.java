/*
 * Lets a user write a plain-text team message, choose recipients from the team roster, and send
 * it. onCreate reads the team, season and prefill ids from the intent and asks for roster players.
 * Cached data goes straight to receiveRosterPlayers; otherwise a progress dialog waits for the
 * Otto bus event. Roster players lead to alert preferences, then to the per-person messaging
 * opt-in map, then to the recipient list. Selection state is kept in step across the adapter,
 * mAvailableRecipients, mSelectedRecipients and the chips in mToFlowLayout. Send posts a JSON
 * payload, and the outcome comes back as a bus event.
 */
package com.brareno.turtleland.android.messaging.compose;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brareno.android.api.bus.ResponseError;
import com.brareno.android.api.eventbus.apiparams.AlertPreferencesApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.apiparams.TeamMessagesApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.AlertPreference;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.result.AlertPreferenceCollection;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.api.models.v2.result.TeamMessagesResponse;
import com.brareno.android.utils.Device;
import com.brareno.android.utils.animations.HeightExpandCollapseAnimation;
import com.brareno.android.utils.logging.SNLog;
import com.brareno.android.utils.recyclerviews.DividerItemDecoration;
import com.brareno.android.utils.recyclerviews.RecyclerItemClickListener;
import com.brareno.android.utils.views.ViewUtils;
import com.brareno.android.views.edittext.MonitorableEditText;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.base.BaseActivity;
import com.brareno.turtleland.android.base.BaseTeamActivity;
import com.brareno.turtleland.android.plugin.GoogleAnalyticsPlugin;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener only for the action-bar send button; any other view id falls through
 * to the default case and does nothing.
 */
public class MessageComposeActivity extends BaseTeamActivity implements View.OnClickListener {
	public static final String GA_SCREEN_NAME = "Message Compose Page";
	public static final String GA_SEND_MESSAGE = "Send Message";

	// context type to be used for the api request to get the alert preferences
	public static final String CONTEXT_TYPE = "Organization";
	/**
	 * Passed as the staleness limit to both getIfStale calls, for roster players and for alert
	 * preferences.
	 */
	public static final int ROSTER_PLAYER_STALENESS = 300;

	Button mActionButton;

	EditText mSubject;

	EditText mBody;

	RecyclerView mRecyclerView;

	FlowLayout mToFlowLayout;

	/**
	 * The code keeps this field as the last child of mToFlowLayout: chips are inserted before it
	 * and clearRecipientsLayout stops when only one child remains.
	 */
	MonitorableEditText mToEntry; // EditText for entering a name to add to the "To" field

	View mSubjectSpacer;

	TextView mMessageCounter;

	private String mTeamId;
	private String mSeasonId;
	private String mTeamName;
	private RecipientListAdapter mAdapter;
	/**
	 * Candidates not yet chosen, built by getRecipientsList with the team entry first; null until
	 * populateRecipientList has run.
	 */
	private ArrayList<RecipientListItem> mAvailableRecipients;
	/**
	 * Same order as the chips in mToFlowLayout, since both are appended together;
	 * removeRecipient(int) relies on that to use one index for both.
	 */
	private ArrayList<RecipientListItem> mSelectedRecipients = new ArrayList<RecipientListItem>();
	private RosterPlayerCollection mRosterPlayers;
	/**
	 * Persona ids from the intent to select automatically; populateRecipientList consumes them
	 * once and then sets this to null.
	 */
	private ArrayList<Integer> mRecipientPersonaPreFill;
	private AlertPreferenceCollection mAlertPreferences;
	/**
	 * Persona id to whether that person should receive messages; only invited roster players get
	 * an entry.
	 */
	private HashMap<Integer, Boolean> mMessagingOpt;
	private int mAnimationDuration;
	private int mMessageCounterHeight; // ie, line height, for animation
	private int mDividerHeight; // for animation

	Drawable mDefaultUser;
	Drawable mRosterIcon;

	private CharSequence mSendingMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message_compose, BaseActivity.ScreenType.Modal);

		setActionBarSubTitle(getString(R.string.new_message));

		// Load views
		mActionButton = (Button) findViewById(R.id.btn_action_bar);
		mSubject = (EditText) findViewById(R.id.et_subject);
		mBody = (EditText) findViewById(R.id.et_body);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_recipient_list);
		mToFlowLayout = (FlowLayout) findViewById(R.id.fl_to_recipients);
		mToEntry = (MonitorableEditText) findViewById(R.id.et_to_entry);
		mSubjectSpacer = findViewById(R.id.view_subject_spacer);
		mMessageCounter = (TextView) findViewById(R.id.tv_message_counter);
		Resources resources = getResources();
		// These sizes are the target heights for the counter-expand and spacer-collapse
		// animations.
		mMessageCounterHeight = (int) resources.getDimension(R.dimen.message_counter_height);
		mDividerHeight = (int) resources.getDimension(R.dimen.divider_height);
		mAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime);

		// Setup Action Bar send button
		setUpActionButton();

		listenForBodyTextChanges();
		listenForRecipientEntry();

		mDefaultUser = getThemedDrawable(R.drawable.ic_user_default);
		mRosterIcon = getThemedDrawable(R.drawable.ic_roster);
		mSendingMessage = resources.getString(R.string.sending);

		mAdapter = new RecipientListAdapter(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mRecyclerView.setAdapter(mAdapter);
		DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
		divider.setMargins((int) Device.convertDpToPixel(54), 0);
		mRecyclerView.addItemDecoration(divider);
		// Hidden until the "To" entry gains focus and showRecipientList runs.
		mRecyclerView.setVisibility(View.GONE);
		mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				addRecipient(position);
				// After a selection, hide the list once nothing is left to pick, as happens right
				// after the team entry clears every candidate.
				if (mAvailableRecipients.size() == 0) {
					hideRecipientList();
				}
			}
		}));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mSeasonId = (String) bundle.get("season_id");
			// A String, as BaseTeamActivity reads it.
			mTeamId = bundle.getString("team_id");
			mTeamName = (String) bundle.get("team_name");
			// Null when the extra is absent; populateRecipientList skips the prefill in that case.
			mRecipientPersonaPreFill = bundle.getIntegerArrayList("recipient_persona");

			mSubject.setText(bundle.getString("subject", ""));

			// Get the list of roster players and AlertPreferences
			RosterPlayersApiParams apiParams = new RosterPlayersApiParams();
			apiParams.season_id = mSeasonId;
			apiParams.team_id = mTeamId;
			apiParams.setSportsVersionV1();
			apiParams.useCollectionModel();

			ApiEndPointManager<RosterPlayersApiParams> epm = new ApiEndPointManager<RosterPlayersApiParams>();
			// A null or empty result shows the loading dialog and leaves the work to the
			// receiveRosterPlayers bus event; otherwise it is processed at once. Without extras
			// nothing is requested at all.
			mRosterPlayers = epm.getIfStale(apiParams, ROSTER_PLAYER_STALENESS);
			if (mRosterPlayers == null || mRosterPlayers.result.size() == 0) {
				showProgressDialog(mLoadingMessage);
			} else {
				receiveRosterPlayers(mRosterPlayers);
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
	}

	@Override
	protected void onV2TeamReady() {

	}

	private void setUpActionButton() {
		mActionButton.setOnClickListener(this);
		mActionButton.setVisibility(View.VISIBLE);
		setActionButtonIcon(R.drawable.ic_action_send_now);
		// Runs before any recipient or body exists, so the send button starts disabled.
		validateFields();
	}

	private void listenForBodyTextChanges() {
		// Keep the counter updated, and show it when the body gets focus
		mBody.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each body edit re-checks the send button and rewrites the character count.
				validateFields();
				setMessageCounter();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mBody.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The expand runs on focus gain or loss, but only while the counter text equals
				// the empty string. setMessageCounter fills it with a number when the expand ends
				// and on each body edit.
				if ("".equals(mMessageCounter.getText())) {
					Animation expandAnimation = new HeightExpandCollapseAnimation(mMessageCounter, mMessageCounter.getHeight(), mMessageCounterHeight, mAnimationDuration);
					expandAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							setMessageCounter();
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
					mMessageCounter.startAnimation(expandAnimation);

					// The spacer above the body shrinks to divider height while the counter grows.
					Animation collapseAnimation = new HeightExpandCollapseAnimation(mSubjectSpacer, mSubjectSpacer.getHeight(), mDividerHeight, mAnimationDuration);
					mSubjectSpacer.startAnimation(collapseAnimation);
				}
			}
		});
	}

	/**
	 * Shows the body's character count, e.g. "Hi!" shows 3.
	 */
	private void setMessageCounter() { mMessageCounter.setText(String.valueOf(mBody.getText().length()));	}

	private void listenForRecipientEntry() {
		// When click in any part of recipient flow view, open list of recipients
		mToFlowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mToEntry.requestFocus();
			}
		});

		mToEntry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the list and clears the typed filter text. That clear in turn
				// resets the adapter filter through the text watcher below.
				if (hasFocus) {
					showRecipientList();
				} else {
					hideRecipientList();
					mToEntry.setText("");
				}
			}
		});

		mToEntry.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				// Only the key-down half is acted on. Returning false lets the EditText delete a
				// character as usual.
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					handled = recipientBackKeyPressed();
				} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					hideRecipientList();
					handled = true;
				}
				return handled;
			}
		});

		mToEntry.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Narrows the adapter's visible items to the typed text; positions passed to
				// addRecipient refer to this filtered view.
				mAdapter.getFilter().filter(s);
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		mToEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				boolean handled = false;
				// The IME "next" action moves focus on to the subject field.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					mSubject.requestFocus();
					handled = true;
				}
				return handled;
			}
		});
	}

	/**
	 * Delete on the "To" entry works in three ways. With typed text it deletes a character. With
	 * no text but chips present it removes the last chip. With neither it closes the list.
	 * Example: two chips and an empty entry give a child count of 3, so index 1, the second chip,
	 * is removed along with mSelectedRecipients.get(1).
	 */
	private boolean recipientBackKeyPressed() {
		boolean handled = true;
		if (mToEntry.getText().toString().length() > 0) {
			// Letting keystroke through this time, followed by removal of last character in the editor.
			handled = false;
		} else if (mToFlowLayout.getChildCount() > 1) {
			// getChildCount() - 2 is the last chip, because the entry field is always the last
			// child.
			removeRecipient(mToFlowLayout.getChildCount() - 2);
		} else {
			// Nothing to delete, so the key is consumed and the list closed.
			hideRecipientList();
		}
		return handled;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.btn_action_bar:
				sendMessage();
				GoogleAnalyticsPlugin.sendButtonPress(GA_SEND_MESSAGE);
				break;
			default:
				break;
		}
	}

	private void sendMessage() {
		hideKeyboard();
		showProgressDialog(mSendingMessage);

		// The payload looks like
		// {"message":{"mode":"plaintext","subject":...,"body":...},"recipients":"all"} or
		// "recipients":[personaIds...].
		final JSONObject json = new JSONObject();

		// Construct the packet to send to the api
		try {
			JSONObject message = new JSONObject();
			message.put("mode", "plaintext");
			message.put("subject", mSubject.getText());
			message.put("body", mBody.getText());
			json.put("message", message);

			// The team entry can only be selected alone: choosing it empties every other list, so
			// no individual can be added until it is removed.
			if (mSelectedRecipients.size() == 1 && mSelectedRecipients.get(0).mIsTeamList) {
				// Team was selected in the recipient box so send to all
				json.put("recipients", "all");
			} else {
				// Individual recipients were selected
				JSONArray recipients = new JSONArray();
				for (RecipientListItem item : mSelectedRecipients) {
					recipients.put(item.mPersonaId);
				}
				json.put("recipients", recipients);
			}
		} catch (JSONException e) {
			SNLog.e(this, "Error constructing json payload", e);
			sFeedbackDisplay.showError(R.string.error_message_send, this);
			return;
		}

		// Dispatch message
		TeamMessagesApiParams apiParams = new TeamMessagesApiParams();
		apiParams.season_id = mSeasonId;
		apiParams.team_id = mTeamId;
		apiParams.setPayload(json);
		apiParams.setSportsVersionV1();

		ApiEndPointManager<TeamMessagesApiParams> epm = new ApiEndPointManager<TeamMessagesApiParams>();
		// The result arrives on the bus as a TeamMessagesResponse (receiveMessageSuccess) or a
		// ResponseError (receiveError).
		epm.post(apiParams);
	}

	// If recipient list is showing, back will close it.
	@Override
	public void onBackPressed() {
		// Focus on the "To" entry means the recipient list is open.
		if (mToEntry.hasFocus()) {
			hideRecipientList();
		} else {
			super.onBackPressed();
		}
	}


	private void hideRecipientList() {
		mToEntry.clearFocus();
		mRecyclerView.setVisibility(View.GONE);
	}

	private void showRecipientList() {
		mToEntry.findFocus();
		// An empty filter restores the full unfiltered candidate list before it is shown.
		mAdapter.getFilter().filter("");
		mRecyclerView.setVisibility(View.VISIBLE);
		showKeyboard(mToEntry);
	}

	/**
	 * position indexes the adapter's current, possibly filtered, items. Picking the team entry
	 * wipes all chips and candidates and makes the team the only recipient. Picking a person moves
	 * just that item from the candidates to the selection.
	 */
	private void addRecipient(int position) {
		RecipientListItem item = mAdapter.getItem(position);
		if (item != null) {
			if (item.mIsTeamList) {
				// Team entry selected, clear all existing recipients
				mAdapter.clearItems();
				mAvailableRecipients.clear();
				mSelectedRecipients.clear();
				mSelectedRecipients.add(item);
				clearRecipientsLayout();
			} else {
				mAdapter.removeItem(position);
				mSelectedRecipients.add(item);
				mAvailableRecipients.remove(item);
			}
		}

		// Inserting at getChildCount() - 1 places the chip just before the entry field, keeping it
		// last.
		mToFlowLayout.addView(createRecipientTextView(item), mToFlowLayout.getChildCount() - 1);

		// Clear the text box and add a space for the hint to display
		mToEntry.setText("");
		mToEntry.setHint("     ");
		mToEntry.setCursorVisible(true);

		// Re-checks the send button now that a recipient is added.
		validateFields();
	}

	/**
	 * The same index is used for the chip and for mSelectedRecipients, which holds because both
	 * lists are kept in the same order.
	 */
	private void removeRecipient(int position) {
		mToFlowLayout.removeViewAt(position);
		RecipientListItem item = mSelectedRecipients.get(position);
		removeRecipient(item);
	}

	private void removeRecipient(TextView textView, RecipientListItem item) {
		mToFlowLayout.removeView(textView);
		removeRecipient(item);
	}

	/**
	 * Removing the team entry rebuilds the whole candidate list from the roster and the opt-in
	 * map. Removing a person returns only that item to the candidates. In both cases the adapter
	 * is reset to the new unfiltered list.
	 */
	private void removeRecipient(RecipientListItem item) {
		if (item.mIsTeamList) {
			// get all team list recipients back
			mSelectedRecipients.clear();
			mAvailableRecipients = getRecipientsList();
		} else {
			mSelectedRecipients.remove(item);
			mAvailableRecipients.add(item);
		}
		mAdapter.setUnfilteredItems(mAvailableRecipients);
		if (mSelectedRecipients.size() == 0) {
			mToEntry.setCursorVisible(true);
		}

		validateFields();
	}

	private void clearRecipientsLayout() {
		// Removes from the front until only the trailing entry field remains.
		while(mToFlowLayout.getChildCount() > 1) {
			mToFlowLayout.removeViewAt(0);
		}
	}

	private TextView createRecipientTextView(final RecipientListItem item) {
		final TextView tv = new TextView(this);

		FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		// Chips get 5dp of spacing on the right and 2dp above and below, with 5dp of side padding
		// inside.
		int horizontalMargin = (int)Device.convertDpToPixel(5);
		int verticalMargin = (int)Device.convertDpToPixel(2);
		lp.setMargins(0, verticalMargin, horizontalMargin, verticalMargin);
		tv.setLayoutParams(lp);
		tv.setPadding(horizontalMargin, 0, horizontalMargin, 0);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		tv.setText(item.mFirstName + " " + item.mLastName);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// mutate() gives each chip its own drawable state rather than one shared with other uses
		// of the resource.
		Drawable background = getThemedDrawable(R.drawable.rounded_background).mutate();
		ViewUtils.setBackground(tv, background);
		tv.setTextColor(getDefaultTextColor());

		// Taps toggle a chip. The first tap adds a 20dp remove icon on the right. The next tap
		// removes the recipient if x > width - 1.5 * dim, otherwise it hides the icon. Example: at
		// 2 px per dp, dim is 40, so a 200px chip removes on taps past x = 140. Returning false
		// leaves the event to normal handling.
		tv.setOnTouchListener(new View.OnTouchListener() {
			boolean mSelected = false;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int w = tv.getWidth();
					int x = (int) event.getX();
					int dim = (int) Device.convertDpToPixel(20);
					if (mSelected) {
						if (x > w - dim - 0.5 * dim) {
							// Remove the recipient if they click at the right
							removeRecipient(tv, item);
						} else {
							// Remove the right-hand X when it isn't hit
							tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
						}
					} else {
						Drawable removeIcon = ViewUtils.getColoredDrawable(MessageComposeActivity.this, R.drawable.ic_action_remove, getDefaultTextColor(), dim, dim);
						tv.setCompoundDrawablesWithIntrinsicBounds(null, null, removeIcon, null);
						mToFlowLayout.invalidate();
					}
					mSelected = !mSelected;
				}
				return false;
			}
		});
		return tv;
	}

	// Used to know when to enable the "send" button
	private void validateFields() { setActionButtonEnabled(mSelectedRecipients.size() > 0 && mBody.getText().length() > 0); }

	// Build and return list of recipients based on the roster players.
	private ArrayList<RecipientListItem> getRecipientsList() {
		// The team entry goes first with an empty last name. After it come the sorted roster
		// players who have been invited and whose opt-in flag is true. The hasBeenInvited check
		// comes first so the map is only read for people it has entries for.
		ArrayList<RecipientListItem> list = new ArrayList<RecipientListItem>();
		list.add(new RecipientListItem(getString(R.string.team_recipient_list), "", true));
		mRosterPlayers.sort();

		for(RosterPlayer rosterPlayer: mRosterPlayers.result) {
			if (rosterPlayer.hasBeenInvited() && mMessagingOpt.get(rosterPlayer.persona_id)) {
				list.add(new RecipientListItem(rosterPlayer.first_name,
					rosterPlayer.last_name,
					rosterPlayer.thumbnails.small,
					rosterPlayer.persona_id));
			}
		}
		return list;
	}

	/**
	 * Rebuilds candidates from the roster. It then selects each prefill persona id found among
	 * them, skipping ids not present.
	 */
	private void populateRecipientList() {
		mAvailableRecipients = getRecipientsList();
		mAdapter.setUnfilteredItems(mAvailableRecipients);

		// Handle the prefill recipient list
		if (mRecipientPersonaPreFill != null) {
			for (int recipient : mRecipientPersonaPreFill) {
				// The position is recomputed for each id, because each addRecipient removes an
				// entry and shifts later positions down.
				int position = 0;
				for (RecipientListItem item : mAvailableRecipients) {
					if (item.mPersonaId == recipient) {
						addRecipient(position);
						break;
					}
					position++;
				}
			}
			// Cleared so a later call, such as a repeated alert-preference event, does not select
			// the same people again.
			mRecipientPersonaPreFill = null;
		}
	}

	private void hitAlertPreferences() {
		// With no roster there is no one to message, so the dialog closes and no recipient list is
		// built.
		if (mRosterPlayers == null || mRosterPlayers.result.isEmpty()) {
			hideProgressDialog();
			return;
		}

		AlertPreferencesApiParams params = new AlertPreferencesApiParams(EmptyResponse.class, AlertPreferenceCollection.class);
		params.useCollectionModel();
		params.context_type = CONTEXT_TYPE;
		// All members of the team should have the same org_id even though each RosterPlayer ojbect has one
		params.context_id = String.valueOf(mRosterPlayers.result.get(0).org_id);
		params.find_or_create = "1";
		params.persona_id = new ArrayList<String>();

		for(RosterPlayer rp: mRosterPlayers.result){
			params.persona_id.add(String.valueOf(rp.persona_id));
		}

		ApiEndPointManager<AlertPreferencesApiParams> epm = new ApiEndPointManager<AlertPreferencesApiParams>();
		// Same cached-or-wait pattern as the roster: null means receiveAlertPreferences will
		// finish the setup when the bus delivers it.
		mAlertPreferences = epm.getIfStale(params, ROSTER_PLAYER_STALENESS);
		if (mAlertPreferences != null) {
			hideProgressDialog();
			storeMessagingOpt();
			populateRecipientList();
		}
	}

	/**
	 * Counts enabled and disabled alert preferences per invited player. A pending invite is opted
	 * in unless any preference is disabled. An accepted invite needs at least one enabled one.
	 * Example: pending with 1 enabled and 1 disabled gives false; accepted with 1 enabled and 3
	 * disabled gives true. An invited player in neither state gets false.
	 */
	private void storeMessagingOpt() {
		mMessagingOpt = new HashMap<Integer, Boolean>();

		for(RosterPlayer rp: mRosterPlayers.result) {
			if (rp.hasBeenInvited()) {
				int optin = 0;
				int optout = 0;

				for(AlertPreference ap: mAlertPreferences.result) {
					if (rp.persona_id == ap.contact_preference.persona_id) {
						if (ap.enabled) {
							optin++;
						} else {
							optout++;
						}
					}
				}

				// -If invite is pending, you have to get the confirmation to stop sending you messages
				// -If invite is accepted, then any opt-in means you get messages
				boolean status = false;
				if (rp.isInvitePending()) {
					if (optout == 0) {
						status = true;
					} else {
						status = false;
					}
				}
				// Checked after the pending case, so if both held, the accepted rule would decide.
				if (rp.isInviteAccepted()) {
					if (optin > 0) {
						status = true;
					} else {
						status = false;
					}
				}
				mMessagingOpt.put(rp.persona_id, status);
			}
		}
	}

	@Subscribe
	public void receiveError(ResponseError responseError) {
		hideProgressDialog();
		sFeedbackDisplay.showError(R.string.error_message_send, this);
	}

	@Subscribe
	public void receiveMessageSuccess(TeamMessagesResponse response) {
		hideProgressDialog();
		setSuccessMsg(R.string.message_sent);
		finishWithResult();
	}

	@Subscribe
	public void receiveRosterPlayers(RosterPlayerCollection rosterPlayers) {
		mRosterPlayers = rosterPlayers;
		if (mRosterPlayers != null) {
			hitAlertPreferences();
		}
	}

	@Subscribe
	public void receiveAlertPreferences(AlertPreferenceCollection alertPreferences) {
		mAlertPreferences = alertPreferences;
		hideProgressDialog();
		storeMessagingOpt();
		populateRecipientList();
	}
}
