/*
 * Stores a fixed set of on/off permission flags for one team as a Realm object, keyed by the
 * team's id, along with a Date field, realmUpdatedAt, that callers fill in through its setter.
 * Plain getters and setters read and write each field; nothing here computes or checks a value.
 */
package com.brareno.android.api.realm.models.local;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class TeamPermissions extends RealmObject{

    /**
     * As the primary key, team_id allows at most one TeamPermissions record per team id in a
     * Realm.
     */
    @PrimaryKey
    private int team_id;
    /**
     * Each boolean flag starts as false until its setter is called, so a newly built record grants
     * none of them.
     */
    private boolean admin;
    private boolean rosterMember;
    private boolean availability;
    private boolean messaging;
    private boolean stats;
    private boolean halfPointScoring;
    private boolean timeZones;
    //Object Management
    private Date realmUpdatedAt;

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isRosterMember() {
        return rosterMember;
    }

    public void setRosterMember(boolean rosterMember) {
        this.rosterMember = rosterMember;
    }

    public boolean isAvailability() {
        return availability;
    }

    public void setAvailability(boolean availability) {
        this.availability = availability;
    }

    public boolean isMessaging() {
        return messaging;
    }

    public void setMessaging(boolean messaging) {
        this.messaging = messaging;
    }

    public boolean isStats() {
        return stats;
    }

    public void setStats(boolean stats) {
        this.stats = stats;
    }

    public boolean isHalfPointScoring() {
        return halfPointScoring;
    }

    public void setHalfPointScoring(boolean halfPointScoring) {
        this.halfPointScoring = halfPointScoring;
    }

    public boolean isTimeZones() {
        return timeZones;
    }

    public void setTimeZones(boolean timeZones) {
        this.timeZones = timeZones;
    }

    public Date getRealmUpdatedAt() {
        return realmUpdatedAt;
    }

    public void setRealmUpdatedAt(Date realmUpdatedAt) {
        this.realmUpdatedAt = realmUpdatedAt;
    }
}
