/*
 * Realm object linking a subseason id to the id of its season, with read-only getters.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;

public class Subseason extends RealmObject {

    private int id;
    private int season_id;

    public int getId() {
        return id;
    }

    public int getSeason_id() {
        return season_id;
    }
}
