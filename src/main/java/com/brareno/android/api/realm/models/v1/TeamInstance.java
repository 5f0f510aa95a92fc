/*
 * Describes one team instance by its int id, whether it affects standings, and the id of its
 * parent instance, plus a timestamp. It has no primary key. Team lists these in team_instances,
 * and SubseasonTeamInstanceMapping refers to them by team_instance_id.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;

import java.util.Date;

public class TeamInstance extends RealmObject {
    private int id;
    /**
     * Reads as false until setAffects_standings is called.
     */
    private boolean affects_standings;
    /**
     * An unset parent reads as 0, the int default.
     */
    private int parent_team_instance_id;
    private Date realmUpdatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAffects_standings() {
        return affects_standings;
    }

    public void setAffects_standings(boolean affects_standings) {
        this.affects_standings = affects_standings;
    }

    public int getParent_team_instance_id() {
        return parent_team_instance_id;
    }

    public void setParent_team_instance_id(int parent_team_instance_id) {
        this.parent_team_instance_id = parent_team_instance_id;
    }

    public Date getRealmUpdatedAt() {
        return realmUpdatedAt;
    }

    public void setRealmUpdatedAt(Date realmUpdatedAt) {
        this.realmUpdatedAt = realmUpdatedAt;
    }

}
