// Stand-in for io.realm.Realm: the real package is served, but its native core loads on Android
// devices only and its model classes need Gradle's bytecode transformer. This one keeps copies of
// the objects, keyed by class and @PrimaryKey field, serialized in the file default.realm in the
// app's files folder, so they last across starts. Each query and transaction reads that file.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;

public class Realm {

    private static File file;
    /** The objects while a transaction is open, else null. */
    private LinkedHashMap<String, RealmObject> transaction;

    public static void init(Context context) {
        file = new File(context.getFilesDir(), "default.realm");
    }

    public static Realm getDefaultInstance() {
        if (file == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new Realm();
    }

    public void beginTransaction() {
        transaction = objects();
    }

    public void commitTransaction() {
        try (OutputStream out = new FileOutputStream(file)) {
            write(transaction, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        transaction = null;
    }

    /**
     * Stores a copy of object in place of the one with the same primary key, inside a transaction.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // The stub returns a detached copy. Edits to it change nothing stored, unlike Realm, where
        // the result is a managed object whose changes inside a transaction are saved.
        E copy = copy(object);
        String key = object.getClass().getName() + primaryKey(object);
        // Outside a transaction this map is null and the call throws NullPointerException, where
        // Realm throws IllegalStateException.
        transaction.remove(key);
        transaction.put(key, copy);
        return copy;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    LinkedHashMap<String, RealmObject> objects() {
        if (transaction != null) {
            return transaction;
        }
        if (!file.exists()) {
            return new LinkedHashMap<>();
        }
        try (InputStream in = new FileInputStream(file)) {
            // Each read gives fresh deserialized copies, so query results are not live or managed
            // objects as in Realm.
            return (LinkedHashMap<String, RealmObject>) new ObjectInputStream(in).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object fieldValue(RealmObject object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }

    private static Object primaryKey(RealmObject object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return fieldValue(object, field.getName());
            }
        }
        throw new IllegalArgumentException(object.getClass() + " has no @PrimaryKey");
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            write(object, bytes);
            return (E) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Object object, OutputStream out) throws IOException {
        ObjectOutputStream objectOut = new ObjectOutputStream(out);
        objectOut.writeObject(object);
        objectOut.flush();
    }
}
