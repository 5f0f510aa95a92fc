/*
 * Binds League2 objects to rows of the Realm table class_League2. initTable creates that table
 * with league_id as the indexed primary key. validateTable checks an existing table against the
 * same four-column schema and returns the League2ColumnInfo whose column indices every accessor
 * uses. Each getter and setter checks that the realm is still valid, then reads or writes the
 * bound row directly. copyOrUpdate, copy and update move a plain League2 into a Realm, matching
 * rows by league_id, while createDetachedCopy copies a managed row back into a plain League2.
 */
package io.realm;

import com.brareno.android.api.realm.models.v2.League2;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class League2RealmProxy extends League2
    implements RealmObjectProxy {

    /**
     * Looks up each field's column index by name once per table, so accessors can address columns
     * by number. The same indices are also registered by field name through setIndicesMap.
     */
    static final class League2ColumnInfo extends ColumnInfo {
        public final long league_idIndex;
        public final long solo_team_league_idIndex;
        public final long nameIndex;
        public final long realmUpdatedAtIndex;

        League2ColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.league_idIndex = getValidColumnIndex(path, table, "League2", "league_id");
            indicesMap.put("league_id", this.league_idIndex);
            this.solo_team_league_idIndex = getValidColumnIndex(path, table, "League2", "solo_team_league_id");
            indicesMap.put("solo_team_league_id", this.solo_team_league_idIndex);
            this.nameIndex = getValidColumnIndex(path, table, "League2", "name");
            indicesMap.put("name", this.nameIndex);
            this.realmUpdatedAtIndex = getValidColumnIndex(path, table, "League2", "realmUpdatedAt");
            indicesMap.put("realmUpdatedAt", this.realmUpdatedAtIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Set once from the constructor argument, which must really be a League2ColumnInfo or the cast
     * throws ClassCastException.
     */
    private final League2ColumnInfo columnInfo;

    /**
     * The four persisted field names, in the same order as the table columns that initTable
     * creates. The list is wrapped so callers cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("league_id");
        fieldNames.add("solo_team_league_id");
        fieldNames.add("name");
        fieldNames.add("realmUpdatedAt");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    League2RealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (League2ColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public int getLeague_id() {
        // The column holds a long, and the int cast keeps only the low 32 bits. For example, a
        // stored 4294967297 would read back as 1.
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.league_idIndex);
    }

    @Override
    public void setLeague_id(int value) {
        realm.checkIfValid();
        // The int widens to long without loss, so whatever an int setter writes reads back
        // unchanged.
        row.setLong(columnInfo.league_idIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public int getSolo_team_league_id() {
        realm.checkIfValid();
        return (int) row.getLong(columnInfo.solo_team_league_idIndex);
    }

    @Override
    public void setSolo_team_league_id(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.solo_team_league_idIndex, value);
    }

    @Override
    public String getName() {
        realm.checkIfValid();
        return row.getString(columnInfo.nameIndex);
    }

    @Override
    public void setName(String value) {
        realm.checkIfValid();
        // The name column is created nullable, so null is stored as a real null rather than an
        // empty string.
        if (value == null) {
            row.setNull(columnInfo.nameIndex);
            return;
        }
        row.setString(columnInfo.nameIndex, value);
    }

    @Override
    public Date getRealmUpdatedAt() {
        realm.checkIfValid();
        // The date column is nullable, so a null cell is reported as null before any attempt to
        // read it as a date.
        if (row.isNull(columnInfo.realmUpdatedAtIndex)) {
            return null;
        }
        return row.getDate(columnInfo.realmUpdatedAtIndex);
    }

    @Override
    public void setRealmUpdatedAt(Date value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.realmUpdatedAtIndex);
            return;
        }
        row.setDate(columnInfo.realmUpdatedAtIndex, value);
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // Creates the table only when it is absent: two non-nullable integer columns, then a
        // nullable string and a nullable date. league_id also gets a search index and becomes the
        // primary key. An existing table is returned as it is; validateTable performs the schema
        // checks.
        if (!transaction.hasTable("class_League2")) {
            Table table = transaction.getTable("class_League2");
            table.addColumn(RealmFieldType.INTEGER, "league_id", false);
            table.addColumn(RealmFieldType.INTEGER, "solo_team_league_id", false);
            table.addColumn(RealmFieldType.STRING, "name", true);
            table.addColumn(RealmFieldType.DATE, "realmUpdatedAt", true);
            table.addSearchIndex(table.getColumnIndex("league_id"));
            table.setPrimaryKey("league_id");
            return table;
        }
        return transaction.getTable("class_League2");
    }

    /**
     * Checks run in a fixed order and the first mismatch throws RealmMigrationNeededException.
     * First the table must exist and have exactly 4 columns. Then, for each field, the column must
     * be present, have the right type and the right nullability. league_id must also be the
     * primary key and carry a search index.
     */
    public static League2ColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_League2")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The League2 class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_League2");
        if (table.getColumnCount() != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps column names to their types for columns 0 to 3; the count check above guarantees
        // those indices exist.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final League2ColumnInfo columnInfo = new League2ColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("league_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'league_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("league_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'league_id' in existing Realm file.");
        }
        // league_id is a primitive int, so its column must not accept nulls.
        if (table.isColumnNullable(columnInfo.league_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'league_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'league_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("league_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'league_id' in existing Realm file. Add @PrimaryKey.");
        }
        // The primary key column must carry a search index, matching what initTable creates.
        if (!table.hasSearchIndex(table.getColumnIndex("league_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'league_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("solo_team_league_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'solo_team_league_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("solo_team_league_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'solo_team_league_id' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.solo_team_league_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'solo_team_league_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'solo_team_league_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        // name is nullable in the object, so the column must allow null as well; a non-nullable
        // column is rejected.
        if (!table.isColumnNullable(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'name' is required. Either set @Required to field 'name' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("realmUpdatedAt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmUpdatedAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("realmUpdatedAt") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'realmUpdatedAt' in existing Realm file.");
        }
        // realmUpdatedAt, like name, must stay nullable to match the null handling in its getter
        // and setter.
        if (!table.isColumnNullable(columnInfo.realmUpdatedAtIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'realmUpdatedAt' is required. Either set @Required to field 'realmUpdatedAt' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_League2";
    }

    /**
     * An object already belonging to a realm with the same path is returned unchanged; any other
     * object is copied in. With update true, the primary key is looked up first. For example, if
     * league_id 7 is found at row 3, a new proxy wraps row 3, is cached against the source object,
     * and update overwrites its other fields. When findFirstLong returns -1, canUpdate drops to
     * false and copy inserts a new row instead.
     */
    public static League2 copyOrUpdate(Realm realm, League2 object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        League2 realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(League2.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getLeague_id());
            if (rowIndex != -1L) {
                realmObject = new League2RealmProxy(realm.schema.getColumnInfo(League2.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static League2 copy(Realm realm, League2 newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // The row is created with its primary key value, and the new proxy is cached before the
        // fields are filled. Setting league_id afterwards writes the same value again.
        League2 realmObject = realm.createObject(League2.class, newObject.getLeague_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setLeague_id(newObject.getLeague_id());
        realmObject.setSolo_team_league_id(newObject.getSolo_team_league_id());
        realmObject.setName(newObject.getName());
        realmObject.setRealmUpdatedAt(newObject.getRealmUpdatedAt());
        return realmObject;
    }

    /**
     * Copies a managed object into a new plain League2 and returns null when the object is null or
     * currentDepth exceeds maxDepth. The cache maps each managed object to its copy and the
     * shallowest depth seen. For example, a copy cached at depth 2 is returned as is at depth 3.
     * At depth 1 the same instance is refilled and minDepth becomes 1. No field here leads to
     * another object, so depth only drives the cache and the cutoff.
     */
    public static League2 createDetachedCopy(League2 realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        League2 standaloneObject;
        if (currentDepth <= maxDepth && realmObject != null) {
            CacheData<League2> cachedObject = (CacheData) cache.get(realmObject);
            if (cachedObject != null) {
                // Reuse cached object or recreate it because it was encountered at a lower depth.
                if (currentDepth >= cachedObject.minDepth) {
                    return cachedObject.object;
                }
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            } else {
                standaloneObject = new League2();
                cache.put(realmObject, new CacheData<RealmObject>(currentDepth, standaloneObject));
            }
            standaloneObject.setLeague_id(realmObject.getLeague_id());
            standaloneObject.setSolo_team_league_id(realmObject.getSolo_team_league_id());
            standaloneObject.setName(realmObject.getName());
            standaloneObject.setRealmUpdatedAt(realmObject.getRealmUpdatedAt());
            return standaloneObject;
        } else {
            return null;
        }
    }

    /**
     * league_id is left untouched because copyOrUpdate found this row by that same key; only the
     * other three fields are overwritten.
     */
    static League2 update(Realm realm, League2 realmObject, League2 newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setSolo_team_league_id(newObject.getSolo_team_league_id());
        realmObject.setName(newObject.getName());
        realmObject.setRealmUpdatedAt(newObject.getRealmUpdatedAt());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object prints a fixed marker instead of reading columns, which would fail the
        // validity checks in the getters.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("League2 = [");
        stringBuilder.append("{league_id:");
        stringBuilder.append(getLeague_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{solo_team_league_id:");
        stringBuilder.append(getSolo_team_league_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        // Null name and date values print as the word null.
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{realmUpdatedAt:");
        stringBuilder.append(getRealmUpdatedAt() != null ? getRealmUpdatedAt() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash comes from the row's identity, not its field values: realm path, table name and
        // row index. Two proxies for the same row therefore hash alike even if their contents
        // change.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XOR of the high and low halves folds the 64-bit row index into an int, so indices that
        // differ only above bit 31 still hash differently.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another League2RealmProxy can be equal, so a plain League2 never equals a proxy
        // even when their fields match.
        if (o == null || getClass() != o.getClass()) return false;

        League2RealmProxy aLeague2 = (League2RealmProxy)o;

        String path = realm.getPath();
        String otherPath = aLeague2.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aLeague2.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Proxies are equal when they share realm path, table name and row index, which makes two
        // separate proxy instances for one row equal.
        if (row.getIndex() != aLeague2.row.getIndex()) return false;

        return true;
    }

}
