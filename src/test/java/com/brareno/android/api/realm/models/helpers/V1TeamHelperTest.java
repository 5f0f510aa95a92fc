/*
 * Checks how V1TeamHelper finds a team's current team instance and season from the current
 * subseason id, the subseason to team instance mappings and the seasons' subseasons. store parses
 * the JSON with plain Gson, calls setSubseasonTeamInstanceMapping on the parsed object, writes it
 * with copyToRealmOrUpdate inside a transaction, and reads the stored team back by id, so
 * assertions run against the stored row. The Realm is wiped before each test.
 */
package com.brareno.android.api.realm.models.helpers;

import com.brareno.android.api.realm.models.v1.SubseasonTeamInstanceMapping;
import com.brareno.android.api.realm.models.v1.Team;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.TestRealm;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class V1TeamHelperTest {

    private final Realm mRealm = Realm.getDefaultInstance();

    @Before
    public void setUp() {
        TestRealm.wipe();
    }

    private Team store(String json) {
        Team team = new Gson().fromJson(json, Team.class);
        // Runs on the parsed object before the write, so what is stored includes whatever the
        // helper prepared.
        V1TeamHelper.setSubseasonTeamInstanceMapping(team);
        mRealm.beginTransaction();
        // A team whose id is already stored is updated rather than added a second time.
        mRealm.copyToRealmOrUpdate(team);
        mRealm.commitTransaction();
        return mRealm.where(Team.class).equalTo("id", team.getId()).findFirst();
    }

    @Test
    public void currentInstanceAndSeasonComeFromTheCurrentSubseason() {
        Team team = store("{\"id\":5,\"current_subseason_ids\":[{\"val\":7}],"
                + "\"subseason_team_instance_mapping\":[{\"subseason_id\":6,\"team_instance_id\":60},{\"subseason_id\":7,\"team_instance_id\":70}],"
                + "\"seasons\":[{\"id\":2,\"subseasons\":[{\"id\":6,\"season_id\":2}]},{\"id\":3,\"subseasons\":[{\"id\":7,\"season_id\":3}]}]}");

        // The current subseason is 7; the mapping 7 to 70 gives the instance, and subseason 7
        // belongs to season 3.
        assertEquals(70, V1TeamHelper.getCurrentTeamInstanceId(team));
        assertEquals(3, V1TeamHelper.getCurrentSeasonId(team));
    }

    @Test
    public void storingAgainUpdatesTheMappingsByTheirKey() {
        // The second store keeps team id 5 but moves the current subseason to 8, whose mapping
        // gives 80.
        store("{\"id\":5,\"current_subseason_ids\":[{\"val\":7}],\"subseason_team_instance_mapping\":[{\"subseason_id\":7,\"team_instance_id\":70}]}");
        Team team = store("{\"id\":5,\"current_subseason_ids\":[{\"val\":8}],"
                + "\"subseason_team_instance_mapping\":[{\"subseason_id\":7,\"team_instance_id\":70},{\"subseason_id\":8,\"team_instance_id\":80}]}");

        assertEquals(80, V1TeamHelper.getCurrentTeamInstanceId(team));
        // The mapping for subseason 7 arrives in both stores but is counted once, next to the one
        // for 8.
        assertEquals(2, mRealm.where(SubseasonTeamInstanceMapping.class).count());
        // A current subseason with no mapping and no season gives -1.
        team = store("{\"id\":6,\"current_subseason_ids\":[{\"val\":9}],\"subseason_team_instance_mapping\":[{\"subseason_id\":7,\"team_instance_id\":70}],\"seasons\":[]}");
        assertEquals(-1, V1TeamHelper.getCurrentTeamInstanceId(team));
        assertEquals(-1, V1TeamHelper.getCurrentSeasonId(team));
    }
}
