// Stands in for Realm 0.87's io.realm.Realm: one in-memory database per process (RealmSchema),
// with the schema of the app's model module (ApiLibraryModuleMediator) and the members it calls.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.TableOrView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm {

    static final String PATH = "default.realm";
    static final RealmProxyMediator MEDIATOR = new ApiLibraryModuleMediator();
    private static final Realm sDefaultInstance = new Realm();

    /**
     * Counts the changes to the stored rows; RealmResults run their query again when it moves.
     */
    static volatile long sVersion;

    RealmSchema schema = new RealmSchema(MEDIATOR);

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    /**
     * Every caller shares the one open Realm, whose data lives as long as the process.
     */
    public static Realm getDefaultInstance() {
        return sDefaultInstance;
    }

    /**
     * Nothing to release: the in-memory database stays open for the other callers.
     */
    public void close() {
    }

    String getPath() {
        return PATH;
    }

    void checkIfValid() {
    }

    public void beginTransaction() {
        if (schema.mWriteLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        schema.mWriteLock.lock();
    }

    /**
     * Ends the write transaction, then calls every change listener: at once on its own thread,
     * through its Looper on another.
     */
    public void commitTransaction() {
        checkInTransaction();
        sVersion++;
        schema.mWriteLock.unlock();
        for (Registration registration : schema.mListeners) {
            registration.notifyChange();
        }
    }

    /**
     * The in-memory database cannot roll back: what the transaction wrote before it failed stays.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            schema.mWriteLock.unlock();
            throw new RealmException("Error during transaction.", e);
        }
        commitTransaction();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return where(clazz).findAll();
    }

    /**
     * Stores a copy of the object, or writes it over the stored row with the same @PrimaryKey
     * value, and returns the stored object. Linked objects are stored or updated the same way.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + modelClass(object.getClass()));
        }
        return MEDIATOR.copyOrUpdate(this, object, true, new HashMap<RealmObject, RealmObjectProxy>());
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> realmObjects = new ArrayList<>();
        for (E object : objects) {
            realmObjects.add(copyToRealmOrUpdate(object));
        }
        return realmObjects;
    }

    /**
     * Unmanaged copies of stored objects, with all their links.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache = new HashMap<>();
        for (E realmObject : realmObjects) {
            copies.add(MEDIATOR.createDetachedCopy(realmObject, Integer.MAX_VALUE, cache));
        }
        return copies;
    }

    public void clear(Class<? extends RealmObject> clazz) {
        for (RealmObject object : objects(clazz)) {
            remove(object);
        }
    }

    public void addChangeListener(RealmChangeListener listener) {
        addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        removeListener(this, listener);
    }

    Table getTable(Class<? extends RealmObject> clazz) {
        return schema.mTransaction.getTable(MEDIATOR.getTableName(clazz));
    }

    /**
     * Adds an empty row and the managed object of the class's proxy that stands for it.
     */
    <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        Table table = getTable(clazz);
        E object = MEDIATOR.newInstance(clazz, schema.getColumnInfo(clazz));
        object.realm = this;
        object.row = table.getUncheckedRow(table.addEmptyRow());
        object.row.object = object;
        sVersion++;
        return object;
    }

    <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = createObject(clazz);
        object.row.setLong(object.row.getTable().getPrimaryKey(), ((Number) primaryKeyValue).longValue());
        return object;
    }

    /**
     * The stored objects of a class, in the order they were added.
     */
    <E extends RealmObject> List<E> objects(Class<E> clazz) {
        Table table = getTable(clazz);
        List<E> objects = new ArrayList<>();
        for (long i = 0; i < table.size(); i++) {
            Row row = table.getUncheckedRow(i);
            if (row.isAttached()) {
                objects.add(clazz.cast(row.object));
            }
        }
        return objects;
    }

    /**
     * Deletes the object's row and, as Realm does, unlinks it from the stored objects that point
     * at it.
     */
    void remove(RealmObject object) {
        checkInTransaction();
        object.row.getTable().remove(object.row.getIndex());
        RealmObject stored = object.row.object;
        for (Class<? extends RealmObject> clazz : MEDIATOR.getModelClasses()) {
            List<Field> fields = fields(clazz);
            for (RealmObject linking : objects(clazz)) {
                for (Field field : fields) {
                    Object value = get(field, linking);
                    if (value == stored) {
                        set(field, linking, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeAll(Collections.singleton(stored));
                    }
                }
            }
        }
        sVersion++;
    }

    /**
     * copyOrUpdate of the proxies whose fields stay in the managed object: finds the stored object
     * with the same @PrimaryKey value when updating, or adds one, and copies every field into it.
     */
    <E extends RealmObject> E copyOrUpdateObject(E object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(getPath())) {
            return object;
        }
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        Field primaryKey = primaryKey(clazz);
        E realmObject = null;
        if (update && primaryKey != null) {
            realmObject = where(clazz).add(primaryKey.getName(), get(primaryKey, object), false).findFirst();
        }
        if (realmObject == null) {
            realmObject = createObject(clazz);
        }
        cache.put(object, (RealmObjectProxy) realmObject);
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = copyLinked((RealmObject) value, update, cache);
            } else if (value instanceof RealmList) {
                RealmList<RealmObject> list = new RealmList<>();
                for (RealmObject item : (RealmList<?>) value) {
                    list.add(copyLinked(item, update, cache));
                }
                value = list;
            }
            set(field, realmObject, value);
        }
        return realmObject;
    }

    private RealmObject copyLinked(RealmObject object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        RealmObjectProxy cached = cache.get(object);
        return cached != null ? (RealmObject) cached : MEDIATOR.copyOrUpdate(this, object, update, cache);
    }

    /**
     * createDetachedCopy of the proxies whose fields stay in the managed object.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E createDetachedCopy(E realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmObject> cachedObject = cache.get(realmObject);
        if (cachedObject != null && currentDepth >= cachedObject.minDepth) {
            return (E) cachedObject.object;
        }
        E standaloneObject;
        if (cachedObject != null) {
            standaloneObject = (E) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            try {
                standaloneObject = (E) modelClass(realmObject.getClass()).newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RealmException("Cannot copy " + realmObject.getClass(), e);
            }
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        int linkDepth = maxDepth - currentDepth - 1;
        for (Field field : fields(realmObject.getClass())) {
            Object value = get(field, realmObject);
            if (value instanceof RealmObject) {
                value = MEDIATOR.createDetachedCopy((RealmObject) value, linkDepth, cache);
            } else if (value instanceof RealmList) {
                RealmList<RealmObject> list = new RealmList<>();
                for (RealmObject item : (RealmList<?>) value) {
                    list.add(MEDIATOR.createDetachedCopy(item, linkDepth, cache));
                }
                value = list;
            }
            set(field, standaloneObject, value);
        }
        return standaloneObject;
    }

    /**
     * The value at a field path such as "team.id": from the row where the proxy keeps its fields in
     * columns, else from the object's field; null past a null link.
     */
    static Object valueOf(RealmObject object, String fieldPath) {
        Object value = object;
        for (String fieldName : fieldPath.split("\\.")) {
            if (value == null) {
                return null;
            }
            RealmObject current = (RealmObject) value;
            long column = current.row == null ? TableOrView.NO_MATCH : current.row.getTable().getColumnIndex(fieldName);
            if (column != TableOrView.NO_MATCH) {
                value = current.row.get(column);
            } else {
                try {
                    Field field = modelClass(current.getClass()).getDeclaredField(fieldName);
                    field.setAccessible(true);
                    value = get(field, current);
                } catch (NoSuchFieldException e) {
                    throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + current.getClass(), e);
                }
            }
        }
        return value;
    }

    void checkInTransaction() {
        if (!schema.mWriteLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    void addListener(Object owner, RealmChangeListener listener) {
        if (find(owner, listener) == null) {
            schema.mListeners.add(new Registration(owner, listener));
        }
    }

    void removeListener(Object owner, RealmChangeListener listener) {
        schema.mListeners.remove(find(owner, listener));
    }

    private Registration find(Object owner, RealmChangeListener listener) {
        for (Registration registration : schema.mListeners) {
            if (registration.mOwner == owner && registration.mListener == listener) {
                return registration;
            }
        }
        return null;
    }

    private static Class<?> modelClass(Class<?> clazz) {
        return RealmObjectProxy.class.isAssignableFrom(clazz) ? clazz.getSuperclass() : clazz;
    }

    /**
     * The stored fields of a model class: all but static and @Ignore ones.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass(clazz).getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(field.getName(), e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(field.getName(), e);
        }
    }

    /**
     * A change listener of the Realm or of a RealmResults, with the Looper of the thread that added
     * it.
     */
    static final class Registration implements Runnable {
        final Object mOwner;
        final RealmChangeListener mListener;
        private final Handler mHandler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());

        Registration(Object owner, RealmChangeListener listener) {
            mOwner = owner;
            mListener = listener;
        }

        void notifyChange() {
            if (mHandler == null || mHandler.getLooper() == Looper.myLooper()) {
                mListener.onChange();
            } else {
                mHandler.post(this);
            }
        }

        @Override
        public void run() {
            if (sDefaultInstance.schema.mListeners.contains(this)) {
                mListener.onChange();
            }
        }
    }
}
