/*
 * Binds the seven nullable string fields of Thumbnails to columns of the Realm table
 * "class_Thumbnails". initTable creates that table when it is absent, and validateTable checks an
 * existing table column by column and returns the indices the constructor keeps. Each accessor
 * checks the Realm, then reads or writes one column of the bound row, storing a Java null as a
 * column null. copy fills a new managed object through the setters, createDetachedCopy fills a
 * standalone object through the getters, and equals and hashCode compare row identity, not field
 * contents.
 */
package io.realm;

import com.brareno.android.api.realm.models.v1.Thumbnails;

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

public class ThumbnailsRealmProxy extends com.brareno.android.api.realm.models.v1.Thumbnails
    implements RealmObjectProxy {

  /**
   * Resolves all seven column indices by name, in the same order as FIELD_NAMES, and passes the
   * resulting name-to-index map to setIndicesMap.
   */
  static final class ThumbnailsColumnInfo extends ColumnInfo {

    public final long extra_largeIndex;
    public final long largeIndex;
    public final long large_squareIndex;
    public final long mediumIndex;
    public final long medium_squareIndex;
    public final long smallIndex;
    public final long tinyIndex;

    ThumbnailsColumnInfo(String path, Table table) {
      final Map<String, Long> indicesMap = new HashMap<String, Long>(7);
      this.extra_largeIndex = getValidColumnIndex(path, table, "Thumbnails", "extra_large");
      indicesMap.put("extra_large", this.extra_largeIndex);
      this.largeIndex = getValidColumnIndex(path, table, "Thumbnails", "large");
      indicesMap.put("large", this.largeIndex);
      this.large_squareIndex = getValidColumnIndex(path, table, "Thumbnails", "large_square");
      indicesMap.put("large_square", this.large_squareIndex);
      this.mediumIndex = getValidColumnIndex(path, table, "Thumbnails", "medium");
      indicesMap.put("medium", this.mediumIndex);
      this.medium_squareIndex = getValidColumnIndex(path, table, "Thumbnails", "medium_square");
      indicesMap.put("medium_square", this.medium_squareIndex);
      this.smallIndex = getValidColumnIndex(path, table, "Thumbnails", "small");
      indicesMap.put("small", this.smallIndex);
      this.tinyIndex = getValidColumnIndex(path, table, "Thumbnails", "tiny");
      indicesMap.put("tiny", this.tinyIndex);

      setIndicesMap(indicesMap);
    }
  }

  private final ThumbnailsColumnInfo columnInfo;
  /**
   * Holds the seven field names in column order; the unmodifiable wrapper keeps the static list
   * from being changed after class initialization.
   */
  private static final List<String> FIELD_NAMES;
  static {
    List<String> fieldNames = new ArrayList<String>();
    fieldNames.add("extra_large");
    fieldNames.add("large");
    fieldNames.add("large_square");
    fieldNames.add("medium");
    fieldNames.add("medium_square");
    fieldNames.add("small");
    fieldNames.add("tiny");
    FIELD_NAMES = Collections.unmodifiableList(fieldNames);
  }

  /**
   * The cast assumes the ColumnInfo passed in is the ThumbnailsColumnInfo built by validateTable;
   * any other subtype throws ClassCastException.
   */
  ThumbnailsRealmProxy(ColumnInfo columnInfo) {
    this.columnInfo = (ThumbnailsColumnInfo)columnInfo;
  }

  /**
   * The seven getter/setter pairs below differ only in the column index they use, and each depends
   * on the index validateTable resolved for this table.
   */
  @SuppressWarnings("cast")
  public String getExtra_large() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(columnInfo.extra_largeIndex);
  }

  public void setExtra_large(String value) {
    realm.checkIfValid();
    // Null goes to setNull rather than setString; this matches the nullable columns that initTable
    // creates and validateTable requires.
    if (value == null) {
      row.setNull(columnInfo.extra_largeIndex);
      return;
    }
    row.setString(columnInfo.extra_largeIndex, (String) value);
  }

  @SuppressWarnings("cast")
  public String getLarge() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(columnInfo.largeIndex);
  }

  public void setLarge(String value) {
    realm.checkIfValid();
    if (value == null) {
      row.setNull(columnInfo.largeIndex);
      return;
    }
    row.setString(columnInfo.largeIndex, (String) value);
  }

  @SuppressWarnings("cast")
  public String getLarge_square() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(columnInfo.large_squareIndex);
  }

  public void setLarge_square(String value) {
    realm.checkIfValid();
    if (value == null) {
      row.setNull(columnInfo.large_squareIndex);
      return;
    }
    row.setString(columnInfo.large_squareIndex, (String) value);
  }

  @SuppressWarnings("cast")
  public String getMedium() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(columnInfo.mediumIndex);
  }

  public void setMedium(String value) {
    realm.checkIfValid();
    if (value == null) {
      row.setNull(columnInfo.mediumIndex);
      return;
    }
    row.setString(columnInfo.mediumIndex, (String) value);
  }

  @SuppressWarnings("cast")
  public String getMedium_square() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(columnInfo.medium_squareIndex);
  }

  public void setMedium_square(String value) {
    realm.checkIfValid();
    if (value == null) {
      row.setNull(columnInfo.medium_squareIndex);
      return;
    }
    row.setString(columnInfo.medium_squareIndex, (String) value);
  }

  @SuppressWarnings("cast")
  public String getSmall() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(columnInfo.smallIndex);
  }

  public void setSmall(String value) {
    realm.checkIfValid();
    if (value == null) {
      row.setNull(columnInfo.smallIndex);
      return;
    }
    row.setString(columnInfo.smallIndex, (String) value);
  }

  @SuppressWarnings("cast")
  public String getTiny() {
    realm.checkIfValid();
    return (java.lang.String) row.getString(columnInfo.tinyIndex);
  }

  public void setTiny(String value) {
    realm.checkIfValid();
    if (value == null) {
      row.setNull(columnInfo.tinyIndex);
      return;
    }
    row.setString(columnInfo.tinyIndex, (String) value);
  }

  /**
   * All seven columns are added as nullable STRING in FIELD_NAMES order. An existing table is
   * returned untouched, so a different layout is only caught by validateTable.
   */
  public static Table initTable(ImplicitTransaction transaction) {
    if (!transaction.hasTable("class_Thumbnails")) {
      Table table = transaction.getTable("class_Thumbnails");
      table.addColumn(RealmFieldType.STRING, "extra_large", true);
      table.addColumn(RealmFieldType.STRING, "large", true);
      table.addColumn(RealmFieldType.STRING, "large_square", true);
      table.addColumn(RealmFieldType.STRING, "medium", true);
      table.addColumn(RealmFieldType.STRING, "medium_square", true);
      table.addColumn(RealmFieldType.STRING, "small", true);
      table.addColumn(RealmFieldType.STRING, "tiny", true);
      table.setPrimaryKey("");
      return table;
    }
    return transaction.getTable("class_Thumbnails");
  }

  /**
   * The order of checks decides which error is reported: missing table, then column count (exactly
   * 7, so an extra column fails even when all seven fields exist), then presence, STRING type and
   * nullability for each field in turn.
   */
  public static ThumbnailsColumnInfo validateTable(ImplicitTransaction transaction) {
    if (!transaction.hasTable("class_Thumbnails")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "The Thumbnails class is missing from the schema for this Realm.");
    }
    Table table = transaction.getTable("class_Thumbnails");
    final long columnCount = table.getColumnCount();
    if (columnCount != 7) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 7 but was " + columnCount);
    }
    Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
    // Collects each column's name and type so the per-field checks below are map lookups; if two
    // columns shared a name, only the later one's type would be kept.
    for (long i = 0; i < columnCount; i++) {
      columnTypes.put(table.getColumnName(i), table.getColumnType(i));
    }

    // Built before the per-field checks because the nullability checks need the resolved indices.
    final ThumbnailsColumnInfo columnInfo = new ThumbnailsColumnInfo(transaction.getPath(), table);

    if (!columnTypes.containsKey("extra_large")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'extra_large' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("extra_large") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'extra_large' in existing Realm file.");
    }
    // This check is the reverse of the one for the int field in TeamsCount: a column that is not
    // nullable is rejected, because these String fields may hold null.
    if (!table.isColumnNullable(columnInfo.extra_largeIndex)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'extra_large' is required. Either set @Required to field 'extra_large' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("large")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'large' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("large") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'large' in existing Realm file.");
    }
    if (!table.isColumnNullable(columnInfo.largeIndex)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'large' is required. Either set @Required to field 'large' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("large_square")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'large_square' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("large_square") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'large_square' in existing Realm file.");
    }
    if (!table.isColumnNullable(columnInfo.large_squareIndex)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'large_square' is required. Either set @Required to field 'large_square' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("medium")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'medium' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("medium") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'medium' in existing Realm file.");
    }
    if (!table.isColumnNullable(columnInfo.mediumIndex)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'medium' is required. Either set @Required to field 'medium' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("medium_square")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'medium_square' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("medium_square") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'medium_square' in existing Realm file.");
    }
    if (!table.isColumnNullable(columnInfo.medium_squareIndex)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'medium_square' is required. Either set @Required to field 'medium_square' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("small")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'small' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("small") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'small' in existing Realm file.");
    }
    if (!table.isColumnNullable(columnInfo.smallIndex)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'small' is required. Either set @Required to field 'small' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    if (!columnTypes.containsKey("tiny")) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'tiny' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
    }
    if (columnTypes.get("tiny") != RealmFieldType.STRING) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'tiny' in existing Realm file.");
    }
    if (!table.isColumnNullable(columnInfo.tinyIndex)) {
      throw new RealmMigrationNeededException(transaction.getPath(), "Field 'tiny' is required. Either set @Required to field 'tiny' or migrate using io.realm.internal.Table.convertColumnToNullable().");
    }
    return columnInfo;
  }

  public static String getTableName() {
    return "class_Thumbnails";
  }

  /**
   * An object already managed by a Realm with the same path is kept; anything else, including a
   * standalone Thumbnails whose realm is null, goes through copy and becomes a new row.
   */
  public static Thumbnails copyOrUpdate(Realm realm, Thumbnails object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
    if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
      return object;
    }
    else {
      return copy(realm, object, update, cache);
    }
  }

  /**
   * The cache entry is written before any field is copied, mapping the source to its new managed
   * proxy. Each of the seven values then goes through a proxy setter, so nulls become column
   * nulls.
   */
  public static Thumbnails copy(Realm realm, Thumbnails newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
    Thumbnails realmObject = realm.createObject(Thumbnails.class);
    cache.put(newObject, (RealmObjectProxy) realmObject);
    realmObject.setExtra_large(newObject.getExtra_large());
    realmObject.setLarge(newObject.getLarge());
    realmObject.setLarge_square(newObject.getLarge_square());
    realmObject.setMedium(newObject.getMedium());
    realmObject.setMedium_square(newObject.getMedium_square());
    realmObject.setSmall(newObject.getSmall());
    realmObject.setTiny(newObject.getTiny());
    return realmObject;
  }

  /**
   * Builds a plain Thumbnails from a managed one; a null input, or a currentDepth above maxDepth,
   * yields null.
   */
  public static Thumbnails createDetachedCopy(Thumbnails realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
    Thumbnails standaloneObject;
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    // Example: a first visit at depth 2 caches minDepth 2, and a later visit at depth 2 or deeper
    // returns that same object untouched. A visit at depth 0 reuses the instance, sets minDepth to
    // 0 and copies the seven strings again.
    CacheData<Thumbnails> cachedObject = (CacheData)cache.get(realmObject);
    if (cachedObject != null) {
       // Reuse cached object or recreate it because it was encountered at a lower depth.
      if (currentDepth >= cachedObject.minDepth) {
        return cachedObject.object;
      }
      standaloneObject = cachedObject.object;
      cachedObject.minDepth = currentDepth;
    } else {
      standaloneObject = new Thumbnails();
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
    }
    // Values are read through the managed getters, so each read passes the source Realm's validity
    // check.
    standaloneObject.setExtra_large(realmObject.getExtra_large());
    standaloneObject.setLarge(realmObject.getLarge());
    standaloneObject.setLarge_square(realmObject.getLarge_square());
    standaloneObject.setMedium(realmObject.getMedium());
    standaloneObject.setMedium_square(realmObject.getMedium_square());
    standaloneObject.setSmall(realmObject.getSmall());
    standaloneObject.setTiny(realmObject.getTiny());
     return standaloneObject;
  }

    @Override
 public String toString() {
  // An invalid object returns a fixed text without reading any column.
  if (!isValid()) {
   return "Invalid object";
  }
  StringBuilder stringBuilder = new StringBuilder("Thumbnails = [");
  stringBuilder.append("{extra_large:");
  // A null field prints as the text null, and each getter is called twice per field: once for the
  // test and once for the value.
  stringBuilder.append(getExtra_large() != null ? getExtra_large() : "null");
  stringBuilder.append("}");
  stringBuilder.append(",");
  stringBuilder.append("{large:");
  stringBuilder.append(getLarge() != null ? getLarge() : "null");
  stringBuilder.append("}");
  stringBuilder.append(",");
  stringBuilder.append("{large_square:");
  stringBuilder.append(getLarge_square() != null ? getLarge_square() : "null");
  stringBuilder.append("}");
  stringBuilder.append(",");
  stringBuilder.append("{medium:");
  stringBuilder.append(getMedium() != null ? getMedium() : "null");
  stringBuilder.append("}");
  stringBuilder.append(",");
  stringBuilder.append("{medium_square:");
  stringBuilder.append(getMedium_square() != null ? getMedium_square() : "null");
  stringBuilder.append("}");
  stringBuilder.append(",");
  stringBuilder.append("{small:");
  stringBuilder.append(getSmall() != null ? getSmall() : "null");
  stringBuilder.append("}");
  stringBuilder.append(",");
  stringBuilder.append("{tiny:");
  stringBuilder.append(getTiny() != null ? getTiny() : "null");
  stringBuilder.append("}");
  // With only small set to "s.png" the result is "Thumbnails =
  // [{extra_large:null},{large:null},{large_square:null},{medium:null},{medium_square:null},{small:s.png},{tiny:null}]".
  stringBuilder.append("]");
  return stringBuilder.toString();
 }

 @Override
 public int hashCode() {
  // The hash depends only on realm path, table name and row index, so two proxies on the same row
  // hash alike whatever their values.
  String realmName = realm.getPath();
  String tableName = row.getTable().getName();
  long rowIndex = row.getIndex();

  int result = 17;
  result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
  result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
  // The 64-bit index is folded into 32 bits by XOR of its halves. For rowIndex 4294967301 the high
  // half is 1, the XOR gives 4294967300, and the int cast leaves 4.
  result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
  return result;
 }

 @Override
 public boolean equals(Object o) {
  if (this == o) return true;
  // The getClass test means only another ThumbnailsRealmProxy can be equal; a standalone
  // Thumbnails never equals a proxy.
  if (o == null || getClass() != o.getClass()) return false;

  ThumbnailsRealmProxy aThumbnails = (ThumbnailsRealmProxy)o;

  String path = realm.getPath();
  String otherPath = aThumbnails.realm.getPath();
  if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

  String tableName = row.getTable().getName();
  String otherTableName = aThumbnails.row.getTable().getName();
  // The table names are compared null-safely, then the row indices; equal path, table and index
  // means the same row.
  if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

  if (row.getIndex() != aThumbnails.row.getIndex()) return false;

  return true;
 }

}
