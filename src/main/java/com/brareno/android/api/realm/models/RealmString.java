package com.brareno.android.api.realm.models;

import io.realm.RealmObject;

/**
 * One String of a RealmList, which holds only Realm objects. The JSON carries plain string arrays.
 */
public class RealmString extends RealmObject {

    private String val;

    public RealmString() {}

    public RealmString(String val) {
        this.val = val;
    }
}
