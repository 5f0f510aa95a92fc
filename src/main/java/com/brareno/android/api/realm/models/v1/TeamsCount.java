/*
 * Realm object holding a single team count, readable and writable through its getter and setter.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;

public class TeamsCount extends RealmObject {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
