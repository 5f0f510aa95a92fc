// Stands in for Realm 0.87's io.realm.internal.LinkView: the target row indices of a LIST column.
package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The indices live in a plain Java list here, whereas Realm's LinkView wraps a native link list.
 */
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
        return mRowIndices.size();
    }

    public long getTargetRowIndex(long position) {
        return mRowIndices.get((int) position);
    }
}
