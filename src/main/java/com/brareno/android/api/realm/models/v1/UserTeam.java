/*
 * Records how the user relates to one Team: whether it is their own team, whether they follow it,
 * a delete flag and an int sort order. The primary key id is copied from the Team's id, so a Realm
 * holds at most one UserTeam per team.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class UserTeam extends RealmObject {

    @PrimaryKey
    private int id;
    private Team team;
    private boolean my_team;
    private boolean following;
    private Date realmUpdatedAt;
    /**
     * A plain stored flag; nothing in this class removes the record when it is true.
     */
    private boolean delete;
    /**
     * Defaults to 0, so records whose order was never set sort together.
     */
    private int order;

    /**
     * Realm needs a public no-argument constructor on a RealmObject subclass in order to create
     * instances.
     */
    public UserTeam() {}

    /**
     * The team must not be null, since its id is read on the next line.
     */
    public UserTeam(Team team){
        this.team = team;
        // The id is copied only here; a later setTeam leaves id unchanged, so setId is needed to
        // keep the two in step.
        this.id = team.getId();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public boolean isMy_team() {
        return my_team;
    }

    public void setMy_team(boolean my_team) {
        this.my_team = my_team;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public Date getRealmUpdatedAt() {
        return realmUpdatedAt;
    }

    public void setRealmUpdatedAt(Date realmUpdatedAt) {
        this.realmUpdatedAt = realmUpdatedAt;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

}
