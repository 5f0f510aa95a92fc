/*
 * Wraps one MobileProductPayload in a Realm object with a String primary key. setRealmId pins that
 * key to the constant PRODUCT_ID, so every product keyed this way shares one id and a Realm holds
 * at most one of them.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class MobileProduct extends RealmObject {
    @PrimaryKey
    private String id;
    /**
     * Null until setPayload is called; the payload's id lists are reached only through this
     * reference.
     */
    private MobileProductPayload payload;
    private int realmId;
    private Date realmUpdatedAt;

    /**
     * The constant written into id by setRealmId.
     */
    private static final String PRODUCT_ID = "1";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRealmId() {
        return realmId;
    }

    // The argument is unused; the id is always the single fixed product id.
    public void setRealmId(int ignore) {
        this.id = PRODUCT_ID;
    }

    public Date getRealmUpdatedAt() {
        return realmUpdatedAt;
    }

    public void setRealmUpdatedAt(Date realmUpdatedAt) {
        this.realmUpdatedAt = realmUpdatedAt;
    }

    public MobileProductPayload getPayload() {
        return payload;
    }

    public void setPayload(MobileProductPayload payload) {
        this.payload = payload;
    }
}
