package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;

/**
 * One side of a game in a stream: the team instance id, its name and its score.
 */
public class StreamTeam extends RealmObject {

    private int id;
    private String name;
    private String score;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }
}
