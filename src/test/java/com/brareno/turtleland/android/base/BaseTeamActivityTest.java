package com.brareno.turtleland.android.base;

import android.content.Intent;

import com.brareno.android.api.realm.models.v2.Team2;
import com.brareno.android.testsupport.ApiTestSupport;
import com.brareno.turtleland.android.TurtlelandLaunchManager;

import io.realm.Realm;
import io.realm.TestRealm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseTeamActivityTest {

    public static class TeamScreen extends BaseTeamActivity {
        int mReadyCalls;

        @Override
        protected void onV2TeamReady() {
            mReadyCalls++;
        }
    }

    @Test
    public void theV2TeamStoredLaterIsHandedOn() throws Exception {
        TestRealm.wipe();
        ApiTestSupport.setStatic(TurtlelandLaunchManager.class, "sInstance", null);
        TeamScreen screen = Robolectric.buildActivity(TeamScreen.class,
                new Intent().putExtra(BaseTeamActivity.TEAM_ID_KEY, "1")).setup().get();
        assertNull(screen.mV2Team);

        // as TeamPermissionsManager stores it
        Team2 team = new Team2();
        team.setId(1);
        team.setJson("{\"id\": 1, \"sport_id\": 1, \"timezone\": \"America/Chicago\"}");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(team);
        realm.commitTransaction();
        realm.beginTransaction();
        realm.commitTransaction();

        assertEquals(1, screen.mReadyCalls);
        assertEquals("America/Chicago", screen.mV2Team.timezone);
    }
}
