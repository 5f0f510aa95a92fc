/*
 * Realm object for a season, holding its id and its subseasons, each of which reports whether it
 * is current.
 */
package com.brareno.android.api.realm.models.v2;

import io.realm.RealmList;
import io.realm.RealmObject;

public class Season2 extends RealmObject {

    private int id;
    private RealmList<Subseason2> subseasons;

    public int getId() {
        return id;
    }

    public RealmList<Subseason2> getSubseasons() {
        return subseasons;
    }
}
