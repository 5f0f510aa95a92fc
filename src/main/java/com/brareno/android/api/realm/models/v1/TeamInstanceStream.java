package com.brareno.android.api.realm.models.v1;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stream of one team instance; the id is the team instance id.
 */
public class TeamInstanceStream extends RealmObject {

    @PrimaryKey
    private int id;
    private RealmList<Stream> stream;
    private String json;

    public RealmList<Stream> getStream() {
        return stream;
    }

    public String getJson() {
        return json;
    }
}
