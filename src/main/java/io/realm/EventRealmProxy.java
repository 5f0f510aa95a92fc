package io.realm;

import com.brareno.android.api.realm.models.v1.Event;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.Map;

/**
 * Managed Event. Its fields stay in this object, which the in-memory Realm keeps as its row's
 * object, so the table has no columns and the model's own accessors serve.
 */
public class EventRealmProxy extends Event
    implements RealmObjectProxy {

    EventRealmProxy(ColumnInfo columnInfo) {
    }

    public static Table initTable(ImplicitTransaction transaction) {
        return transaction.getTable("class_Event");
    }

    public static ColumnInfo validateTable(ImplicitTransaction transaction) {
        return null;
    }

    public static String getTableName() {
        return "class_Event";
    }

    public static Event copyOrUpdate(Realm realm, Event object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        return realm.copyOrUpdateObject(object, update, cache);
    }

    public static Event createDetachedCopy(Event realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        return Realm.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
