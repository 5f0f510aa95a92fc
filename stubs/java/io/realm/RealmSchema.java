// Stands in for Realm 0.87's schema of the default Realm. Here it is the whole in-memory database
// of the process: the tables that the mediator's proxies create, their column details, the write
// lock and the change listeners.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmProxyMediator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmSchema {

    final ImplicitTransaction mTransaction = new ImplicitTransaction(Realm.PATH);
    final ReentrantLock mWriteLock = new ReentrantLock();
    final List<Realm.Registration> mListeners = new CopyOnWriteArrayList<>();
    private final Map<Class<? extends RealmObject>, ColumnInfo> mColumnInfos = new HashMap<>();

    /**
     * Creates every table first, so that link columns find their targets, then validates each.
     */
    RealmSchema(RealmProxyMediator mediator) {
        for (Class<? extends RealmObject> clazz : mediator.getModelClasses()) {
            mediator.createTable(clazz, mTransaction);
        }
        for (Class<? extends RealmObject> clazz : mediator.getModelClasses()) {
            mColumnInfos.put(clazz, mediator.validateTable(clazz, mTransaction));
        }
    }

    ColumnInfo getColumnInfo(Class<? extends RealmObject> clazz) {
        return mColumnInfos.get(clazz);
    }
}
