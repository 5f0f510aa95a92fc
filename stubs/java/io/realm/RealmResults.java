// Stands in for Realm 0.87's io.realm.RealmResults: the live result of a query. It runs its query
// again after each change to the stored data, and keeps the order sort() asked for.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> mQuery;
    private String mSortField;
    private List<E> mObjects;
    private long mVersion = -1;

    RealmResults(RealmQuery<E> query, String sortField) {
        mQuery = query;
        mSortField = sortField;
    }

    @Override
    public E get(int location) {
        return objects().get(location);
    }

    @Override
    public int size() {
        return objects().size();
    }

    /**
     * Null when there is no result.
     */
    public E first() {
        return isEmpty() ? null : get(0);
    }

    /**
     * Sorts ascending by the field, in place; later updates keep that order.
     */
    public void sort(String fieldName) {
        mSortField = fieldName;
        mVersion = -1;
    }

    /**
     * Null when there is no result.
     */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : objects()) {
            Number value = (Number) Realm.valueOf(object, fieldName);
            if (max == null || RealmQuery.compare(value, max) > 0) {
                max = value;
            }
        }
        return max;
    }

    public RealmQuery<E> where() {
        return mQuery.copy();
    }

    /**
     * Deletes every object of the result from the Realm. Must run inside a write transaction.
     */
    @Override
    public void clear() {
        for (E object : new ArrayList<>(objects())) {
            object.removeFromRealm();
        }
    }

    public void addChangeListener(RealmChangeListener listener) {
        mQuery.getRealm().addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        mQuery.getRealm().removeListener(this, listener);
    }

    private List<E> objects() {
        if (mVersion != Realm.sVersion) {
            mVersion = Realm.sVersion;
            mObjects = mQuery.find();
            if (mSortField != null) {
                final String fieldName = mSortField;
                Collections.sort(mObjects, new Comparator<E>() {
                    @Override
                    public int compare(E a, E b) {
                        return RealmQuery.compare(Realm.valueOf(a, fieldName), Realm.valueOf(b, fieldName));
                    }
                });
            }
        }
        return mObjects;
    }
}
