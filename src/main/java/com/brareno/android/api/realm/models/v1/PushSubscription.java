package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * One push notification type of one team, on or off. The id is the team id followed by the type,
 * as in "12abc", built in setRealmId.
 */
public class PushSubscription extends RealmObject {

    @PrimaryKey
    private String id;
    private int team_id;
    private String type;
    private boolean on;
    private String tournament_id;
    private Date realmUpdatedAt;

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public void setTournament_id(String tournament_id) {
        this.tournament_id = tournament_id;
    }

    /**
     * Run this after the team id and type are set. It also stamps the update time, which the purge
     * of subscriptions the server no longer sends compares against.
     */
    public void setRealmId(int ignore) {
        this.id = team_id + type;
        this.realmUpdatedAt = new Date();
    }
}
