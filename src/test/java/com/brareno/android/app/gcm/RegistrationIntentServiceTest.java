/*
 * Checks that the device's push token is registered with the API for the favorite teams. The
 * registrations are read back through ApiTestSupport.standInList as lines of "token team_ids". The
 * first test runs the RegistrationIntentService that MainActivity starts. The second drives
 * GcmManager directly through token changes, a new favorite, and push turned off and back on.
 * Registration runs asynchronously, so expectations are polled with await.
 */
package com.brareno.android.app.gcm;

import android.content.Intent;

import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.mainnav.MainActivity;
import com.brareno.android.app.utils.UserPreferences;
import com.brareno.android.testsupport.ApiTestSupport;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static com.brareno.android.app.TestBrareNoApplication.launch;
import static com.brareno.android.testsupport.ApiTestSupport.await;
import static com.brareno.android.testsupport.ApiTestSupport.favorite;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    /**
     * The stand-in's push registrations, one "token team_ids" line each.
     */
    private static String registrations() throws Exception {
        StringBuilder lines = new StringBuilder();
        for (JsonElement e : ApiTestSupport.standInList("push_registrations")) {
            // team_ids is appended as its JSON form, so one team gives "[1]" and none gives "[]".
            lines.append(e.getAsJsonObject().get("token").getAsString()).append(' ')
                    .append(e.getAsJsonObject().get("team_ids")).append('\n');
        }
        return lines.toString();
    }

    private static void assertRegistered(final String expected) throws Exception {
        try {
            // await throws an AssertionError on timeout.
            await(() -> expected.equals(registrations()));
        } catch (AssertionError e) {
            // Comparing once more with assertEquals reports the expected and actual lines instead
            // of a bare timeout.
            assertEquals(expected, registrations());
        }
    }

    @Test
    public void mainActivityRegistersThisDevicesTokenForTheFavoriteTeams() throws Exception {
        ApiTestSupport.installPlayServices();
        favorite(1);
        MainActivity main = launch(MainActivity.class);

        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // The captured Intent goes to a built service and is handled at once, as the system would
        // deliver it.
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();

        // The token shows up in preferences once registration has one, and await returns it.
        String token = await(() -> UserPreferences.getInstance(main).getGcmToken());
        assertRegistered(token + " [1]\n");
    }

    @Test
    public void aNewTokenOrFavoriteReRegistersAndPushOffUnregisters() throws Exception {
        GcmManager gcm = BrareNoApplication.sGcmManager;
        gcm.storeGcmToken("token-a");
        // A token with no favorites still registers, with an empty team list.
        assertRegistered("token-a []\n");
        favorite(2);
        assertRegistered("token-a [2]\n");
        gcm.storeGcmToken("token-b");
        assertRegistered("token-b [2]\n");

        // Push turned off, as the notification settings do it: nothing is registered, even for a new favorite.
        gcm.unregisterForPush();
        BrareNoApplication.sConfigManager.disablePushNotifications();
        assertRegistered("");
        favorite(3);
        assertEquals("", registrations());

        BrareNoApplication.sConfigManager.enablePushNotifications();
        // Registering all teams after push is back on includes team 3, which was favorited while
        // push was off, and keeps token-b.
        gcm.registerAllTeams(null);
        assertRegistered("token-b [2,3]\n");
    }
}
