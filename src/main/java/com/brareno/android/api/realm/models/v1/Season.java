/*
 * Pairs a season id with its list of Subseason objects and a timestamp. With no primary key, Realm
 * keeps two Seasons with the same id as separate rows; Team holds these in its seasons list.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

public class Season extends RealmObject {
    private int id;
    /**
     * Null until setSubseasons is called.
     */
    private RealmList<Subseason> subseasons;
    private Date realmUpdatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RealmList<Subseason> getSubseasons() {
        return subseasons;
    }

    public void setSubseasons(RealmList<Subseason> subseasons) {
        this.subseasons = subseasons;
    }

    public Date getRealmUpdatedAt() {
        return realmUpdatedAt;
    }

    public void setRealmUpdatedAt(Date realmUpdatedAt) {
        this.realmUpdatedAt = realmUpdatedAt;
    }
}
