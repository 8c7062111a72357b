/*
 * Stand-in for Realm's query (see Realm): equalTo on a field's value, findFirst and findAll over
 * the objects the stand-in keeps.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> cls;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> cls) {
        this.realm = realm;
        this.cls = cls;
    }

    static Object valueOf(Object object, String field) {
        try {
            return Realm.field(object.getClass(), field).get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + field, e);
        }
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        conditions.add(new Object[]{field, value});
        return this;
    }

    /**
     * Returns a plain snapshot list in this stub, unlike real Realm's RealmResults, which stays
     * live with later writes.
     */
    public List<E> findAll() {
        List<E> found = new ArrayList<>();
        for (Object item : realm.table(cls)) {
            boolean matches = true;
            for (Object[] condition : conditions) {
                matches &= Objects.equals(valueOf(item, (String) condition[0]), condition[1]);
            }
            if (matches) {
                found.add(cls.cast(item));
            }
        }
        return found;
    }

    public E findFirst() {
        List<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }
}
