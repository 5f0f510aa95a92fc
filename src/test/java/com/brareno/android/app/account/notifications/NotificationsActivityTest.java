/*
 * Tests the per-team notification settings screen against push subscriptions the server keeps per
 * device token or per user. Each test favorites teams, registers the device-1 token, and opens the
 * screen, whose list starts with one header row per favorite team; clicking a header expands it
 * into the team's type rows. Settings load asynchronously, so tests wait on the adapter's item
 * count. Other tests cover the master push switch, reloading after search, a screen destroyed
 * before its data arrives, and switching accounts.
 */
package com.brareno.android.app.account.notifications;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.brareno.android.api.Api;
import com.brareno.android.api.loginmanager.LoginManager;
import com.brareno.android.api.realm.models.v2.User;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.R;
import com.brareno.android.app.gcm.GcmManager;
import com.brareno.android.app.search.SearchActivity;
import com.brareno.android.testsupport.ApiTestSupport;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.brareno.android.app.TestBrareNoApplication.launch;
import static com.brareno.android.testsupport.ApiTestSupport.favorite;
import static com.brareno.android.testsupport.ApiTestSupport.standInData;
import static com.brareno.android.testsupport.ApiTestSupport.standInList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device signed out, with the push token device-1 registered: the stand-in keeps its settings
 * under that token.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    /**
     * Waiting for exactly one registration ensures later requests find settings under
     * token:device-1.
     */
    private static void registerDevice() throws Exception {
        GcmManager.getInstance().storeGcmToken("device-1");
        ApiTestSupport.await(() -> standInList("push_registrations").size() == 1);
    }

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.rv_notification_settings);
    }

    /**
     * Robolectric lays out nothing by itself. So the list is measured unbounded and laid out at
     * 480 by 4000 pixels, which binds holders for the visible positions before one is looked up by
     * adapter position.
     */
    private static View row(Activity screen, int position) {
        RecyclerView list = list(screen);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String zeroState(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_zero_empty_state)).getText().toString();
    }

    /**
     * The on value the stand-in keeps for the device, the team and the type, or null.
     */
    private static Boolean savedSetting(int teamId, String type) throws Exception {
        // Saved rows are keyed by the team id as a string. Returns the on flag of the first row
        // whose type matches, or null when the token, team or type is absent.
        JsonObject saved = standInData().getAsJsonObject("push_subscriptions").getAsJsonObject("token:device-1");
        if (saved != null && saved.has(String.valueOf(teamId))) {
            for (JsonElement row : saved.getAsJsonArray(String.valueOf(teamId))) {
                if (type.equals(row.getAsJsonObject().get("type").getAsString())) {
                    return row.getAsJsonObject().get("on").getAsBoolean();
                }
            }
        }
        return null;
    }

    @Test
    public void aTeamsSettingsLoadFromTheServerAndAChangeIsSentWhenTheScreenStops() throws Exception {
        favorite(1);
        registerDevice();
        // Seeding game_start off for team 1 before the screen loads makes row 2 start unchecked,
        // while Final scores in row 1 starts on.
        standInData().getAsJsonObject("push_subscriptions")
                .add("token:device-1", new JsonParser().parse("{\"1\": [{\"type\": \"game_start\", \"on\": false}]}"));
        ActivityController<NotificationsActivity> controller = Robolectric.buildActivity(NotificationsActivity.class).setup();
        NotificationsActivity screen = controller.get();
        ApiTestSupport.await(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list(screen).getVisibility());

        // Expanding team 1 adds four type rows after its header, giving 5 items. Clicking a type
        // row toggles its switch, and clicking the header again collapses the team back to 1 item.
        row(screen, 0).performClick();
        assertEquals(5, list(screen).getAdapter().getItemCount());
        View finalScores = row(screen, 1);
        assertEquals("Final scores", ((TextView) finalScores.findViewById(R.id.tv_notification_title)).getText().toString());
        assertTrue(((SwitchCompat) finalScores.findViewById(R.id.sw_notification_on)).isChecked());
        assertFalse(((SwitchCompat) row(screen, 2).findViewById(R.id.sw_notification_on)).isChecked());
        finalScores.performClick();
        assertFalse(((SwitchCompat) row(screen, 1).findViewById(R.id.sw_notification_on)).isChecked());
        row(screen, 0).performClick();
        assertEquals(1, list(screen).getAdapter().getItemCount());

        // The change goes out when the screen stops. The server then holds game_final off, the
        // seeded game_start still off, and news on.
        controller.pause().stop();
        ApiTestSupport.await(() -> Boolean.FALSE.equals(savedSetting(1, "game_final")));
        assertFalse(savedSetting(1, "game_start"));
        assertTrue(savedSetting(1, "news"));
    }

    @Test
    public void collapsingASectionMovesTheNextTeamUpAndDropsOnlyTheSectionsRows() throws Exception {
        favorite(1);
        favorite(3);
        registerDevice();
        NotificationsActivity screen = launch(NotificationsActivity.class);
        // With teams 1 and 3 there are two headers. Expanding the first gives 6 items: header,
        // four types, and the next header at position 5. Collapsing moves that kept holder from 5
        // to 1, so only the four type rows were removed.
        ApiTestSupport.await(() -> list(screen).getAdapter().getItemCount() == 2);
        row(screen, 0).performClick();
        assertEquals(6, list(screen).getAdapter().getItemCount());
        RecyclerView.ViewHolder nextTeam = list(screen).getChildViewHolder(row(screen, 5));
        row(screen, 0).performClick();
        assertEquals(1, nextTeam.getAdapterPosition());
    }

    @Test
    public void afterAChangeOfAccountTheSignedInUsersSettingsShow() throws Exception {
        favorite(1);
        registerDevice();
        // user:1 is the coach account. Signing in as fan and then coach, each time opening a new
        // screen, checks that the last screen shows the coach's stored game_start off and not the
        // earlier user's settings.
        standInData().getAsJsonObject("push_subscriptions")
                .add("user:1", new JsonParser().parse("{\"1\": [{\"type\": \"game_start\", \"on\": false}]}"));
        NotificationsActivity screen = null;
        for (String user : new String[] {"fan", "coach"}) {
            // Logging out and clearing the authenticated flag first leaves no earlier session
            // behind. The count wait confirms only the new user's profile is stored.
            LoginManager.getInstance().performLogout();
            Api.getInstance().setAuthenticated(false);
            ApiTestSupport.signIn(user);
            LoginManager.getInstance().getUserProfilesStoreRx();
            ApiTestSupport.await(() -> Realm.getDefaultInstance().where(User.class).count() == 1);
            screen = launch(NotificationsActivity.class);
        }
        RecyclerView list = list(screen);
        ApiTestSupport.await(() -> list.getAdapter().getItemCount() == 1);
        row(screen, 0).performClick();
        assertFalse(((SwitchCompat) row(screen, 2).findViewById(R.id.sw_notification_on)).isChecked());
    }

    @Test
    public void theMasterSwitchTurnsPushOffAndOnAndTheRegistrationFollows() throws Exception {
        favorite(1);
        registerDevice();
        NotificationsActivity screen = launch(NotificationsActivity.class);
        SwitchCompat push = (SwitchCompat) screen.findViewById(R.id.sw_push_notifications);
        assertTrue(push.isChecked());

        // Turning the master switch off removes the device's registration, stores push as disabled
        // and shows the off text. Turning it on again registers the device with team_ids starting
        // at the favorite team 1.
        push.performClick();
        ApiTestSupport.await(() -> standInList("push_registrations").size() == 0);
        assertFalse(BrareNoApplication.sConfigManager.isPushNotificationsEnabled());
        assertEquals(screen.getString(R.string.notifications_turned_off), zeroState(screen));

        push.performClick();
        ApiTestSupport.await(() -> standInList("push_registrations").size() == 1);
        assertTrue(BrareNoApplication.sConfigManager.isPushNotificationsEnabled());
        assertEquals(1, standInList("push_registrations").get(0).getAsJsonObject().getAsJsonArray("team_ids").get(0).getAsInt());
    }

    @Test
    public void pushTurnedOffStaysShownAsOffWhenTheScreenReloadsAfterSearch() throws Exception {
        favorite(1);
        registerDevice();
        NotificationsActivity screen = launch(NotificationsActivity.class);
        ApiTestSupport.await(() -> list(screen).getAdapter().getItemCount() == 1);
        // Push is turned off, and half a second of main-looper time runs its updates before the
        // search round trip.
        screen.findViewById(R.id.sw_push_notifications).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        shadowOf(screen).clickMenuItem(R.id.action_search);
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        // Team 3 is favorited while search is open, so the reload after the cancelled result
        // brings 2 headers. The list must still stay hidden behind the turned-off state rather
        // than reappear with the new data.
        favorite(3);
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
        ApiTestSupport.await(() -> list(screen).getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, list(screen).getVisibility());
        assertEquals(screen.getString(R.string.notifications_turned_off), zeroState(screen));
    }

    @Test
    public void aScreenClosedBeforeItsSettingsArriveIsLeftAlone() throws Exception {
        favorite(1);
        registerDevice();
        // This screen is only created, then destroyed while its load is pending. After a second
        // screen has received its settings, the destroyed one's adapter still has 0 items.
        ActivityController<NotificationsActivity> closed = Robolectric.buildActivity(NotificationsActivity.class).create();
        closed.destroy();
        NotificationsActivity screen = launch(NotificationsActivity.class);
        ApiTestSupport.await(() -> list(screen).getAdapter().getItemCount() == 1);
        assertEquals(0, list(closed.get()).getAdapter().getItemCount());
    }

    @Test
    public void withoutFavoritesTheScreenPointsToSearchAndReloadsOnReturn() throws Exception {
        registerDevice();
        NotificationsActivity screen = launch(NotificationsActivity.class);
        // Without favorites, the empty state shows the how-to hint, and the search item starts
        // SearchActivity for a result.
        assertEquals(screen.getString(R.string.notifications_howto_hint), zeroState(screen));

        shadowOf(screen).clickMenuItem(R.id.action_search);
        ShadowActivity.IntentForResult search = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());

        // Even a cancelled search result reloads: team 3, favorited meanwhile, appears as one
        // header and the list becomes visible.
        favorite(3);
        shadowOf(screen).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
        ApiTestSupport.await(() -> list(screen).getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list(screen).getVisibility());
    }
}
