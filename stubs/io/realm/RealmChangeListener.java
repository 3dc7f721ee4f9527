/*
 * Stand-in for Realm's io.realm.RealmChangeListener (Realm 10.x cannot load on the JVM): told after
 * each committed write, used by the adapters in these stand-ins to redraw.
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
