/*
 * A Realm row for one roster entry: name fields, jersey number, positions, org, season, team and
 * roster ids, invitation details, a title and a linked Thumbnails object. Every member is a plain
 * accessor, and nothing is computed or checked. The String id is the primary key, so
 * RxApi.storeModel overwrites an entry with the same id. RxApi's daily purge removes entries whose
 * realmUpdatedAt is older than one day.
 */
package com.brareno.android.api.realm.models.v2;

import com.brareno.android.api.realm.models.RealmString;
import com.brareno.android.api.realm.models.v1.Thumbnails;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class RosterPlayer extends RealmObject {

    /**
     * Primary key, held as a String; storing a second RosterPlayer with an equal id updates this
     * row rather than adding another.
     */
    @PrimaryKey
    private String id;
    private String first_name;
    private String last_name;
    /**
     * A String rather than a number, so a value keeps the exact form it was set with; for example,
     * "07" stays "07".
     */
    private String jersey_number;
    /**
     * The list holds RealmString wrapper objects rather than plain Strings, so each position has
     * to be read through that wrapper.
     */
    private RealmList<RealmString> positions;
    private int persona_id;
    private String status;
    private String type;
    private int org_id;
    /**
     * roster_id is a String while org_id, season_id and team_id are ints, so any comparison with
     * another model's ids must match each field's type.
     */
    private String roster_id;
    private int season_id;
    private String invite_status;
    private String invite_email;
    private int invite_id;
    private String title;
    private int team_id;
    /**
     * A linked Realm object; when the player is stored with copyToRealmOrUpdate, the Thumbnails it
     * links to is copied along with it.
     */
    private Thumbnails thumbnails;
    /**
     * The purge queries in RxApi refer to this field by name, so renaming it breaks them.
     */
    private Date realmUpdatedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getJersey_number() {
        return jersey_number;
    }

    public void setJersey_number(String jersey_number) {
        this.jersey_number = jersey_number;
    }

    public RealmList<RealmString> getPositions() {
        return positions;
    }

    public void setPositions(RealmList<RealmString> positions) {
        this.positions = positions;
    }

    public int getPersona_id() {
        return persona_id;
    }

    public void setPersona_id(int persona_id) {
        this.persona_id = persona_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrg_id() {
        return org_id;
    }

    public void setOrg_id(int org_id) {
        this.org_id = org_id;
    }

    public String getRoster_id() {
        return roster_id;
    }

    public void setRoster_id(String roster_id) {
        this.roster_id = roster_id;
    }

    public int getSeason_id() {
        return season_id;
    }

    public void setSeason_id(int season_id) {
        this.season_id = season_id;
    }

    public String getInvite_status() {
        return invite_status;
    }

    public void setInvite_status(String invite_status) {
        this.invite_status = invite_status;
    }

    public String getInvite_email() {
        return invite_email;
    }

    public void setInvite_email(String invite_email) {
        this.invite_email = invite_email;
    }

    public int getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(int invite_id) {
        this.invite_id = invite_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(Thumbnails thumbnails) {
        this.thumbnails = thumbnails;
    }

    public Date getRealmUpdatedAt() {
        return realmUpdatedAt;
    }

    public void setRealmUpdatedAt(Date realmUpdatedAt) {
        this.realmUpdatedAt = realmUpdatedAt;
    }
}
