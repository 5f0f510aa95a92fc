package com.brareno.android.api.realm.models;

import io.realm.RealmObject;

/**
 * One int of a RealmList, which holds only Realm objects. The JSON carries plain int arrays.
 */
public class RealmInt extends RealmObject {

    private int val;

    public RealmInt() {}

    public RealmInt(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }
}
