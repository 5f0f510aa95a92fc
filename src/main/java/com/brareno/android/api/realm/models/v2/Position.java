/*
 * Realm object with no fields, so a position stores no data.
 */
package com.brareno.android.api.realm.models.v2;

import io.realm.RealmObject;

public class Position extends RealmObject {
}
