// Stands in for Realm 0.87's io.realm.RealmObject: the base of every model class. A managed
// object has the Realm and the row it stands for; an unmanaged one has neither.
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    // Transient, so that Gson, which fills the models, leaves them out.
    protected transient Realm realm;
    protected transient Row row;

    /**
     * Deletes this object's row. Must run inside a write transaction.
     */
    public void removeFromRealm() {
        realm.remove(this);
    }

    public boolean isValid() {
        return row != null && row.isAttached();
    }
}
