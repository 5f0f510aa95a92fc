package com.brareno.android.api.realm.models.v2;

import io.realm.RealmObject;

/**
 * A team, player or coach variable of a Team2.
 */
public class Variable extends RealmObject {

    private int team_id;

    /**
     * Gives the variable the id of its team.
     */
    public void setRealmId(int teamId) {
        this.team_id = teamId;
    }
}
