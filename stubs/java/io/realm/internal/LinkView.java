// Stands in for Realm 0.87's io.realm.internal.LinkView: the target row indices of a LIST column.
// Rows deleted from the target table drop out of the list, as Realm unlinks them.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

public class LinkView {

    private final Table mTargetTable;
    private final List<Long> mRowIndices = new ArrayList<>();

    LinkView(Table targetTable) {
        mTargetTable = targetTable;
    }

    public Table getTargetTable() {
        return mTargetTable;
    }

    public void add(long rowIndex) {
        mRowIndices.add(rowIndex);
    }

    public void insert(long position, long rowIndex) {
        mRowIndices.add((int) position, rowIndex);
    }

    public void clear() {
        mRowIndices.clear();
    }

    public long size() {
        dropDeletedRows();
        return mRowIndices.size();
    }

    public long getTargetRowIndex(long position) {
        dropDeletedRows();
        return mRowIndices.get((int) position);
    }

    private void dropDeletedRows() {
        for (int i = mRowIndices.size() - 1; i >= 0; i--) {
            if (!mTargetTable.getUncheckedRow(mRowIndices.get(i)).isAttached()) {
                mRowIndices.remove(i);
            }
        }
    }
}
