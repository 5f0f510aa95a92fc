// Stands in for Realm 0.87's io.realm.internal.Row: one row of an in-memory Table. It also keeps
// the managed object that stands for it, which is what queries return.
package io.realm.internal;

import io.realm.RealmFieldType;
import io.realm.RealmObject;

import java.util.Date;

public class Row {

    private final Table mTable;
    private final long mIndex;
    private final Object[] mValues;
    private boolean mAttached = true;

    /**
     * The managed object of this row. Queries hand out this instance, so a change made through it
     * is a change of the row.
     */
    public RealmObject object;

    Row(Table table, long index) {
        mTable = table;
        mIndex = index;
        mValues = new Object[(int) table.getColumnCount()];
        for (int i = 0; i < mValues.length; i++) {
            if (!table.isColumnNullable(i)) {
                RealmFieldType type = table.getColumnType(i);
                mValues[i] = type == RealmFieldType.INTEGER ? (Object) 0L : type == RealmFieldType.BOOLEAN ? (Object) false : null;
            }
        }
    }

    public Table getTable() {
        return mTable;
    }

    public long getIndex() {
        return mIndex;
    }

    public boolean isAttached() {
        return mAttached;
    }

    void detach() {
        mAttached = false;
    }

    /**
     * The raw value of a column: a Long, Boolean, String or Date, or null.
     */
    public Object get(long columnIndex) {
        return mValues[(int) columnIndex];
    }

    public long getLong(long columnIndex) {
        return (Long) mValues[(int) columnIndex];
    }

    public void setLong(long columnIndex, long value) {
        mValues[(int) columnIndex] = value;
    }

    public boolean getBoolean(long columnIndex) {
        return (Boolean) mValues[(int) columnIndex];
    }

    public void setBoolean(long columnIndex, boolean value) {
        mValues[(int) columnIndex] = value;
    }

    public String getString(long columnIndex) {
        return (String) mValues[(int) columnIndex];
    }

    public void setString(long columnIndex, String value) {
        mValues[(int) columnIndex] = value;
    }

    public Date getDate(long columnIndex) {
        return (Date) mValues[(int) columnIndex];
    }

    public void setDate(long columnIndex, Date value) {
        mValues[(int) columnIndex] = value;
    }

    public boolean isNull(long columnIndex) {
        return mValues[(int) columnIndex] == null;
    }

    public void setNull(long columnIndex) {
        mValues[(int) columnIndex] = null;
    }

    /**
     * The link list of a LIST column, made on first use.
     */
    public LinkView getLinkList(long columnIndex) {
        if (mValues[(int) columnIndex] == null) {
            mValues[(int) columnIndex] = new LinkView(mTable.getLinkTarget(columnIndex));
        }
        return (LinkView) mValues[(int) columnIndex];
    }
}
