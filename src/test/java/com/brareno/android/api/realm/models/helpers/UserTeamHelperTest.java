/*
 * Checks UserTeamHelper's favorite flag against the default Realm, which TestRealm.wipe empties
 * before each test so the row counts start at zero. Teams are built with only an id, so the helper
 * must find a team's UserTeam by id alone. Marking a favorite stores the Team and its UserTeam;
 * removing can either keep the UserTeam row or delete it.
 */
package com.brareno.android.api.realm.models.helpers;

import com.brareno.android.api.realm.models.v1.Team;
import com.brareno.android.api.realm.models.v1.UserTeam;

import io.realm.Realm;
import io.realm.TestRealm;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserTeamHelperTest {

    /**
     * Opened once per test instance; the rows it counts are written by the helper.
     */
    private final Realm mRealm = Realm.getDefaultInstance();

    @Before
    public void setUp() {
        TestRealm.wipe();
    }

    private static Team team(int id) {
        Team team = new Team();
        team.setId(id);
        return team;
    }

    @Test
    public void favoriteIsTheStoredUserTeamOfThatTeam() {
        assertFalse(UserTeamHelper.isFavorite(team(5)));

        UserTeamHelper.setAsFavorite(team(5));
        // Marking team 5 a second time must not add a row, as the counts below require.
        UserTeamHelper.setAsFavorite(team(5));
        UserTeamHelper.setAsFavorite(team(6));

        assertTrue(UserTeamHelper.isFavorite(team(5)));
        assertFalse(UserTeamHelper.isFavorite(team(7)));
        // Stored again under the same key, the team and its favorite are kept once.
        assertEquals(2, mRealm.where(UserTeam.class).count());
        assertEquals(2, mRealm.where(Team.class).count());
        assertEquals(1, UserTeamHelper.getUserTeam(team(5), mRealm).size());
    }

    @Test
    public void removingKeepsOrDeletesTheRow() {
        UserTeamHelper.setAsFavorite(team(5));
        UserTeamHelper.setAsFavorite(team(6));

        // With false the favorite is cleared but its UserTeam row is kept, so the count stays at
        // 2.
        UserTeamHelper.removeAsFavorite(team(5), false);
        assertFalse(UserTeamHelper.isFavorite(team(5)));
        assertEquals(2, mRealm.where(UserTeam.class).count());

        // With true the UserTeam row is deleted, leaving one.
        UserTeamHelper.removeAsFavorite(team(6), true);
        assertFalse(UserTeamHelper.isFavorite(team(6)));
        assertEquals(1, mRealm.where(UserTeam.class).count());
        // The team row stays: only the favorite was deleted.
        assertEquals(2, mRealm.where(Team.class).count());
    }
}
