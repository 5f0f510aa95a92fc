/*
 * Checks what white-label startup leaves behind: the app's config is loaded, a repeating alarm
 * fires the purge receiver once a day, and teams are written to Realm once the config manager
 * reports preloading is on. The second test stores two teams with different update times, fires
 * that alarm's PendingIntent by hand and idles the main looper so the receiver runs, then checks
 * which team is left. It schedules no alarm of its own, so it expects the next scheduled alarm to
 * already be the purge alarm set up at startup.
 */
package com.brareno.android.app.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.brareno.android.api.realm.models.v1.MobileProduct;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.rx.RxApi;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.receivers.PurgeApiModelRecords;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Date;

import static com.brareno.android.app.TestBrareNoApplication.restartAsWhiteLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest {

    @Test
    public void aWhiteLabelStartLoadsItsConfigSchedulesThePurgeAndPreloadsItsTeams() throws Exception {
        // Startup must run again in its white-label form before any check here, and the app name
        // assertion confirms which config it loaded.
        restartAsWhiteLabel();
        assertEquals("Lakeside Hoops", BrareNoApplication.sConfigManager.getAppName());

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // peekNextScheduledAlarm returns the earliest alarm without removing it; the test takes it
        // to be the purge alarm and checks both its daily interval and the receiver its
        // PendingIntent targets.
        ShadowAlarmManager.ScheduledAlarm purge = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, purge.getIntervalMs());
        assertEquals(PurgeApiModelRecords.class.getName(), shadowOf(purge.operation).getSavedIntent().getComponent().getClassName());

        // Preloading finishes later, so the looper is idled until the flag turns true before Realm
        // is queried; querying earlier could find no teams.
        ApiTestSupport.await(() -> BrareNoApplication.sConfigManager.isPreloadTeams());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(41, realm.where(MobileProduct.class).findFirst().getPayload().getOrg_id());
        assertTrue(realm.where(Team.class).count() > 0);
    }

    @Test
    public void theDailyPurgeDeletesTheRowsUpdatedMoreThanADayAgo() throws Exception {
        Team stale = new Team();
        stale.setId(98);
        // Three days old, well past a day, so team 98 should be deleted while team 99, stamped
        // now, stays.
        stale.setRealmUpdatedAt(new Date(System.currentTimeMillis() - 3 * AlarmManager.INTERVAL_DAY));
        Team fresh = new Team();
        fresh.setId(99);
        fresh.setRealmUpdatedAt(new Date());
        RxApi.getInstance().storeModel(Arrays.asList(stale, fresh));

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Sending the PendingIntent delivers the broadcast, and idling the main looper lets the
        // receiver and anything it posts run before the queries below.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Realm realm = Realm.getDefaultInstance();
        assertNull(realm.where(Team.class).equalTo("id", 98).findFirst());
        assertNotNull(realm.where(Team.class).equalTo("id", 99).findFirst());
    }
}
