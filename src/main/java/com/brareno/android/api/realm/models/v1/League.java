/*
 * A Realm-stored v1 league type that declares no fields.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;

public class League extends RealmObject {
}
