package com.brareno.android.api.realm.models.v2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A feature of an organization, such as "half_point_scoring", and whether it may be used.
 */
public class FeatureInstance extends RealmObject {

    @PrimaryKey
    private int id;
    private String key;
    private boolean can_use;
    private int team_id;

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public boolean isCan_use() {
        return can_use;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }
}
