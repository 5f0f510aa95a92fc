package com.brareno.android.api.realm.models;

import com.brareno.android.api.realm.models.local.TeamPermissions;
import com.brareno.android.api.realm.models.v1.PushSubscription;
import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.TeamsCount;
import com.brareno.android.api.realm.models.v1.UserTeam;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.TestRealm;

import org.junit.Before;
import org.junit.Test;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The storage rules the jobs rest on, through the app's models and the calls the app makes.
 */
public class StoredModelsTest {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Before
    public void setUp() {
        TestRealm.wipe();
    }

    private void storeSubscription(int teamId, String type, boolean on) {
        PushSubscription subscription = new PushSubscription();
        subscription.setTeam_id(teamId);
        subscription.setType(type);
        subscription.setOn(on);
        subscription.setRealmId(0);
        mRealm.beginTransaction();
        mRealm.copyToRealmOrUpdate(subscription);
        mRealm.commitTransaction();
    }

    @Test
    public void pushSubscriptionIsFoundByTeamAndTypeAndASetterInATransactionPersists() {
        storeSubscription(12, "game", true);
        storeSubscription(3, "news", true);
        storeSubscription(12, "game", false);

        RealmResults<PushSubscription> found = mRealm.where(PushSubscription.class).equalTo("id", 12 + "game").findAll();
        assertEquals(1, found.size());
        assertFalse(found.first().isOn());

        mRealm.beginTransaction();
        found.first().setOn(true);
        mRealm.commitTransaction();

        RealmResults<PushSubscription> byTeam = mRealm.where(PushSubscription.class).findAllSorted("team_id");
        assertEquals(3, byTeam.first().getTeam_id());
        assertTrue(byTeam.get(1).isOn());
    }

    @Test
    public void copyToRealmOrUpdateReplacesByPrimaryKeyAndNeedsOne() {
        TeamPermissions permissions = new TeamPermissions();
        permissions.setTeam_id(4);
        permissions.setAdmin(true);
        mRealm.beginTransaction();
        mRealm.copyToRealmOrUpdate(permissions);
        permissions.setAdmin(false);
        permissions.setStats(true);
        mRealm.copyToRealmOrUpdate(permissions);
        mRealm.commitTransaction();

        RealmResults<TeamPermissions> stored = mRealm.where(TeamPermissions.class).equalTo("team_id", 4).findAll();
        assertEquals(1, stored.size());
        assertFalse(stored.first().isAdmin());
        assertTrue(stored.first().isStats());

        mRealm.beginTransaction();
        try {
            mRealm.copyToRealmOrUpdate(new TeamsCount());
            fail("stored a class without a primary key");
        } catch (IllegalArgumentException expected) {
        } finally {
            mRealm.commitTransaction();
        }
    }

    @Test
    public void staleRowsOfAQueryAreDeletedAndLinksToThemDropped() {
        Date cutoff = new Date();
        mRealm.beginTransaction();
        for (int id = 1; id <= 3; id++) {
            Team team = new Team();
            team.setId(id);
            team.setSport_id(id == 3 ? 2 : 1);
            team.setRealmUpdatedAt(new Date(cutoff.getTime() - (id == 2 ? 0 : 3600000)));
            mRealm.copyToRealmOrUpdate(new UserTeam(team));
        }
        mRealm.commitTransaction();

        // As RxApi purges: the stale rows among those of the endpoint's query.
        RealmResults<Team> sportTeams = mRealm.where(Team.class).equalTo("sport_id", 1).findAll();
        mRealm.beginTransaction();
        sportTeams.where().lessThan("realmUpdatedAt", cutoff).findAll().clear();
        mRealm.commitTransaction();

        assertEquals(1, sportTeams.size());
        assertEquals(2, sportTeams.first().getId());
        assertEquals(2, mRealm.where(Team.class).count());
        assertNull(mRealm.where(UserTeam.class).equalTo("id", 1).findFirst().getTeam());
    }

    @Test
    public void sortedResultsFollowCommitsAndTellTheirListener() {
        mRealm.beginTransaction();
        for (int id = 1; id <= 3; id++) {
            Team team = new Team();
            team.setId(id);
            team.setName("Team " + (4 - id));
            UserTeam userTeam = new UserTeam(team);
            userTeam.setOrder(10 - id);
            mRealm.copyToRealmOrUpdate(userTeam);
        }
        mRealm.commitTransaction();

        final int[] changes = {0};
        RealmResults<UserTeam> favorites = mRealm.where(UserTeam.class).equalTo("delete", false).findAll();
        favorites.sort("order");
        favorites.addChangeListener(new RealmChangeListener() {
            @Override
            public void onChange() {
                changes[0]++;
            }
        });
        assertEquals(3, favorites.first().getId());

        mRealm.beginTransaction();
        favorites.first().setDelete(true);
        mRealm.where(UserTeam.class).equalTo("team.id", 1).findFirst().setOrder(0);
        mRealm.commitTransaction();

        assertEquals(1, changes[0]);
        assertEquals(2, favorites.size());
        assertEquals(1, favorites.first().getId());

        List<Team> byName = mRealm.copyFromRealm(mRealm.where(Team.class).findAllSorted("name"));
        assertEquals("Team 1", byName.get(0).getName());
        assertFalse(byName.get(0).isValid());
    }
}
