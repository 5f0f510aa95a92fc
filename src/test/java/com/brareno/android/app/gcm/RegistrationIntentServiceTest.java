package com.brareno.android.app.gcm;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.app.favorites.FavoritesManager;
import com.brareno.android.app.mainnav.MainActivity;
import com.brareno.android.app.utils.UserPreferences;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.android.utils.rx.GenericSubscriber;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static com.brareno.android.app.TestBrareNoApplication.launch;
import static com.brareno.android.testsupport.ApiTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    /**
     * Installs Play Services and the Play Store as a device has them, signed with the certificate
     * that Play Services' own availability check knows.
     */
    private static void installPlayServices() throws Exception {
        Field known = Class.forName("com.google.android.gms.common.zzd$zzd").getDeclaredField("zzafK");
        known.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[] {google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /**
     * Follows the team as the app does (signed out here), and waits until it is stored.
     */
    static void favorite(int teamId) throws Exception {
        final boolean[] done = {false};
        FavoritesManager.getInstance().favorite(teamId, new GenericSubscriber<Void>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }
        });
        await(() -> done[0]);
    }

    /**
     * The stand-in's push registrations, one "token team_ids" line each.
     */
    private static String registrations() throws Exception {
        Field standIn = ApiTestSupport.class.getDeclaredField("sStandIn");
        standIn.setAccessible(true);
        Object store = ApiTestSupport.get(standIn.get(null), "mStore");
        StringBuilder lines = new StringBuilder();
        synchronized (store) {
            for (JsonElement e : ((JsonObject) ApiTestSupport.get(store, "data")).getAsJsonArray("push_registrations")) {
                lines.append(e.getAsJsonObject().get("token").getAsString()).append(' ')
                        .append(e.getAsJsonObject().get("team_ids")).append('\n');
            }
        }
        return lines.toString();
    }

    private static void assertRegistered(final String expected) throws Exception {
        try {
            await(() -> expected.equals(registrations()));
        } catch (AssertionError e) {
            assertEquals(expected, registrations());
        }
    }

    @Test
    public void mainActivityRegistersThisDevicesTokenForTheFavoriteTeams() throws Exception {
        installPlayServices();
        favorite(1);
        MainActivity main = launch(MainActivity.class);

        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();

        String token = await(() -> UserPreferences.getInstance(main).getGcmToken());
        assertRegistered(token + " [1]\n");
    }

    @Test
    public void aNewTokenOrFavoriteReRegistersAndPushOffOrSignOutUnregisters() throws Exception {
        GcmManager gcm = BrareNoApplication.sGcmManager;
        gcm.storeGcmToken("token-a");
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
        gcm.registerAllTeams(null);
        assertRegistered("token-b [2,3]\n");

        final boolean[] signedOut = {false};
        gcm.unregisterAllTeams(new GenericSubscriber<Void>() {
            @Override
            public void onCompleted() {
                signedOut[0] = true;
            }
        });
        await(() -> signedOut[0]);
        assertEquals("", registrations());
    }
}
