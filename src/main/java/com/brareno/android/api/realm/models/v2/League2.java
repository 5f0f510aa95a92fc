/*
 * A Realm row for a league, keyed by league_id, with a second league id, a name and a
 * realmUpdatedAt stamp. Because league_id is the primary key, RxApi.storeModel replaces a stored
 * row with the same league_id instead of adding a duplicate. RxApi's daily purge deletes rows
 * whose realmUpdatedAt is more than a day old.
 */
package com.brareno.android.api.realm.models.v2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class League2 extends RealmObject {

    @PrimaryKey
    private int league_id;
    private int solo_team_league_id;
    private String name;
    private Date realmUpdatedAt;

    public int getLeague_id() {
        return league_id;
    }

    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

    public int getSolo_team_league_id() {
        return solo_team_league_id;
    }

    public void setSolo_team_league_id(int solo_team_league_id) {
        this.solo_team_league_id = solo_team_league_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getRealmUpdatedAt() {
        return realmUpdatedAt;
    }

    public void setRealmUpdatedAt(Date realmUpdatedAt) {
        this.realmUpdatedAt = realmUpdatedAt;
    }
}
