/*
 * Maps the single integer field of TeamsCount onto a row of the Realm table "class_TeamsCount".
 * initTable creates that table when it is absent, and validateTable checks an existing one and
 * returns the column indices that the constructor stores for the getter and setter. copyOrUpdate
 * and copy move an object into a Realm, and createDetachedCopy builds a standalone object from a
 * managed one. equals and hashCode compare realm path, table name and row index, never the stored
 * count.
 */
package io.realm;

import com.brareno.android.api.realm.models.v1.TeamsCount;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamsCountRealmProxy extends com.brareno.android.api.realm.models.v1.TeamsCount
    implements RealmObjectProxy {

  /**
   * Resolves the "count" column index once per table and records it in the name-to-index map
   * handed to setIndicesMap, so accessors use a stored long instead of looking up a name.
   */
  static final class TeamsCountColumnInfo extends ColumnInfo {

    public final long countIndex;

    TeamsCountColumnInfo(String path, Table table) {
      final Map<String, Long> indicesMap = new HashMap<String, Long>(1);
      this.countIndex = getValidColumnIndex(path, table, "TeamsCount", "count");
      indicesMap.put("count", this.countIndex);

      setIndicesMap(indicesMap);
    }
  }

  private final TeamsCountColumnInfo columnInfo;
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("count");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * The cast assumes the ColumnInfo passed in is the TeamsCountColumnInfo built by validateTable;
   * any other ColumnInfo subtype throws ClassCastException here.
   */
  TeamsCountRealmProxy(ColumnInfo columnInfo) {
    this.columnInfo = (TeamsCountColumnInfo)columnInfo;
  }

  @SuppressWarnings("cast")
  public int getCount() {
    // The Realm check runs before the row is touched, so an unusable Realm fails there rather than
    // inside the row read.
    realm.checkIfValid();
    // The column holds a long and the narrowing cast keeps only its low 32 bits, so a stored
    // 4294967297 reads back as 1.
    return (int) row.getLong(columnInfo.countIndex);
  }

  public void setCount(int value) {
    realm.checkIfValid();
    row.setLong(columnInfo.countIndex, (long) value);
  }

  /**
   * A new table gets one non-nullable INTEGER column; an existing table is returned unchanged, and
   * checking its layout is left to validateTable.
   */
  public static Table initTable(ImplicitTransaction transaction) {
    if (!transaction.hasTable("class_TeamsCount")) {
      Table table = transaction.getTable("class_TeamsCount");
      table.addColumn(RealmFieldType.INTEGER, "count", false);
      table.setPrimaryKey("");
      return table;
    }
    return transaction.getTable("class_TeamsCount");
  }

  /**
   * Checks run in order: the table exists, it has exactly one column, that column is named
   * "count", its type is INTEGER, and it is not nullable. The first failure throws
   * RealmMigrationNeededException with the Realm path.
   */
  public static TeamsCountColumnInfo validateTable(ImplicitTransaction transaction) {
    if (!transaction.hasTable("class_TeamsCount")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "The TeamsCount class is missing from the schema for this Realm.");
    }
    Table table = transaction.getTable("class_TeamsCount");
    final long columnCount = table.getColumnCount();
    if (columnCount != 1) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + columnCount);
    }
    Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.getColumnName(i), table.getColumnType(i));
    }

    // Built before the name and type checks because the nullability check below needs the resolved
    // index.
    final TeamsCountColumnInfo columnInfo = new TeamsCountColumnInfo(transaction.getPath(), table);

    if (!columnTypes.containsKey("count")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'count' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("count") != RealmFieldType.INTEGER) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'count' in existing Realm file.");
    }
    if (table.isColumnNullable(columnInfo.countIndex)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'count' does support null values in the existing Realm file. Use corresponding boxed type for field 'count' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
    }
    return columnInfo;
  }

  public static String getTableName() {
    return "class_TeamsCount";
  }

  /**
   * An object already managed by a Realm with the same path is returned as is; a standalone object
   * (realm null) or one from another file is copied into this Realm.
   */
  public static TeamsCount copyOrUpdate(Realm realm, TeamsCount object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
    if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
      return object;
    }
    else {
      return copy(realm, object, update, cache);
    }
  }

  public static TeamsCount copy(Realm realm, TeamsCount newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
    TeamsCount realmObject = realm.createObject(TeamsCount.class);
    cache.put(newObject, (RealmObjectProxy) realmObject);
    realmObject.setCount(newObject.getCount());
    return realmObject;
  }

  public static TeamsCount createDetachedCopy(TeamsCount realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
    TeamsCount standaloneObject;
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // Example: a first visit at depth 3 caches minDepth 3, and a later visit at depth 3 or deeper
    // returns that copy. A visit at depth 1 reuses the instance, lowers minDepth to 1 and copies
    // count again.
    CacheData<TeamsCount> cachedObject = (CacheData)cache.get(realmObject);
    if (cachedObject != null) {
       // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return cachedObject.object;
      }
      standaloneObject = cachedObject.object;
      cachedObject.minDepth = currentDepth;
    } else {
      standaloneObject = new TeamsCount();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
    }
    standaloneObject.setCount(realmObject.getCount());
     return standaloneObject;
  }

    @Override
 public String toString() {
  // For a valid object with count 5 the result is "TeamsCount = [{count:5}]".
  if (!isValid()) {
   return "Invalid object";
  }
  StringBuilder stringBuilder = new StringBuilder("TeamsCount = [");
  stringBuilder.append("{count:");
  stringBuilder.append(getCount());
  stringBuilder.append("}");
  stringBuilder.append("]");
  return stringBuilder.toString();
 }

 @Override
 public int hashCode() {
  String realmName = realm.getPath();
  String tableName = row.getTable().getName();
  long rowIndex = row.getIndex();

  int result = 17;
  result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
  result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
  result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
  return result;
 }

 @Override
 public boolean equals(Object o) {
  if (this == o) return true;
  // The getClass test means only another TeamsCountRealmProxy can be equal; a standalone
  // TeamsCount never equals a proxy, even with the same count.
  if (o == null || getClass() != o.getClass()) return false;

  TeamsCountRealmProxy aTeamsCount = (TeamsCountRealmProxy)o;

  String path = realm.getPath();
  String otherPath = aTeamsCount.realm.getPath();
  if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

  String tableName = row.getTable().getName();
  String otherTableName = aTeamsCount.row.getTable().getName();
  if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

  if (row.getIndex() != aTeamsCount.row.getIndex()) return false;

  return true;
 }

}
