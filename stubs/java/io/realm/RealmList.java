// Stands in for Realm 0.87's io.realm.RealmList: a plain list in an unmanaged model, or the view
// of a LIST column in the generated proxies.
package io.realm;

import io.realm.internal.LinkView;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E extends RealmObject> extends AbstractList<E> {

    private final List<E> mUnmanagedList;
    private final Class<E> mClass;
    private final LinkView mView;

    public RealmList() {
        mUnmanagedList = new ArrayList<>();
        mClass = null;
        mView = null;
    }

    RealmList(Class<E> clazz, LinkView linkView, Realm realm) {
        mUnmanagedList = null;
        mClass = clazz;
        mView = linkView;
    }

    /**
     * Null when the list is empty.
     */
    public E first() {
        return isEmpty() ? null : get(0);
    }

    @Override
    public E get(int location) {
        if (mView == null) {
            return mUnmanagedList.get(location);
        }
        return mClass.cast(mView.getTargetTable().getUncheckedRow(mView.getTargetRowIndex(location)).object);
    }

    @Override
    public int size() {
        return mView == null ? mUnmanagedList.size() : (int) mView.size();
    }

    /**
     * In a managed list the object must be managed by the same Realm.
     */
    @Override
    public void add(int location, E object) {
        if (mView == null) {
            mUnmanagedList.add(location, object);
        } else {
            mView.insert(location, object.row.getIndex());
        }
    }

    @Override
    public E remove(int location) {
        return mUnmanagedList.remove(location);
    }
}
