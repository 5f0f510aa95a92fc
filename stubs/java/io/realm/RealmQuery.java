// Stands in for Realm 0.87's io.realm.RealmQuery: conditions on the stored objects of one class.
// A field name may be a link path such as "team.id".
package io.realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm mRealm;
    private final Class<E> mClass;
    private final List<String> mFieldNames = new ArrayList<>();
    private final List<Object> mValues = new ArrayList<>();
    private final List<Boolean> mLessThan = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        mRealm = realm;
        mClass = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, value, false);
    }

    /**
     * A null value does not match.
     */
    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return add(fieldName, value, true);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(copy(), null);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return new RealmResults<>(copy(), fieldName);
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return find().size();
    }

    /**
     * The field name is not checked when a condition is added, unlike Realm, which throws
     * IllegalArgumentException at once for an unknown field; here the error comes only from
     * Realm.valueOf when the query runs against a stored object, so an empty table never reports
     * it.
     */
    RealmQuery<E> add(String fieldName, Object value, boolean lessThan) {
        mFieldNames.add(fieldName);
        mValues.add(value);
        mLessThan.add(lessThan);
        return this;
    }

    /**
     * A query with the same conditions, which later conditions on this one do not change.
     */
    RealmQuery<E> copy() {
        RealmQuery<E> query = new RealmQuery<>(mRealm, mClass);
        for (int i = 0; i < mFieldNames.size(); i++) {
            query.add(mFieldNames.get(i), mValues.get(i), mLessThan.get(i));
        }
        return query;
    }

    Realm getRealm() {
        return mRealm;
    }

    List<E> find() {
        List<E> found = new ArrayList<>();
        for (E object : mRealm.objects(mClass)) {
            if (matches(object)) {
                found.add(object);
            }
        }
        return found;
    }

    private boolean matches(E object) {
        for (int i = 0; i < mFieldNames.size(); i++) {
            Object value = Realm.valueOf(object, mFieldNames.get(i));
            Object wanted = mValues.get(i);
            boolean match = mLessThan.get(i)
                    ? value != null && compare(value, wanted) < 0
                    : value == null ? wanted == null : wanted != null && compare(value, wanted) == 0;
            if (!match) {
                return false;
            }
        }
        return true;
    }

    /**
     * Orders stored values: null first, numbers by value whatever their boxed type.
     */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
