// Stands in for Realm 0.87's io.realm.internal.ImplicitTransaction: the tables of one Realm by name.
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class ImplicitTransaction {

    private final String mPath;
    private final Map<String, Table> mTables = new HashMap<>();

    public ImplicitTransaction(String path) {
        mPath = path;
    }

    public boolean hasTable(String name) {
        return mTables.containsKey(name);
    }

    /**
     * Creates the table, with no columns, the first time a name is asked for.
     */
    public Table getTable(String name) {
        Table table = mTables.get(name);
        if (table == null) {
            table = new Table(name);
            mTables.put(name, table);
        }
        return table;
    }

    public String getPath() {
        return mPath;
    }
}
