/*
 * Binds the TeamPermissions model to one row of the class_TeamPermissions table. Each accessor
 * first checks that the owning Realm is still valid, then reads or writes one column of the bound
 * row, using column positions held in a TeamPermissionsColumnInfo. Static helpers set up and check
 * the schema: initTable creates the nine-column table with team_id as its indexed primary key, and
 * validateTable checks an existing table and returns the position map the proxy constructor needs.
 * copyOrUpdate, copy and update move values from a plain object into the Realm, matched on
 * team_id, while createDetachedCopy copies a managed object back into a plain one. Equality and
 * hashing use the Realm path, table name and row index, not field values.
 */
package io.realm;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.TableOrView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A proxy is only usable once its realm and row are set, as copyOrUpdate does for an existing row,
 * because every accessor dereferences both.
 */
public class TeamPermissionsRealmProxy extends com.brareno.android.api.realm.models.local.TeamPermissions
    implements RealmObjectProxy {

    /**
     * Holds the position of each of the nine columns, looked up by column name once, so accessors
     * never resolve names at run time. The same positions are also registered as a name-to-index
     * map through setIndicesMap.
     */
    static final class TeamPermissionsColumnInfo extends ColumnInfo {
        public final long team_idIndex;
        public final long adminIndex;
        public final long rosterMemberIndex;
        public final long availabilityIndex;
        public final long messagingIndex;
        public final long statsIndex;
        public final long halfPointScoringIndex;
        public final long timeZonesIndex;
        public final long realmUpdatedAtIndex;

        TeamPermissionsColumnInfo(String path, Table table) {
            // Sized for the nine fields. Each put both assigns the final index field and records
            // the same value under the field name.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(9);
            indicesMap.put("team_id", team_idIndex = getValidColumnIndex(path, table, "TeamPermissions", "team_id"));
            indicesMap.put("admin", adminIndex = getValidColumnIndex(path, table, "TeamPermissions", "admin"));
            indicesMap.put("rosterMember", rosterMemberIndex = getValidColumnIndex(path, table, "TeamPermissions", "rosterMember"));
            indicesMap.put("availability", availabilityIndex = getValidColumnIndex(path, table, "TeamPermissions", "availability"));
            indicesMap.put("messaging", messagingIndex = getValidColumnIndex(path, table, "TeamPermissions", "messaging"));
            indicesMap.put("stats", statsIndex = getValidColumnIndex(path, table, "TeamPermissions", "stats"));
            indicesMap.put("halfPointScoring", halfPointScoringIndex = getValidColumnIndex(path, table, "TeamPermissions", "halfPointScoring"));
            indicesMap.put("timeZones", timeZonesIndex = getValidColumnIndex(path, table, "TeamPermissions", "timeZones"));
            indicesMap.put("realmUpdatedAt", realmUpdatedAtIndex = getValidColumnIndex(path, table, "TeamPermissions", "realmUpdatedAt"));

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Column positions shared by the accessors. They must describe the same table the row comes
     * from, or each getter and setter would touch the wrong column.
     */
    private final TeamPermissionsColumnInfo columnInfo;

    /**
     * Field names in the same order as the columns initTable adds. The list is wrapped
     * unmodifiable so it cannot be changed after the class is loaded.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("team_id");
        fieldNames.add("admin");
        fieldNames.add("rosterMember");
        fieldNames.add("availability");
        fieldNames.add("messaging");
        fieldNames.add("stats");
        fieldNames.add("halfPointScoring");
        fieldNames.add("timeZones");
        fieldNames.add("realmUpdatedAt");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument is cast straight to TeamPermissionsColumnInfo, so passing column info for any
     * other class fails with ClassCastException here.
     */
    TeamPermissionsRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (TeamPermissionsColumnInfo) columnInfo;
    }

    @SuppressWarnings("cast")
    public int getTeam_id() {
        // checkIfValid runs first, so a closed Realm or a deleted row fails here rather than
        // inside the row read.
        realm.checkIfValid();
        // The column stores a long. A value written through setTeam_id comes from an int, so
        // narrowing it back returns the same number: 42 is stored as 42L and read back as 42.
        return (int) row.getLong(columnInfo.team_idIndex);
    }

    /**
     * Widens the int to long for the integer column. team_id is the primary key, so changing it on
     * a managed object changes the key that copyOrUpdate finds this row by.
     */
    public void setTeam_id(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.team_idIndex, value);
    }

    /**
     * This and the following boolean accessors share one pattern: validate the Realm, then read or
     * write one non-nullable boolean column at the position taken from columnInfo.
     */
    @SuppressWarnings("cast")
    public boolean isAdmin() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.adminIndex);
    }

    public void setAdmin(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.adminIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean isRosterMember() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.rosterMemberIndex);
    }

    public void setRosterMember(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.rosterMemberIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean isAvailability() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.availabilityIndex);
    }

    public void setAvailability(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.availabilityIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean isMessaging() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.messagingIndex);
    }

    public void setMessaging(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.messagingIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean isStats() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.statsIndex);
    }

    public void setStats(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.statsIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean isHalfPointScoring() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.halfPointScoringIndex);
    }

    public void setHalfPointScoring(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.halfPointScoringIndex, value);
    }

    @SuppressWarnings("cast")
    public boolean isTimeZones() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(columnInfo.timeZonesIndex);
    }

    public void setTimeZones(boolean value) {
        realm.checkIfValid();
        row.setBoolean(columnInfo.timeZonesIndex, value);
    }

    public java.util.Date getRealmUpdatedAt() {
        realm.checkIfValid();
        // realmUpdatedAt is the only nullable column. Its null flag is checked before getDate, so
        // an empty cell comes back as null.
        return row.isNull(columnInfo.realmUpdatedAtIndex) ? null : row.getDate(columnInfo.realmUpdatedAtIndex);
    }

    public void setRealmUpdatedAt(java.util.Date value) {
        realm.checkIfValid();
        // A null date clears the cell with setNull instead of being passed to setDate. This
        // depends on the column allowing null, which initTable sets and validateTable requires.
        if (value == null) {
            row.setNull(columnInfo.realmUpdatedAtIndex);
        } else {
            row.setDate(columnInfo.realmUpdatedAtIndex, value);
        }
    }

    /**
     * Creates the table only when it is absent. An existing table is returned untouched without
     * any schema check, so validateTable is what confirms its layout.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_TeamPermissions")) {
            Table table = transaction.getTable("class_TeamPermissions");
            // Column order here matches FIELD_NAMES. The third argument is nullability: false for
            // team_id and the seven flags, true only for realmUpdatedAt.
            table.addColumn(RealmFieldType.INTEGER, "team_id", false);
            table.addColumn(RealmFieldType.BOOLEAN, "admin", false);
            table.addColumn(RealmFieldType.BOOLEAN, "rosterMember", false);
            table.addColumn(RealmFieldType.BOOLEAN, "availability", false);
            table.addColumn(RealmFieldType.BOOLEAN, "messaging", false);
            table.addColumn(RealmFieldType.BOOLEAN, "stats", false);
            table.addColumn(RealmFieldType.BOOLEAN, "halfPointScoring", false);
            table.addColumn(RealmFieldType.BOOLEAN, "timeZones", false);
            table.addColumn(RealmFieldType.DATE, "realmUpdatedAt", true);
            // The search index is added before the primary key is set, and validateTable later
            // requires both on team_id.
            table.addSearchIndex(table.getColumnIndex("team_id"));
            table.setPrimaryKey("team_id");
            return table;
        }
        return transaction.getTable("class_TeamPermissions");
    }

    /**
     * The first mismatch found throws RealmMigrationNeededException carrying the file path, which
     * stops validation. On success it returns the column info that proxies are built with.
     */
    public static TeamPermissionsColumnInfo validateTable(ImplicitTransaction transaction) {
        if (transaction.hasTable("class_TeamPermissions")) {
            Table table = transaction.getTable("class_TeamPermissions");
            // Exactly nine columns are required, so an extra column fails this check even when
            // every expected field is present.
            if (table.getColumnCount() != 9) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 9 but was " + table.getColumnCount());
            }
            Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
            // Maps each existing column name to its type, so the checks below work by name
            // whatever order the columns are in.
            for (long i = 0; i < 9; i++) {
                columnTypes.put(table.getColumnName(i), table.getColumnType(i));
            }

            // Built before the per-field checks because the nullability checks below read their
            // column positions from it.
            final TeamPermissionsColumnInfo columnInfo = new TeamPermissionsColumnInfo(transaction.getPath(), table);

            if (!columnTypes.containsKey("team_id")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'team_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            // team_id must be an INTEGER column, non-nullable, the primary key and indexed, and
            // the checks run in that order.
            if (columnTypes.get("team_id") != RealmFieldType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'team_id' in existing Realm file.");
            }
            // A nullable team_id would allow a row with no key, which the primitive int getter
            // cannot represent.
            if (table.isColumnNullable(columnInfo.team_idIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'team_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'team_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            // Compares the table's primary key column with the position of team_id. A table whose
            // key is on another column fails here.
            if (table.getPrimaryKey() != table.getColumnIndex("team_id")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'team_id' in existing Realm file. Add @PrimaryKey.");
            }
            if (!table.hasSearchIndex(table.getColumnIndex("team_id"))) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'team_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            }
            // Each boolean field gets three checks in turn: present, of BOOLEAN type, and not
            // nullable, because the primitive boolean getters cannot return null.
            if (!columnTypes.containsKey("admin")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'admin' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("admin") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'admin' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.adminIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'admin' does support null values in the existing Realm file. Use corresponding boxed type for field 'admin' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("rosterMember")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'rosterMember' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("rosterMember") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'rosterMember' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.rosterMemberIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'rosterMember' does support null values in the existing Realm file. Use corresponding boxed type for field 'rosterMember' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("availability")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'availability' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("availability") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'availability' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.availabilityIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'availability' does support null values in the existing Realm file. Use corresponding boxed type for field 'availability' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("messaging")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'messaging' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("messaging") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'messaging' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.messagingIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'messaging' does support null values in the existing Realm file. Use corresponding boxed type for field 'messaging' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("stats")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'stats' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("stats") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'stats' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.statsIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'stats' does support null values in the existing Realm file. Use corresponding boxed type for field 'stats' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("halfPointScoring")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'halfPointScoring' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("halfPointScoring") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'halfPointScoring' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.halfPointScoringIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'halfPointScoring' does support null values in the existing Realm file. Use corresponding boxed type for field 'halfPointScoring' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("timeZones")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'timeZones' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            if (columnTypes.get("timeZones") != RealmFieldType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'timeZones' in existing Realm file.");
            }
            if (table.isColumnNullable(columnInfo.timeZonesIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'timeZones' does support null values in the existing Realm file. Use corresponding boxed type for field 'timeZones' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
            }
            if (!columnTypes.containsKey("realmUpdatedAt")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmUpdatedAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            }
            // realmUpdatedAt is checked the other way round. It must be a DATE column that does
            // allow null, since its accessors map null to a cleared cell.
            if (columnTypes.get("realmUpdatedAt") != RealmFieldType.DATE) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'realmUpdatedAt' in existing Realm file.");
            }
            if (!table.isColumnNullable(columnInfo.realmUpdatedAtIndex)) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field 'realmUpdatedAt' is required. Either set @Required to field 'realmUpdatedAt' or migrate using io.realm.internal.Table.convertColumnToNullable().");
            }
            return columnInfo;
        } else {
            // A missing table is reported as needing migration rather than being created here,
            // because creating it is initTable's job.
            throw new RealmMigrationNeededException(transaction.getPath(), "The TeamPermissions class is missing from the schema for this Realm.");
        }
    }

    public static String getTableName() {
        // The same name that initTable and validateTable open: the class_ prefix followed by the
        // model name.
        return "class_TeamPermissions";
    }

    /**
     * Returns the object unchanged when it is already managed by a Realm with the same path.
     * Otherwise it either overwrites the row whose team_id matches or inserts the values as a new
     * row. When update is false, every object not already in this Realm goes through copy.
     */
    public static com.brareno.android.api.realm.models.local.TeamPermissions copyOrUpdate(Realm realm, com.brareno.android.api.realm.models.local.TeamPermissions object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // A managed object from a different Realm file fails the path test and is copied the same
        // way as an unmanaged one.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            com.brareno.android.api.realm.models.local.TeamPermissions realmObject = null;
            // Starts as the caller's flag and is cleared below when no row has the key. The check
            // after the lookup then chooses between update and copy.
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.brareno.android.api.realm.models.local.TeamPermissions.class);
                long pkColumnIndex = table.getPrimaryKey();
                long rowIndex = TableOrView.NO_MATCH;
                // Looks up the row by primary key value. An object with team_id 12 finds the row
                // holding 12, or NO_MATCH if there is none.
                rowIndex = table.findFirstLong(pkColumnIndex, object.getTeam_id());
                if (rowIndex != TableOrView.NO_MATCH) {
                    // Wraps the found row in a new proxy that uses the Realm's stored column info.
                    // The proxy is cached under the source object before any values are written to
                    // it.
                    realmObject = new TeamPermissionsRealmProxy(realm.schema.getColumnInfo(com.brareno.android.api.realm.models.local.TeamPermissions.class));
                    realmObject.realm = realm;
                    realmObject.row = table.getUncheckedRow(rowIndex);
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // No row holds this key, so a new one is inserted instead.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates the row with its primary key already set and caches the source object against the
     * new proxy. It then copies all nine values across, and setting team_id again writes the key
     * the row was created with.
     */
    public static com.brareno.android.api.realm.models.local.TeamPermissions copy(Realm realm, com.brareno.android.api.realm.models.local.TeamPermissions newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        com.brareno.android.api.realm.models.local.TeamPermissions realmObject = realm.createObject(com.brareno.android.api.realm.models.local.TeamPermissions.class, newObject.getTeam_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setTeam_id(newObject.getTeam_id());
        realmObject.setAdmin(newObject.isAdmin());
        realmObject.setRosterMember(newObject.isRosterMember());
        realmObject.setAvailability(newObject.isAvailability());
        realmObject.setMessaging(newObject.isMessaging());
        realmObject.setStats(newObject.isStats());
        realmObject.setHalfPointScoring(newObject.isHalfPointScoring());
        realmObject.setTimeZones(newObject.isTimeZones());
        realmObject.setRealmUpdatedAt(newObject.getRealmUpdatedAt());
        return realmObject;
    }

    /**
     * Builds an unmanaged TeamPermissions from a managed one, sharing a depth-tracking cache
     * across the copy. It returns null past maxDepth or for null input: with maxDepth 1, a call at
     * depth 2 returns null.
     */
    public static com.brareno.android.api.realm.models.local.TeamPermissions createDetachedCopy(com.brareno.android.api.realm.models.local.TeamPermissions realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<com.brareno.android.api.realm.models.local.TeamPermissions> cachedObject = (CacheData) cache.get(realmObject);
        com.brareno.android.api.realm.models.local.TeamPermissions standaloneObject;
        // Example: an object cached at minDepth 1 and met again at depth 3 returns the cached copy
        // unchanged. If it is met at depth 0 instead, the same object is refilled and minDepth
        // drops to 0.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // On the first visit a new plain object is cached with the current depth before its
            // fields are filled.
            standaloneObject = new com.brareno.android.api.realm.models.local.TeamPermissions();
            cache.put(realmObject, new CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        // Values are read through the managed getters, so each read is checked against the live
        // Realm at the moment of the copy.
        standaloneObject.setTeam_id(realmObject.getTeam_id());
        standaloneObject.setAdmin(realmObject.isAdmin());
        standaloneObject.setRosterMember(realmObject.isRosterMember());
        standaloneObject.setAvailability(realmObject.isAvailability());
        standaloneObject.setMessaging(realmObject.isMessaging());
        standaloneObject.setStats(realmObject.isStats());
        standaloneObject.setHalfPointScoring(realmObject.isHalfPointScoring());
        standaloneObject.setTimeZones(realmObject.isTimeZones());
        standaloneObject.setRealmUpdatedAt(realmObject.getRealmUpdatedAt());
        return standaloneObject;
    }

    /**
     * Overwrites every field except team_id, which already matches because the row was found by
     * that key.
     */
    static com.brareno.android.api.realm.models.local.TeamPermissions update(Realm realm, com.brareno.android.api.realm.models.local.TeamPermissions realmObject, com.brareno.android.api.realm.models.local.TeamPermissions newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setAdmin(newObject.isAdmin());
        realmObject.setRosterMember(newObject.isRosterMember());
        realmObject.setAvailability(newObject.isAvailability());
        realmObject.setMessaging(newObject.isMessaging());
        realmObject.setStats(newObject.isStats());
        realmObject.setHalfPointScoring(newObject.isHalfPointScoring());
        realmObject.setTimeZones(newObject.isTimeZones());
        realmObject.setRealmUpdatedAt(newObject.getRealmUpdatedAt());
        return realmObject;
    }

    @Override
    public String toString() {
        // Checked first because every getter calls checkIfValid and would fail on an invalid
        // object.
        if (!isValid()) {
            return "Invalid object";
        }
        // Produces text such as TeamPermissions =
        // [{team_id:3},{admin:true},...,{realmUpdatedAt:null}], with a missing date written as the
        // word null.
        StringBuilder stringBuilder = new StringBuilder("TeamPermissions = [");
        stringBuilder.append("{team_id:");
        stringBuilder.append(getTeam_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{admin:");
        stringBuilder.append(isAdmin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{rosterMember:");
        stringBuilder.append(isRosterMember());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{availability:");
        stringBuilder.append(isAvailability());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{messaging:");
        stringBuilder.append(isMessaging());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{stats:");
        stringBuilder.append(isStats());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{halfPointScoring:");
        stringBuilder.append(isHalfPointScoring());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeZones:");
        stringBuilder.append(isTimeZones());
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
        // Hashing is by identity: the Realm path, table name and row index are combined. Two
        // proxies for the same row hash alike even after their values change, while rows with
        // equal values hash apart.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        // Starting at 17 and multiplying by 31 before adding each part makes the order of the
        // parts matter.
        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its high and low halves. For row 5 the
        // high half is zero, so this term is 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact proxy class is required, so a plain TeamPermissions is never equal to a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        TeamPermissionsRealmProxy aTeamPermissions = (TeamPermissionsRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aTeamPermissions.realm.getPath();
        // Compares paths in a null-safe way, so two null paths count as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aTeamPermissions.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The same path, table and row index mean the same stored row, which matches the three
        // parts hashCode combines.
        if (row.getIndex() != aTeamPermissions.row.getIndex()) return false;

        return true;
    }

}
