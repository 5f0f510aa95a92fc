/*
 * Realm object for a subseason, holding only whether it is current.
 */
package com.brareno.android.api.realm.models.v2;

import io.realm.RealmObject;

public class Subseason2 extends RealmObject {

    private boolean current;

    public boolean isCurrent() {
        return current;
    }
}
