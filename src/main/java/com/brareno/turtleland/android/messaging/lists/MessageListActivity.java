/*
 * Shows a team's messages in tabs and decides whether the new-message button may open the compose
 * screen. On create it fetches the season's roster players; a non-empty roster leads to one
 * alert-preference fetch for all their personas, and those preferences decide mValidRecipients.
 * The action spinner stays up until resetNewMessage swaps it for the action button, once the
 * roster comes back empty or the preferences arrive. A tap then opens the compose screen with
 * season, team id and team name extras, or shows an alert when no player qualifies.
 */
package com.brareno.turtleland.android.messaging.lists;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brareno.android.api.eventbus.apiparams.AlertPreferencesApiParams;
import com.brareno.android.api.eventbus.apiparams.RosterPlayersApiParams;
import com.brareno.android.api.eventbus.endpointmanager.ApiEndPointManager;
import com.brareno.android.api.models.v2.AlertPreference;
import com.brareno.android.api.models.v2.RosterPlayer;
import com.brareno.android.api.models.v2.result.AlertPreferenceCollection;
import com.brareno.android.api.models.v2.result.EmptyResponse;
import com.brareno.android.api.models.v2.result.RosterPlayerCollection;
import com.brareno.android.views.tabview.TabView;
import com.brareno.turtleland.android.R;
import com.brareno.turtleland.android.base.BaseTeamActivity;
import com.brareno.turtleland.android.messaging.compose.MessageComposeActivity;
import com.brareno.turtleland.android.plugin.GoogleAnalyticsPlugin;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MessageListActivity extends BaseTeamActivity implements
        ViewPager.OnPageChangeListener,
        View.OnClickListener {

    ViewPager mViewPager;
    TabView mPagerStrip;

    private String mSeasonId;

    /**
     * Extra names shared with MessageDetailActivity, which reads the season, team id and team name
     * and passes them, with recipient personas and a subject, on to the compose screen.
     */
    public static final String KEY_TEAM_ID = "team_id";
    public static final String KEY_TEAM_NAME = "team_name";
    public static final String KEY_SEASON_ID = "season_id";
    public static final String KEY_RECIPIENT_PERSONA = "recipient_persona";
    public static final String KEY_SUBJECT = "subject";

    public static final String GA_SCREEN_NAME = "Messages List Page";
    public static final String GA_CREATE_MESSAGE = "Create Message";

    /**
     * Set by receiveRosterPlayers; hitAlertPreferences and receiveAlertPreferences read its result
     * list, so it must be set before either runs.
     */
    private RosterPlayerCollection mRosterPlayers;
    /**
     * Only ever set to true, so once one player qualifies the button opens the compose screen for
     * the rest of this activity's life.
     */
    private boolean mValidRecipients = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        setActionBarSubTitle(getString(R.string.messages));
        mViewPager = (ViewPager)findViewById(R.id.vp_messages);
        mPagerStrip = (TabView)findViewById(R.id.tbv_messages);

        mViewPager.setAdapter(new MessagingTabAdapter(getSupportFragmentManager(), this, mV1Team.id));
        mPagerStrip.setTabHorizontalMargin(getResources().getDimensionPixelOffset(R.dimen.messages_tab_margin));
        mPagerStrip.setTabSelectedColor(getPrimaryColor());
        mPagerStrip.setViewPager(mViewPager, this, this);

        // The spinner replaces the button until resetNewMessage runs; with no extras no roster
        // fetch starts here, so nothing in this method hides the spinner.
        mActionSpinner.setVisibility(View.VISIBLE);
        mActionButton.setOnClickListener(this);
        setActionButtonIcon(R.drawable.ic_action_new);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Defaults to "" when extras exist but lack the key; without extras mSeasonId stays
            // null.
            mSeasonId = extras.getString(KEY_SEASON_ID, "");

            // Fetch the team's roster players for this season.
            RosterPlayersApiParams apiParams = new RosterPlayersApiParams();
            apiParams.season_id = mSeasonId;
            apiParams.team_id = Integer.toString(mV1Team.id);
            apiParams.setSportsVersionV1();
            apiParams.useCollectionModel();

            ApiEndPointManager<RosterPlayersApiParams> apiEndPointManager = new ApiEndPointManager<>();
            RosterPlayerCollection rosterPlayers = apiEndPointManager.get(apiParams);

            // A returned collection with a result list is handled at once; receiveRosterPlayers is
            // also subscribed to the bus, so a posted collection takes the same path.
            if (rosterPlayers != null && rosterPlayers.result != null) {
                receiveRosterPlayers(rosterPlayers);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsPlugin.sendViewVisible(GA_SCREEN_NAME);
    }

    @Override
    protected void onV2TeamReady() {
        // This must be implemented for BaseTeamActivity, but not relevant here
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_action_bar) {
            GoogleAnalyticsPlugin.sendButtonPress(GA_CREATE_MESSAGE);
            // Without a qualifying player a dialog explains why no message can be created, and its
            // OK button only dismisses it.
            if (mValidRecipients) {
                Intent intent = new Intent(this, MessageComposeActivity.class);
                intent.putExtra("slide_up", true);
                startActivityForResult(bundleContext(intent), BASE_ACTIVITY_REQUEST_CODE);
                overridePendingTransition(R.anim.slide_in_bottom, 0);

            } else {
                // Inform the user there are no valid recipients to message.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.cannot_create_message)
                        .setMessage(R.string.no_members_to_message)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    // Loads the alert preferences of the roster players and passes the result to receiveAlertPreferences.
    private void hitAlertPreferences() {
        AlertPreferencesApiParams apiParams = new AlertPreferencesApiParams(
                EmptyResponse.class,
                AlertPreferenceCollection.class);
        apiParams.useCollectionModel();

        apiParams.context_type = "Organization";
        // The organization context comes from the first player's org_id; receiveRosterPlayers only
        // calls this with a non-empty list, so index 0 exists.
        apiParams.context_id = String.valueOf(mRosterPlayers.result.get(0).org_id);
        apiParams.find_or_create = "1";

        // One persona id per roster player, so all players' preferences come back in a single
        // collection.
        apiParams.persona_id = new ArrayList<>();
        for (RosterPlayer rp : mRosterPlayers.result) {
            apiParams.persona_id.add(String.valueOf(rp.persona_id));
        }

        ApiEndPointManager<AlertPreferencesApiParams> apiEndPointManager = new ApiEndPointManager<>();
        // The result may be null and goes straight to receiveAlertPreferences, which then does
        // nothing, so the spinner stays.
        AlertPreferenceCollection alertPreferences = apiEndPointManager.getIfStale(apiParams, 300);
        receiveAlertPreferences(alertPreferences);
    }

    private void setHasValidRecipients() {
        mValidRecipients = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    //Helper method to ensure all context is attached to Intent
    public Intent bundleContext(Intent intent) {
        intent.putExtra(KEY_SEASON_ID, mSeasonId);
        // Team id and name come from mV1Team, not from the extras. The season is whatever onCreate
        // read, and stays null if there were no extras. The team id goes as a String, the form
        // BaseTeamActivity reads.
        intent.putExtra(KEY_TEAM_ID, String.valueOf(mV1Team.id));
        intent.putExtra(KEY_TEAM_NAME, mV1Team.name);

        return intent;
    }

    //*****  HTTP Responses:  *****
    @Subscribe
    public void receiveRosterPlayers(RosterPlayerCollection rosterPlayers) {
        mRosterPlayers = rosterPlayers;
        // An empty or missing roster needs no preference lookup: the button is shown at once and
        // mValidRecipients stays false, so a tap shows the no-members alert.
        if (mRosterPlayers != null && mRosterPlayers.result != null && mRosterPlayers.result.size() > 0) {
            hitAlertPreferences();
        } else {
            resetNewMessage();
        }
    }

    @Subscribe
    public void receiveAlertPreferences(AlertPreferenceCollection alertPreferences) {
        if (alertPreferences != null) {
            for (RosterPlayer rp : mRosterPlayers.result) {
                // Players who were never invited cannot qualify and are skipped without counting.
                if (rp != null && rp.hasBeenInvited()) {

                    int optin = 0;
                    int optout = 0;

                    for (AlertPreference ap : alertPreferences.result) {
                        // Only preferences whose contact preference belongs to this player's
                        // persona are counted; enabled ones count as opt-ins, the rest as
                        // opt-outs.
                        if (ap.contact_preference != null && rp.persona_id == ap.contact_preference.persona_id) {
                            if (ap.enabled) {
                                optin++;
                            } else {
                                optout++;
                            }
                        }
                    }

                    // For example, a pending player with two enabled preferences has optin 2 and
                    // optout 0 and qualifies; an accepted player whose one preference is disabled
                    // has optin 0 and does not.
                    if (rp.isInvitePending() && optout == 0) {
                        // Pending invite and has not opted out of any alerts
                        setHasValidRecipients();
                    } else if (rp.isInviteAccepted() && optin > 0) {
                        // Registered and has opted-in to at least one alert
                        setHasValidRecipients();
                    }

                    // One qualifying player is enough, so the scan stops at the first.
                    if (mValidRecipients) {
                        break;
                    }
                }
            }
            // Runs whether or not a player qualified; the button is shown either way and onClick
            // picks compose or the alert from mValidRecipients.
            resetNewMessage();
        }
    }

    private void resetNewMessage() {
        mActionButton.setVisibility(View.VISIBLE);
        mActionSpinner.setVisibility(View.GONE);
    }

}
