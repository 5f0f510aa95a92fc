/*
 * Binds the MobileProductPayload model to a Realm table named class_MobileProductPayload, which
 * has three link-list columns pointing at the RealmInt table and one non-nullable integer column.
 * Instance getters and setters read and write the bound row through column indices held in a
 * MobileProductPayloadColumnInfo. validateTable builds that object after checking the stored
 * schema, and initTable creates the schema when the table is absent. The static copy and
 * copyOrUpdate methods move a standalone object into a Realm, and createDetachedCopy walks a
 * managed object back out to a plain object up to a depth limit, each keeping a cache map of
 * objects it has already copied.
 */
package io.realm;

import com.brareno.android.api.realm.models.RealmInt;
import com.brareno.android.api.realm.models.v1.MobileProductPayload;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the model's accessors so they work on the inherited realm and row fields rather than
 * on Java fields. Every accessor calls realm.checkIfValid() first, so an instance is only usable
 * once those fields are set.
 */
public class MobileProductPayloadRealmProxy extends MobileProductPayload
    implements RealmObjectProxy {

    /**
     * Field names in the same order initTable adds the columns; the list is exposed as a read-only
     * view.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("site_ids");
        fieldNames.add("league_ids");
        fieldNames.add("team_ids");
        fieldNames.add("org_id");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Column indices resolved by validateTable for this proxy's Realm file. The constructor casts
     * the ColumnInfo it is given, so passing any other ColumnInfo subtype fails with
     * ClassCastException.
     */
    private final MobileProductPayloadColumnInfo columnInfo;

    /**
     * Lazily created list wrappers, one per link column; once built, the same RealmList instance
     * is returned on every later getter call.
     */
    private RealmList<RealmInt> site_idsRealmList;
    private RealmList<RealmInt> league_idsRealmList;
    private RealmList<RealmInt> team_idsRealmList;

    MobileProductPayloadRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (MobileProductPayloadColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public RealmList<RealmInt> getSite_ids() {
        // Fails fast if the owning Realm is no longer usable, before the row is read.
        realm.checkIfValid();
        // use the cached value if available
        if (site_idsRealmList != null) {
            return site_idsRealmList;
        } else {
            // RealmInt.class tells the wrapper which model the link list's target rows belong to.
            LinkView linkView = row.getLinkList(columnInfo.site_idsIndex);
            site_idsRealmList = new RealmList<RealmInt>(RealmInt.class, linkView, realm);
            return site_idsRealmList;
        }
    }

    /**
     * Replaces the whole link list. Existing links are cleared first, so a null value leaves the
     * column empty rather than unchanged. Each element must already be managed by this same Realm
     * instance, which means a standalone RealmInt has to be copied in before it is passed here.
     */
    @Override
    public void setSite_ids(RealmList<RealmInt> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.site_idsIndex);
        // Clearing happens before the elements are checked, so if an element fails a check, the
        // exception leaves the list cleared or partly refilled, depending on where the loop
        // stopped.
        links.clear();
        if (value != null) {
            for (RealmObject linkedObject : value) {
                if (!(linkedObject.isValid())) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }

                // Compares Realm instances by reference, so an element from a different Realm
                // instance is rejected even if both use the same file.
                if (linkedObject.realm != this.realm) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }

                // Only the target row index is stored, so the link points at the existing RealmInt
                // row and no new row is created.
                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * Same caching scheme as getSite_ids, over the league_ids column.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<RealmInt> getLeague_ids() {
        realm.checkIfValid();
        // use the cached value if available
        if (league_idsRealmList != null) {
            return league_idsRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.league_idsIndex);
            league_idsRealmList = new RealmList<RealmInt>(RealmInt.class, linkView, realm);
            return league_idsRealmList;
        }
    }

    /**
     * Same clear-then-relink rules as setSite_ids, over the league_ids column.
     */
    @Override
    public void setLeague_ids(RealmList<RealmInt> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.league_idsIndex);
        links.clear();
        if (value != null) {
            for (RealmObject linkedObject : value) {
                if (!(linkedObject.isValid())) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }

                if (linkedObject.realm != this.realm) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }

                links.add(linkedObject.row.getIndex());
            }
        }
    }

    /**
     * Same caching scheme as getSite_ids, over the team_ids column.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<RealmInt> getTeam_ids() {
        realm.checkIfValid();
        // use the cached value if available
        if (team_idsRealmList != null) {
            return team_idsRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.team_idsIndex);
            team_idsRealmList = new RealmList<RealmInt>(RealmInt.class, linkView, realm);
            return team_idsRealmList;
        }
    }

    /**
     * Same clear-then-relink rules as setSite_ids, over the team_ids column.
     */
    @Override
    public void setTeam_ids(RealmList<RealmInt> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.team_idsIndex);
        links.clear();
        if (value != null) {
            for (RealmObject linkedObject : value) {
                if (!(linkedObject.isValid())) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                }

                if (linkedObject.realm != this.realm) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                }

                links.add(linkedObject.row.getIndex());
            }
        }
    }

    @Override
    @SuppressWarnings("cast")
    public int getOrg_id() {
        realm.checkIfValid();
        // The column stores a 64-bit integer. setOrg_id only ever widens an int, so values written
        // through this proxy come back unchanged through this narrowing cast.
        return (int) row.getLong(columnInfo.org_idIndex);
    }

    @Override
    public void setOrg_id(int value) {
        realm.checkIfValid();
        row.setLong(columnInfo.org_idIndex, (long) value);
    }

    /**
     * Creates the table and its four columns only when the table does not yet exist; otherwise it
     * returns the existing table without changing it. The RealmInt table is created first when
     * missing, because each link column is added with that table as its target.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_MobileProductPayload")) {
            Table table = transaction.getTable("class_MobileProductPayload");
            if (!transaction.hasTable("class_RealmInt")) {
                RealmIntRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "site_ids", transaction.getTable("class_RealmInt"));
            if (!transaction.hasTable("class_RealmInt")) {
                RealmIntRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "league_ids", transaction.getTable("class_RealmInt"));
            if (!transaction.hasTable("class_RealmInt")) {
                RealmIntRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "team_ids", transaction.getTable("class_RealmInt"));
            // false makes org_id non-nullable, which validateTable later requires.
            table.addColumn(RealmFieldType.INTEGER, "org_id", false);
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_MobileProductPayload");
    }

    /**
     * Checks that the stored table matches this model and returns its column indices. Any mismatch
     * throws RealmMigrationNeededException carrying the file path. The checks run in this order:
     * the table exists, it has exactly 4 columns, then each field's name and type, and for link
     * fields the target table's schema.
     */
    public static MobileProductPayloadColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_MobileProductPayload")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The MobileProductPayload class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_MobileProductPayload");
        final long columnCount = table.getColumnCount();
        // An exact count is required, so a file with an extra column fails here even if all four
        // expected columns are present; for example, 5 columns yields "expected 4 but was 5".
        if (columnCount != 4) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 4 but was " + columnCount);
        }
        // The name-to-type map lets each field be checked by name, whatever its column position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks; its constructor resolves each index by name through
        // getValidColumnIndex.
        final MobileProductPayloadColumnInfo columnInfo = new MobileProductPayloadColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("site_ids")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'site_ids'");
        }
        if (columnTypes.get("site_ids") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmInt' for field 'site_ids'");
        }
        if (!transaction.hasTable("class_RealmInt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmInt' for field 'site_ids'");
        }
        Table table_0 = transaction.getTable("class_RealmInt");
        // Compares the schema of the table the column actually links to with the current RealmInt
        // table, so a link to a differently shaped table is rejected.
        if (!table.getLinkTarget(columnInfo.site_idsIndex).hasSameSchema(table_0)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'site_ids': '" + table.getLinkTarget(columnInfo.site_idsIndex).getName() + "' expected - was '" + table_0.getName() + "'");
        }
        if (!columnTypes.containsKey("league_ids")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'league_ids'");
        }
        if (columnTypes.get("league_ids") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmInt' for field 'league_ids'");
        }
        if (!transaction.hasTable("class_RealmInt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmInt' for field 'league_ids'");
        }
        Table table_1 = transaction.getTable("class_RealmInt");
        if (!table.getLinkTarget(columnInfo.league_idsIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'league_ids': '" + table.getLinkTarget(columnInfo.league_idsIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        if (!columnTypes.containsKey("team_ids")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'team_ids'");
        }
        if (columnTypes.get("team_ids") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'RealmInt' for field 'team_ids'");
        }
        if (!transaction.hasTable("class_RealmInt")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_RealmInt' for field 'team_ids'");
        }
        Table table_2 = transaction.getTable("class_RealmInt");
        if (!table.getLinkTarget(columnInfo.team_idsIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'team_ids': '" + table.getLinkTarget(columnInfo.team_idsIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        if (!columnTypes.containsKey("org_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'org_id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("org_id") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'org_id' in existing Realm file.");
        }
        // org_id maps to a primitive int, which cannot hold null, so a nullable column is
        // rejected.
        if (table.isColumnNullable(columnInfo.org_idIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'org_id' does support null values in the existing Realm file. Use corresponding boxed type for field 'org_id' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_MobileProductPayload";
    }

    /**
     * An object that already belongs to a Realm with the same file path is returned as is, with no
     * copy; anything else gets a new row through copy. The update flag is only passed on to the
     * RealmInt element copies.
     */
    public static MobileProductPayload copyOrUpdate(Realm realm, MobileProductPayload object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a new row and copies each field into it, recursing into the RealmInt elements. The
     * source is put in the cache before its lists are walked, so a later reference to the same
     * source object in this call resolves to this row instead of a second copy.
     */
    public static MobileProductPayload copy(Realm realm, MobileProductPayload newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        MobileProductPayload realmObject = realm.createObject(MobileProductPayload.class);
        cache.put(newObject, (RealmObjectProxy) realmObject);
        RealmList<RealmInt> site_idsList = newObject.getSite_ids();
        // A null list on the source skips this block, so the new row's list is not touched.
        if (site_idsList != null) {
            RealmList<RealmInt> site_idsRealmList = realmObject.getSite_ids();
            for (int i = 0; i < site_idsList.size(); i++) {
                RealmInt site_idsItem = site_idsList.get(i);
                // An element already found in the cache is linked to its existing copy; any other
                // element goes through RealmIntRealmProxy.copyOrUpdate, which receives the same
                // cache.
                RealmInt cachesite_ids = (RealmInt) cache.get(site_idsItem);
                if (cachesite_ids != null) {
                    site_idsRealmList.add(cachesite_ids);
                } else {
                    site_idsRealmList.add(RealmIntRealmProxy.copyOrUpdate(realm, site_idsList.get(i), update, cache));
                }
            }
        }
        RealmList<RealmInt> league_idsList = newObject.getLeague_ids();
        if (league_idsList != null) {
            RealmList<RealmInt> league_idsRealmList = realmObject.getLeague_ids();
            for (int i = 0; i < league_idsList.size(); i++) {
                RealmInt league_idsItem = league_idsList.get(i);
                RealmInt cacheleague_ids = (RealmInt) cache.get(league_idsItem);
                if (cacheleague_ids != null) {
                    league_idsRealmList.add(cacheleague_ids);
                } else {
                    league_idsRealmList.add(RealmIntRealmProxy.copyOrUpdate(realm, league_idsList.get(i), update, cache));
                }
            }
        }
        RealmList<RealmInt> team_idsList = newObject.getTeam_ids();
        if (team_idsList != null) {
            RealmList<RealmInt> team_idsRealmList = realmObject.getTeam_ids();
            for (int i = 0; i < team_idsList.size(); i++) {
                RealmInt team_idsItem = team_idsList.get(i);
                RealmInt cacheteam_ids = (RealmInt) cache.get(team_idsItem);
                if (cacheteam_ids != null) {
                    team_idsRealmList.add(cacheteam_ids);
                } else {
                    team_idsRealmList.add(RealmIntRealmProxy.copyOrUpdate(realm, team_idsList.get(i), update, cache));
                }
            }
        }
        // Copied last; a primitive needs no cache lookup.
        realmObject.setOrg_id(newObject.getOrg_id());
        return realmObject;
    }

    /**
     * Builds a plain, unmanaged MobileProductPayload from a managed one. Depth counts link hops
     * from the starting object: with maxDepth 1, the object at depth 0 gets its three lists filled
     * with RealmInt copies requested at depth 1. At a depth equal to maxDepth, the lists are set
     * to null instead. The method returns null past maxDepth or for a null input.
     */
    public static MobileProductPayload createDetachedCopy(MobileProductPayload realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        MobileProductPayload standaloneObject;
        if ((currentDepth > maxDepth) || (realmObject == null)) {
            return null;
        }

        // The cache maps each managed object to its plain copy and the smallest depth at which it
        // was copied.
        CacheData<MobileProductPayload> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            }
            standaloneObject = cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            // Registered in the cache before its lists are filled, so any later reference to this
            // managed object during the same walk reuses this copy.
            standaloneObject = new MobileProductPayload();
            cache.put(realmObject, new CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        // At the depth limit the lists are left null rather than empty, so a caller can tell a
        // list that was not loaded from an empty one.
        if (currentDepth == maxDepth) {
            standaloneObject.setSite_ids(null);
        } else {
            RealmList<RealmInt> managedsite_idsList = realmObject.getSite_ids();
            // A fresh list replaces any list already set on a reused copy, so refilling at a
            // shallower depth does not append to the old contents.
            RealmList<RealmInt> standalonesite_idsList = new RealmList<RealmInt>();
            standaloneObject.setSite_ids(standalonesite_idsList);
            int nextDepth = currentDepth + 1;
            int size = managedsite_idsList.size();
            for (int i = 0; i < size; i++) {
                RealmInt item = RealmIntRealmProxy.createDetachedCopy(managedsite_idsList.get(i), nextDepth, maxDepth, cache);
                standalonesite_idsList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            standaloneObject.setLeague_ids(null);
        } else {
            RealmList<RealmInt> managedleague_idsList = realmObject.getLeague_ids();
            RealmList<RealmInt> standaloneleague_idsList = new RealmList<RealmInt>();
            standaloneObject.setLeague_ids(standaloneleague_idsList);
            int nextDepth = currentDepth + 1;
            int size = managedleague_idsList.size();
            for (int i = 0; i < size; i++) {
                RealmInt item = RealmIntRealmProxy.createDetachedCopy(managedleague_idsList.get(i), nextDepth, maxDepth, cache);
                standaloneleague_idsList.add(item);
            }
        }
        if (currentDepth == maxDepth) {
            standaloneObject.setTeam_ids(null);
        } else {
            RealmList<RealmInt> managedteam_idsList = realmObject.getTeam_ids();
            RealmList<RealmInt> standaloneteam_idsList = new RealmList<RealmInt>();
            standaloneObject.setTeam_ids(standaloneteam_idsList);
            int nextDepth = currentDepth + 1;
            int size = managedteam_idsList.size();
            for (int i = 0; i < size; i++) {
                RealmInt item = RealmIntRealmProxy.createDetachedCopy(managedteam_idsList.get(i), nextDepth, maxDepth, cache);
                standaloneteam_idsList.add(item);
            }
        }
        // The primitive field is copied at every depth, including at the limit.
        standaloneObject.setOrg_id(realmObject.getOrg_id());
        return standaloneObject;
    }

    /**
     * Lists are shown only by size, not element by element. An invalid object prints a fixed
     * string instead of touching its row.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MobileProductPayload = [");
        stringBuilder.append("{site_ids:");
        stringBuilder.append("RealmList<RealmInt>[").append(getSite_ids().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{league_ids:");
        stringBuilder.append("RealmList<RealmInt>[").append(getLeague_ids().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{team_ids:");
        stringBuilder.append("RealmList<RealmInt>[").append(getTeam_ids().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{org_id:");
        stringBuilder.append(getOrg_id());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Built from the same three parts that equals compares (Realm file path, table name and row
     * index), so equal proxies hash alike. The row index is folded into 32 bits by XOR-ing its
     * high and low halves; for example, index 5 contributes 5.
     */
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

    /**
     * Two proxies are equal when they point at the same row of the same table in files with the
     * same path, whatever their field values. The getClass check means a plain
     * MobileProductPayload never equals a proxy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MobileProductPayloadRealmProxy aMobileProductPayload = (MobileProductPayloadRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aMobileProductPayload.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aMobileProductPayload.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aMobileProductPayload.row.getIndex()) return false;

        return true;
    }

    /**
     * Holds the column index of each field for one table. Each index is looked up by name once and
     * kept in a final field, so the accessors need no name lookups.
     */
    static final class MobileProductPayloadColumnInfo extends ColumnInfo {
        public final long site_idsIndex;
        public final long league_idsIndex;
        public final long team_idsIndex;
        public final long org_idIndex;

        MobileProductPayloadColumnInfo(String path, Table table) {
            // The same name-to-index pairs are also given to the base class through setIndicesMap.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.site_idsIndex = getValidColumnIndex(path, table, "MobileProductPayload", "site_ids");
            indicesMap.put("site_ids", this.site_idsIndex);
            this.league_idsIndex = getValidColumnIndex(path, table, "MobileProductPayload", "league_ids");
            indicesMap.put("league_ids", this.league_idsIndex);
            this.team_idsIndex = getValidColumnIndex(path, table, "MobileProductPayload", "team_ids");
            indicesMap.put("team_ids", this.team_idsIndex);
            this.org_idIndex = getValidColumnIndex(path, table, "MobileProductPayload", "org_id");
            indicesMap.put("org_id", this.org_idIndex);

            setIndicesMap(indicesMap);
        }
    }
}
