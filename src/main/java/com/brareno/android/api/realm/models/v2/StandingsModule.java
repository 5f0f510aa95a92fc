/*
 * Realm object keyed by sport id that stores one sport's name, its standings elements and the time
 * it was last stored, each with a getter and a setter.
 */
package com.brareno.android.api.realm.models.v2;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * The standings of one sport, stored by sport id.
 */
public class StandingsModule extends RealmObject {

    /**
     * As the primary key, only one module per sport id can be stored; two with the same id cannot
     * both exist.
     */
    @PrimaryKey
    private int sport_id;
    private String sport_name;
    private RealmList<StandingsElement> standings_elements;
    /**
     * Besides setRealmUpdatedAt, RxBaseApi can stamp this field with the current time, because it
     * looks the field up by the name realmUpdatedAt.
     */
    private Date realmUpdatedAt;

    public int getSport_id() {
        return sport_id;
    }

    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }

    public String getSport_name() {
        return sport_name;
    }

    public void setSport_name(String sport_name) {
        this.sport_name = sport_name;
    }

    public RealmList<StandingsElement> getStandings_elements() {
        return standings_elements;
    }

    public void setStandings_elements(RealmList<StandingsElement> standings_elements) {
        this.standings_elements = standings_elements;
    }

    public Date getRealmUpdatedAt() {
        return realmUpdatedAt;
    }

    public void setRealmUpdatedAt(Date realmUpdatedAt) {
        this.realmUpdatedAt = realmUpdatedAt;
    }
}
