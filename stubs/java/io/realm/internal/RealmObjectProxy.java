// Stands in for Realm 0.87's io.realm.internal.RealmObjectProxy: the mark of a managed object.
package io.realm.internal;

import io.realm.RealmObject;

public interface RealmObjectProxy {

    /**
     * An unmanaged copy made by createDetachedCopy, and the smallest depth it was met at.
     */
    class CacheData<E extends RealmObject> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
