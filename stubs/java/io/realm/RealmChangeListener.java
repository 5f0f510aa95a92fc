// Stands in for Realm 0.87's io.realm.RealmChangeListener.
package io.realm;

public interface RealmChangeListener {

    /**
     * Called after each committed write transaction.
     */
    void onChange();
}
