// Stands in for Realm 0.87's io.realm.internal.TableOrView: the "no row" index.
package io.realm.internal;

public interface TableOrView {
    long NO_MATCH = -1;
}
