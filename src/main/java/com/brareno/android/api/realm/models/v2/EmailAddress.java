/*
 * A Realm-persisted email address record: each field below becomes a column, and the getters and
 * setters only read and write those fields, with no validation or conversion. It has no primary
 * key annotation. Its realmUpdatedAt column is what RxApi's daily purge compares against a cutoff
 * one day in the past.
 */
package com.brareno.android.api.realm.models.v2;

import io.realm.RealmObject;

import java.util.Date;

public class EmailAddress extends RealmObject {

    private int id;
    private String address;
    private boolean is_primary;
    private boolean is_validated;
    /**
     * Kept apart from is_validated: each has its own accessor pair, and setting one never changes
     * the other.
     */
    private boolean validated;
    private int user_id;
    private Date realmUpdatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean is_primary() {
        return is_primary;
    }

    public void setIs_primary(boolean is_primary) {
        this.is_primary = is_primary;
    }

    public boolean is_validated() {
        return is_validated;
    }

    public void setIs_validated(boolean is_validated) {
        this.is_validated = is_validated;
    }

    public boolean isValidated() {
        return validated;
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public Date getRealmUpdatedAt() {
        return realmUpdatedAt;
    }

    public void setRealmUpdatedAt(Date realmUpdatedAt) {
        this.realmUpdatedAt = realmUpdatedAt;
    }
}
