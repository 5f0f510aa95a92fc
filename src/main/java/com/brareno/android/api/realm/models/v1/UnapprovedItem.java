/*
 * Stores an int id, a count and a timestamp in a Realm object with no primary key, so repeated ids
 * are kept as separate rows.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;

import java.util.Date;

public class UnapprovedItem extends RealmObject {

    private int id;
    private Date realmUpdatedAt;
    /**
     * Defaults to 0 until setCount is called.
     */
    private int count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getRealmUpdatedAt() {
        return realmUpdatedAt;
    }

    public void setRealmUpdatedAt(Date realmUpdatedAt) {
        this.realmUpdatedAt = realmUpdatedAt;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
