// Stand-in for io.realm.RealmQuery (Realm's native core runs on Android devices only): finds the
// stub Realm's objects of one class by their field values.
package io.realm;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Map<String, Object> conditions = new LinkedHashMap<>();
    private String sortField;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        conditions.put(fieldName, value);
        return this;
    }

    /**
     * Sorts the results by this field, ascending.
     */
    public RealmQuery<E> sort(String fieldName) {
        sortField = fieldName;
        return this;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // This is a snapshot list, unlike Realm's results, which update themselves.
        RealmResults<E> results = new RealmResults<>(realm);
        for (RealmObject object : realm.objects().values()) {
            if (clazz.isInstance(object) && matches(object)) {
                results.add((E) object);
            }
        }
        if (sortField != null) {
            results.sort(Comparator.comparing(object -> (Comparable<Object>) Realm.fieldValue(object, sortField)));
        }
        return results;
    }

    private boolean matches(RealmObject object) {
        for (Map.Entry<String, Object> condition : conditions.entrySet()) {
            // An unknown field name fails only here, when the query runs, with
            // IllegalArgumentException; Realm rejects it already in equalTo.
            if (!Objects.equals(Realm.fieldValue(object, condition.getKey()), condition.getValue())) {
                return false;
            }
        }
        return true;
    }
}
