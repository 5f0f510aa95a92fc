package io.realm;

import com.brareno.android.api.realm.models.v1.Sites;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.Map;

/**
 * Managed Sites. Its fields stay in this object, which the in-memory Realm keeps as its row's
 * object, so the table has no columns and the model's own accessors serve.
 */
public class SitesRealmProxy extends Sites
    implements RealmObjectProxy {

    SitesRealmProxy(ColumnInfo columnInfo) {
    }

    public static Table initTable(ImplicitTransaction transaction) {
        return transaction.getTable("class_Sites");
    }

    public static ColumnInfo validateTable(ImplicitTransaction transaction) {
        return null;
    }

    public static String getTableName() {
        return "class_Sites";
    }

    public static Sites copyOrUpdate(Realm realm, Sites object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        return realm.copyOrUpdateObject(object, update, cache);
    }

    public static Sites createDetachedCopy(Sites realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        return Realm.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
