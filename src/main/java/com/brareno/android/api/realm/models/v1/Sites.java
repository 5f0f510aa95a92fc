/*
 * Realm object holding one site name, read through getName.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;

public class Sites extends RealmObject {

    private String name;

    public String getName() {
        return name;
    }
}
