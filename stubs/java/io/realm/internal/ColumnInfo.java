// Stands in for Realm 0.87's io.realm.internal.ColumnInfo: the column indices a proxy reads its
// fields from.
package io.realm.internal;

import io.realm.exceptions.RealmMigrationNeededException;

import java.util.Map;

public abstract class ColumnInfo {

    protected final long getValidColumnIndex(String realmPath, Table table, String className, String columnName) {
        long index = table.getColumnIndex(columnName);
        if (index == TableOrView.NO_MATCH) {
            throw new RealmMigrationNeededException(realmPath, "Field '" + columnName + "' not found for type " + className);
        }
        return index;
    }

    /**
     * The proxies keep their column indices in their own fields, so the map is not read.
     */
    protected final void setIndicesMap(Map<String, Long> indicesMap) {
    }
}
