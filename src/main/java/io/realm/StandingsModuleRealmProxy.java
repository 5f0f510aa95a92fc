/*
 * Backs a StandingsModule with a row in the "class_StandingsModule" table of a Realm. Every
 * accessor first checks that the Realm is still valid, then reads or writes a column of the bound
 * row, using column positions held in a StandingsModuleColumnInfo. The static side either creates
 * the four-column table (initTable) or checks an existing file against that schema
 * (validateTable), which returns the column info a proxy is built with. copyOrUpdate, copy and
 * update move an unmanaged object into the Realm, reusing the row with the same sport_id when
 * updating, while createDetachedCopy copies out to a depth limit. Both copy directions share an
 * identity cache so an object reached twice maps to one result.
 */
package io.realm;

import com.brareno.android.api.realm.models.v2.StandingsModule;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandingsModuleRealmProxy extends com.brareno.android.api.realm.models.v2.StandingsModule
    implements RealmObjectProxy {

    /**
     * Resolves each column position once, by name, against a given table, so the accessors can use
     * plain long indices instead of looking names up on every call; setIndicesMap receives the
     * same name-to-position pairs.
     */
    static final class StandingsModuleColumnInfo extends ColumnInfo {

        public final long sport_idIndex;
        public final long sport_nameIndex;
        public final long standings_elementsIndex;
        public final long realmUpdatedAtIndex;

        StandingsModuleColumnInfo(String path, Table table) {
            Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.sport_idIndex = getValidColumnIndex(path, table, "StandingsModule", "sport_id");
            indicesMap.put("sport_id", sport_idIndex);
            this.sport_nameIndex = getValidColumnIndex(path, table, "StandingsModule", "sport_name");
            indicesMap.put("sport_name", sport_nameIndex);
            this.standings_elementsIndex = getValidColumnIndex(path, table, "StandingsModule", "standings_elements");
            indicesMap.put("standings_elements", standings_elementsIndex);
            this.realmUpdatedAtIndex = getValidColumnIndex(path, table, "StandingsModule", "realmUpdatedAt");
            indicesMap.put("realmUpdatedAt", realmUpdatedAtIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast in the constructor, so passing column info built for another class fails there with a
     * ClassCastException rather than on first field access.
     */
    private final StandingsModuleColumnInfo columnInfo;
    /**
     * Built lazily by getStandings_elements and then returned on every later call, so changes made
     * through one returned list are seen through the next.
     */
    private RealmList<com.brareno.android.api.realm.models.v2.StandingsElement> standings_elementsRealmList;
    /**
     * Field names in the same order initTable creates the columns.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("sport_id");
        fieldNames.add("sport_name");
        fieldNames.add("standings_elements");
        fieldNames.add("realmUpdatedAt");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Sets neither realm nor row; callers such as copyOrUpdate assign both right after
     * construction, and every accessor depends on both being set.
     */
    StandingsModuleRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (StandingsModuleColumnInfo) columnInfo;
    }

    public int getSport_id() {
        realm.checkIfValid();
        // The column holds a 64-bit long and the cast keeps only the low 32 bits; values written
        // through setSport_id are widened from int, so they come back unchanged.
        return (int) row.getLong(columnInfo.sport_idIndex);
    }

    public void setSport_id(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.sport_idIndex, (long) value);
    }

    public String getSport_name() {
        realm.checkIfValid();
        return row.getString(columnInfo.sport_nameIndex);
    }

    public void setSport_name(String value) {
        realm.checkIfValid();
        // The column is nullable, so null is stored as a null cell instead of being rejected.
        if (value == null) {
            row.setNull(columnInfo.sport_nameIndex);
            return;
        }
        row.setString(columnInfo.sport_nameIndex, value);
    }

    public RealmList<com.brareno.android.api.realm.models.v2.StandingsElement> getStandings_elements() {
        realm.checkIfValid();
        // use the cached value if available
        if (standings_elementsRealmList != null) {
            return standings_elementsRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.standings_elementsIndex);
            standings_elementsRealmList = new RealmList<com.brareno.android.api.realm.models.v2.StandingsElement>(com.brareno.android.api.realm.models.v2.StandingsElement.class, linkView, realm);
            return standings_elementsRealmList;
        }
    }

    public void setStandings_elements(RealmList<com.brareno.android.api.realm.models.v2.StandingsElement> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.standings_elementsIndex);
        // Existing links are dropped before anything else, so a null or empty value leaves the
        // list empty, and a later invalid element throws after the clear and after earlier
        // elements were already linked.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
            // Only managed objects in this same Realm can be linked, because the list stores row
            // indices rather than objects.
            if (!linkedObject.isValid())
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            if (linkedObject.realm != this.realm)
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            // Stores the element's row index in the StandingsElement table as the link target.
            links.add(linkedObject.row.getIndex());
        }
    }

    public Date getRealmUpdatedAt() {
        realm.checkIfValid();
        // A null cell yields null instead of being read as a date.
        return row.isNull(columnInfo.realmUpdatedAtIndex) ? null : row.getDate(columnInfo.realmUpdatedAtIndex);
    }

    public void setRealmUpdatedAt(Date value) {
        realm.checkIfValid();
        if (value == null) {
            row.setNull(columnInfo.realmUpdatedAtIndex);
            return;
        }
        row.setDate(columnInfo.realmUpdatedAtIndex, value);
    }

    /**
     * Creates the table only when absent, adding columns in the order sport_id, sport_name,
     * standings_elements, realmUpdatedAt; when the table already exists it is returned untouched.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_StandingsModule")) {
            Table table = transaction.getTable("class_StandingsModule");
            table.addColumn(RealmFieldType.INTEGER, "sport_id", false);
            table.addColumn(RealmFieldType.STRING, "sport_name", true);
            // The link column needs its target table to exist first, so the StandingsElement table
            // is set up here if missing.
            if (!transaction.hasTable("class_StandingsElement")) {
                StandingsElementRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "standings_elements", transaction.getTable("class_StandingsElement"));
            table.addColumn(RealmFieldType.DATE, "realmUpdatedAt", true);
            // sport_id gets both a search index and primary-key status, and validateTable later
            // rejects a file lacking either.
            table.addSearchIndex(table.getColumnIndex("sport_id"));
            table.setPrimaryKey("sport_id");
            return table;
        }
        return transaction.getTable("class_StandingsModule");
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch, checking in order: the table
     * exists, it has exactly four columns, then each field's presence, type and nullability, plus
     * primary key and index for sport_id and the link target for standings_elements.
     */
    public static StandingsModuleColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_StandingsModule")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The StandingsModule class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_StandingsModule");
        final long columnCount = table.getColumnCount();
        // An exact count, so an extra column fails too, for example five columns gives "expected 4
        // but was 5".
        if (columnCount != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Maps names to types across all four columns, so the later checks do not depend on column
        // order.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks, so the column positions used by the nullability tests
        // come from this lookup.
        final StandingsModuleColumnInfo columnInfo = new StandingsModuleColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("sport_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sport_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sport_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'sport_id' in existing Realm file.");
        }
        // sport_id maps to a primitive int, so a nullable column there is a mismatch.
        if (table.isColumnNullable(columnInfo.sport_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sport_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'sport_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Primary key is compared by column position, not by name.
        if (table.getPrimaryKey() != table.getColumnIndex("sport_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'sport_id' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("sport_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'sport_id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("sport_name")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'sport_name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("sport_name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'sport_name' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.sport_nameIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'sport_name' is required. Either set @Required to field 'sport_name' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        if (!columnTypes.containsKey("standings_elements")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'standings_elements'");
        }
        if (columnTypes.get("standings_elements") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'StandingsElement' for field 'standings_elements'");
        }
        if (!transaction.hasTable("class_StandingsElement")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_StandingsElement' for field 'standings_elements'");
        }
        Table table_3 = transaction.getTable("class_StandingsElement");
        // The list column must point at a table whose schema matches the current StandingsElement
        // table.
        if (!table.getLinkTarget(columnInfo.standings_elementsIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'standings_elements': '" + table.getLinkTarget(columnInfo.standings_elementsIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }
        if (!columnTypes.containsKey("realmUpdatedAt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'realmUpdatedAt' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("realmUpdatedAt") != RealmFieldType.DATE) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Date' for field 'realmUpdatedAt' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.realmUpdatedAtIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'realmUpdatedAt' is required. Either set @Required to field 'realmUpdatedAt' or migrate using io.realm.internal.Table.convertColumnToNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_StandingsModule";
    }

    /**
     * An object already belonging to a Realm with the same path is returned as is. With update
     * true, the row with the same sport_id is looked up: if found, a proxy is bound to it and
     * overwritten through update; if not, or with update false, copy makes a new row. For example
     * sport_id 7 found at row 3 updates row 3, while sport_id 7 absent creates a row.
     */
    public static StandingsModule copyOrUpdate(Realm realm, StandingsModule object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        StandingsModule realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(StandingsModule.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = table.findFirstLong(pkColumnIndex, object.getSport_id());
            if (rowIndex != -1L) {
                realmObject = new StandingsModuleRealmProxy(realm.schema.getColumnInfo(StandingsModule.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Cached before update runs, so nested references back to the same unmanaged
                // object resolve to this proxy.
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

    public static StandingsModule copy(Realm realm, StandingsModule newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // The row is created with sport_id as its primary key value, then cached at once so a
        // reference back to newObject from its elements finds this row instead of copying again.
        StandingsModule realmObject = realm.createObject(StandingsModule.class, newObject.getSport_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // Writes the same key value createObject was given.
        realmObject.setSport_id(newObject.getSport_id());
        realmObject.setSport_name(newObject.getSport_name());

        RealmList<com.brareno.android.api.realm.models.v2.StandingsElement> standings_elementsList = newObject.getStandings_elements();
        if (standings_elementsList != null) {
            RealmList<com.brareno.android.api.realm.models.v2.StandingsElement> standings_elementsRealmList = realmObject.getStandings_elements();
            for (int i = 0; i < standings_elementsList.size(); i++) {
                com.brareno.android.api.realm.models.v2.StandingsElement standings_elementsItem = standings_elementsList.get(i);
                // Elements already copied during this call are reused from the cache, so one
                // element listed twice links to a single row.
                com.brareno.android.api.realm.models.v2.StandingsElement cachestandings_elements = (com.brareno.android.api.realm.models.v2.StandingsElement) cache.get(standings_elementsItem);
                if (cachestandings_elements != null) {
                    standings_elementsRealmList.add(cachestandings_elements);
                } else {
                    // The caller's update flag is passed on, so elements are themselves updated by
                    // key or newly created.
                    standings_elementsRealmList.add(StandingsElementRealmProxy.copyOrUpdate(realm, standings_elementsList.get(i), update, cache));
                }
            }
        }

        realmObject.setRealmUpdatedAt(newObject.getRealmUpdatedAt());
        return realmObject;
    }

    /**
     * Returns null past maxDepth or for null input. A cached copy is reused when reached at the
     * same or a deeper depth; reached again at a shallower depth, the same copy is refilled so its
     * list can go deeper. For example, with maxDepth 2, an object first met at depth 2 gets a null
     * list; met again at depth 1, minDepth drops to 1 and its elements are copied at depth 2.
     */
    public static StandingsModule createDetachedCopy(StandingsModule realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        StandingsModule standaloneObject;
        CacheData<StandingsModule> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (StandingsModule) cachedObject.object;
            }

            standaloneObject = (StandingsModule) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new StandingsModule();
            cache.put(realmObject, new CacheData(currentDepth, standaloneObject));
        }

        standaloneObject.setSport_id(realmObject.getSport_id());
        standaloneObject.setSport_name(realmObject.getSport_name());

        // Deep copy of standings_elements
        if (currentDepth == maxDepth) {
            standaloneObject.setStandings_elements(null);
        } else {
            RealmList<com.brareno.android.api.realm.models.v2.StandingsElement> managedstandings_elementsList = realmObject.getStandings_elements();
            RealmList<com.brareno.android.api.realm.models.v2.StandingsElement> standalonestandings_elementsList = new RealmList<com.brareno.android.api.realm.models.v2.StandingsElement>();
            // The list is attached before filling, so the copy already holds it while elements are
            // being copied through the shared cache.
            standaloneObject.setStandings_elements(standalonestandings_elementsList);
            int nextDepth = currentDepth + 1;
            int size = managedstandings_elementsList.size();
            for (int i = 0; i < size; i++) {
                com.brareno.android.api.realm.models.v2.StandingsElement item = StandingsElementRealmProxy.createDetachedCopy(managedstandings_elementsList.get(i), nextDepth, maxDepth, cache);
                standalonestandings_elementsList.add(item);
            }
        }

        standaloneObject.setRealmUpdatedAt(realmObject.getRealmUpdatedAt());
        return standaloneObject;
    }

    /**
     * Overwrites sport_name, the element list and realmUpdatedAt; sport_id is left as is because
     * the row was found by that value. The list is cleared first and refilled, so the row ends
     * with exactly newObject's elements, or none when that list is null. Elements are copied with
     * update true, matching the only path that reaches here.
     */
    static StandingsModule update(Realm realm, StandingsModule realmObject, StandingsModule newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setSport_name(newObject.getSport_name());
        RealmList<com.brareno.android.api.realm.models.v2.StandingsElement> standings_elementsList = newObject.getStandings_elements();
        RealmList<com.brareno.android.api.realm.models.v2.StandingsElement> standings_elementsRealmList = realmObject.getStandings_elements();
        standings_elementsRealmList.clear();
        if (standings_elementsList != null) {
            for (int i = 0; i < standings_elementsList.size(); i++) {
                com.brareno.android.api.realm.models.v2.StandingsElement standings_elementsItem = standings_elementsList.get(i);
                com.brareno.android.api.realm.models.v2.StandingsElement cachestandings_elements = (com.brareno.android.api.realm.models.v2.StandingsElement) cache.get(standings_elementsItem);
                if (cachestandings_elements != null) {
                    standings_elementsRealmList.add(cachestandings_elements);
                } else {
                    standings_elementsRealmList.add(StandingsElementRealmProxy.copyOrUpdate(realm, standings_elementsList.get(i), true, cache));
                }
            }
        }
        realmObject.setRealmUpdatedAt(newObject.getRealmUpdatedAt());
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid object is reported without touching the row.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("StandingsModule = [");
        stringBuilder.append("{sport_id:");
        stringBuilder.append(getSport_id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sport_name:");
        stringBuilder.append(getSport_name() != null ? getSport_name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{standings_elements:");
        // The list is shown only by size, for example "RealmList<StandingsElement>[3]".
        stringBuilder.append("RealmList<StandingsElement>[").append(getStandings_elements().size()).append("]");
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
        if (o == null || getClass() != o.getClass()) return false;

        StandingsModuleRealmProxy aStandingsModule = (StandingsModuleRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aStandingsModule.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aStandingsModule.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aStandingsModule.row.getIndex()) return false;

        return true;
    }

}
