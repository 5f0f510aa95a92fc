package io.realm;

import com.brareno.android.api.realm.models.v1.Subseason;

import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.Map;

/**
 * Managed Subseason. Its fields stay in this object, which the in-memory Realm keeps as its row's
 * object, so the table has no columns and the model's own accessors serve.
 */
public class SubseasonRealmProxy extends Subseason
    implements RealmObjectProxy {

    SubseasonRealmProxy(ColumnInfo columnInfo) {
    }

    public static Table initTable(ImplicitTransaction transaction) {
        return transaction.getTable("class_Subseason");
    }

    public static ColumnInfo validateTable(ImplicitTransaction transaction) {
        return null;
    }

    public static String getTableName() {
        return "class_Subseason";
    }

    public static Subseason copyOrUpdate(Realm realm, Subseason object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        return realm.copyOrUpdateObject(object, update, cache);
    }

    public static Subseason createDetachedCopy(Subseason realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        return Realm.createDetachedCopy(realmObject, currentDepth, maxDepth, cache);
    }
}
