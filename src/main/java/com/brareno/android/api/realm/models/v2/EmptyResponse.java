/*
 * A Realm row keyed by id that stores a response only as its raw json text, plus the
 * realmUpdatedAt stamp that RxApi's daily purge checks.
 */
package com.brareno.android.api.realm.models.v2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Ignore;

import java.util.Date;

public class EmptyResponse extends RealmObject {
    @PrimaryKey
    private int id;
    private Date realmUpdatedAt;
    private String json;

    @Ignore
    public Object result;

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

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
