package com.brareno.android.api.realm.models.v2;

import io.realm.RealmObject;

/**
 * What the signed-in user may do with a team; write means team admin.
 */
public class Permissions extends RealmObject {

    private boolean write;

    public boolean isWrite() {
        return write;
    }
}
