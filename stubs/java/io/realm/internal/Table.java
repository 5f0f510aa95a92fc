// Stands in for Realm 0.87's io.realm.internal.Table: an in-memory table of typed columns and rows.
// A deleted row keeps its index, so the row indices that link lists hold stay valid.
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Table {

    public static final long NO_PRIMARY_KEY = -2;

    private final String mName;
    private final List<String> mColumnNames = new ArrayList<>();
    private final List<RealmFieldType> mColumnTypes = new ArrayList<>();
    private final List<Boolean> mColumnNullable = new ArrayList<>();
    private final List<Table> mLinkTargets = new ArrayList<>();
    private final Set<Long> mSearchIndexes = new HashSet<>();
    private final List<Row> mRows = new ArrayList<>();
    private long mPrimaryKey = NO_PRIMARY_KEY;

    Table(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        mColumnNames.add(name);
        mColumnTypes.add(type);
        mColumnNullable.add(isNullable);
        mLinkTargets.add(null);
        return mColumnNames.size() - 1;
    }

    public long addColumnLink(RealmFieldType type, String name, Table target) {
        long index = addColumn(type, name, false);
        mLinkTargets.set((int) index, target);
        return index;
    }

    public void addSearchIndex(long columnIndex) {
        mSearchIndexes.add(columnIndex);
    }

    public boolean hasSearchIndex(long columnIndex) {
        return mSearchIndexes.contains(columnIndex);
    }

    /**
     * An empty name means the table has no primary key.
     */
    public void setPrimaryKey(String columnName) {
        mPrimaryKey = columnName.isEmpty() ? NO_PRIMARY_KEY : getColumnIndex(columnName);
    }

    public long getPrimaryKey() {
        return mPrimaryKey;
    }

    public long getColumnIndex(String columnName) {
        return mColumnNames.indexOf(columnName);
    }

    public long getColumnCount() {
        return mColumnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return mColumnNames.get((int) columnIndex);
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return mColumnTypes.get((int) columnIndex);
    }

    public boolean isColumnNullable(long columnIndex) {
        return mColumnNullable.get((int) columnIndex);
    }

    public Table getLinkTarget(long columnIndex) {
        return mLinkTargets.get((int) columnIndex);
    }

    public boolean hasSameSchema(Table table) {
        return mColumnNames.equals(table.mColumnNames) && mColumnTypes.equals(table.mColumnTypes);
    }

    /**
     * Counts deleted rows too: a row index is never reused.
     */
    public long size() {
        return mRows.size();
    }

    public long addEmptyRow() {
        mRows.add(new Row(this, mRows.size()));
        return mRows.size() - 1;
    }

    public Row getUncheckedRow(long index) {
        return mRows.get((int) index);
    }

    /**
     * Returns the index of the first row left whose column holds the value, or NO_MATCH.
     */
    public long findFirstLong(long columnIndex, long value) {
        for (Row row : mRows) {
            if (row.isAttached() && row.getLong(columnIndex) == value) {
                return row.getIndex();
            }
        }
        return TableOrView.NO_MATCH;
    }

    public void remove(long index) {
        mRows.get((int) index).detach();
    }
}
