// Stands in for Realm 0.87's io.realm.RealmFieldType: the column types the generated proxies use.
package io.realm;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, DATE, LIST
}
