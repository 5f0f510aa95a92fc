package com.brareno.android.app.utils;

import android.app.AlarmManager;
import android.content.Context;

import com.brareno.android.api.realm.models.v1.MobileProduct;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.app.BrareNoApplication;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.receivers.PurgeApiModelRecords;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.brareno.android.app.TestBrareNoApplication.restartAsWhiteLabel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTasksTest {

    @Test
    public void aWhiteLabelStartLoadsItsConfigSchedulesThePurgeAndPreloadsItsTeams() throws Exception {
        restartAsWhiteLabel();
        assertEquals("Lakeside Hoops", BrareNoApplication.sConfigManager.getAppName());

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm purge = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, purge.getIntervalMs());
        assertEquals(PurgeApiModelRecords.class.getName(), shadowOf(purge.operation).getSavedIntent().getComponent().getClassName());

        ApiTestSupport.await(() -> BrareNoApplication.sConfigManager.isPreloadTeams());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(41, realm.where(MobileProduct.class).findFirst().getPayload().getOrg_id());
        assertTrue(realm.where(Team.class).count() > 0);
    }
}
