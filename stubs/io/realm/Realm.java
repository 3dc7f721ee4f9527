/*
 * Stand-in for Realm's io.realm.Realm (Realm 10.x runs on Android-native code that cannot load on
 * the JVM). Data lives in memory for the life of the process only: nothing is written to disk.
 * Objects are kept per configuration name, in creation order per model class, and every Realm of
 * that configuration in the process sees the same objects. Transactions run at once on the calling
 * thread, nested ones join the outer one, and nothing is rolled back when one throws.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, Store> STORES = new HashMap<>();

    private final RealmConfiguration configuration;
    private int transactionDepth;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Nothing to set up: no files and no native library. */
    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    /** Drops every object (and change listener) stored for the configuration. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (STORES) {
            STORES.remove(configuration.name);
        }
        return true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        E object;
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        object.realm = this;
        synchronized (STORES) {
            store().objects.computeIfAbsent(clazz, k -> new ArrayList<>()).add(object);
        }
        return object;
    }

    public void executeTransaction(Transaction transaction) {
        transactionDepth++;
        try {
            transaction.execute(this);
        } finally {
            if (--transactionDepth == 0) {
                notifyListeners();
            }
        }
    }

    /** Runs the transaction at once on the calling thread, then calls onSuccess. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransaction(transaction);
        onSuccess.onSuccess();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    /** Called on the main thread after each committed write to any Realm of this configuration. */
    public void addChangeListener(RealmChangeListener<Realm> listener) {
        synchronized (STORES) {
            store().listeners.put(listener, this);
        }
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        synchronized (STORES) {
            store().listeners.remove(listener);
        }
    }

    /** A copy of the stored objects of the class, in creation order. */
    List<RealmObject> objects(Class<?> clazz) {
        synchronized (STORES) {
            List<RealmObject> objects = store().objects.get(clazz);
            return objects == null ? new ArrayList<>() : new ArrayList<>(objects);
        }
    }

    void delete(RealmObject object) {
        synchronized (STORES) {
            List<RealmObject> objects = store().objects.get(object.getClass());
            if (objects != null) {
                objects.remove(object);
            }
        }
    }

    private Store store() {
        return STORES.computeIfAbsent(configuration.name, k -> new Store());
    }

    private void notifyListeners() {
        final Map<RealmChangeListener<Realm>, Realm> listeners;
        synchronized (STORES) {
            listeners = new LinkedHashMap<>(store().listeners);
        }
        Runnable notify = () -> {
            for (Map.Entry<RealmChangeListener<Realm>, Realm> entry : listeners.entrySet()) {
                entry.getKey().onChange(entry.getValue());
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }

    private static class Store {
        final Map<Class<?>, List<RealmObject>> objects = new HashMap<>();
        final Map<RealmChangeListener<Realm>, Realm> listeners = new LinkedHashMap<>();
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }
}
