/*
 * Stand-in for the Realm database: no native Realm here. It keeps objects in memory, one list a
 * class, and saves each list as JSON (Gson) in the app's files dir at commitTransaction, so they
 * last across starts. Only the members the app calls.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Realm {

    private static final Gson GSON = new Gson();
    private static File folder;
    private static Realm instance;

    private final Map<Class<?>, List<Object>> tables = new HashMap<>();

    public static synchronized void init(Context context) {
        folder = new File(context.getFilesDir(), "realm");
        folder.mkdirs();
        instance = null;
    }

    /**
     * Real Realm hands out thread-confined instances that must be closed; this stub gives every
     * thread the same one and has no close.
     */
    public static synchronized Realm getDefaultInstance() {
        if (instance == null) {
            instance = new Realm();
        }
        return instance;
    }

    synchronized List<Object> table(Class<?> cls) {
        List<Object> table = tables.get(cls);
        if (table == null) {
            table = new ArrayList<>();
            File file = new File(folder, cls.getName() + ".json");
            if (file.exists()) {
                try (Reader reader = new FileReader(file)) {
                    List<Object> saved = GSON.fromJson(reader, TypeToken.getParameterized(List.class, cls).getType());
                    table.addAll(saved);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            tables.put(cls, table);
        }
        return table;
    }

    /**
     * Empty in this stub. Real Realm opens a write transaction here, which its writes require;
     * here writes change memory at once and only commitTransaction saves them.
     */
    public void beginTransaction() {
    }

    public synchronized void commitTransaction() {
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            try (Writer writer = new FileWriter(new File(folder, entry.getKey().getName() + ".json"))) {
                GSON.toJson(entry.getValue(), writer);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public <E> RealmQuery<E> where(Class<E> cls) {
        return new RealmQuery<>(this, cls);
    }

    /** Stores a copy of the object, replacing the one with the same "id". */
    public synchronized <E> void copyToRealmOrUpdate(E object) {
        List<Object> table = table(object.getClass());
        Object id = RealmQuery.valueOf(object, "id");
        table.removeIf(item -> Objects.equals(RealmQuery.valueOf(item, "id"), id));
        table.add(copyFromRealm(object));
    }

    /** A detached copy: changing it changes nothing stored. */
    @SuppressWarnings("unchecked")
    public <E> E copyFromRealm(E object) {
        return object == null ? null : (E) GSON.fromJson(GSON.toJson(object), object.getClass());
    }

    static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
