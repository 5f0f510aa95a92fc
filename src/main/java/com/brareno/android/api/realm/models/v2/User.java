/*
 * Realm object whose only field is the id, which is also its primary key.
 */
package com.brareno.android.api.realm.models.v2;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The signed-in user.
 */
public class User extends RealmObject {

    @PrimaryKey
    private int id;

    public int getId() {
        return id;
    }
}
