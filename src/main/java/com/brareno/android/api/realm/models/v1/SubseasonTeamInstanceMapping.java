/*
 * Links one subseason id to one team instance id and derives its String primary key from the pair.
 * Team.setRealmId calls setRealmId on each mapping in its list, which builds that key.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SubseasonTeamInstanceMapping extends RealmObject {
    //Id is SubseasonId + "_" + TeamInstanceId, built in setRealmId.
    @PrimaryKey
    private String id;
    private int realmId;
    /**
     * Both this and team_instance_id feed the primary key, so they must be set before setRealmId
     * runs.
     */
    private int subseason_id;
    private int team_instance_id;

    public int getSubseason_id() {
        return subseason_id;
    }

    public void setSubseason_id(int subseason_id) {
        this.subseason_id = subseason_id;
    }

    public int getTeam_instance_id() {
        return team_instance_id;
    }

    public void setTeam_instance_id(int team_instance_id) {
        this.team_instance_id = team_instance_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRealmId() {
        return realmId;
    }

    /**
     * The argument is ignored. For subseason_id 12 and team_instance_id 34 the id becomes "12_34";
     * if neither was set it becomes "0_0". Two mappings with the same pair get the same primary
     * key.
     */
    public void setRealmId(int ignore) {
        this.id = String.valueOf(subseason_id) + "_" + String.valueOf(team_instance_id);
    }
}
