/*
 * Stand-in for Realm's io.realm.RealmObject (Realm 10.x cannot load on the JVM): the base of the
 * stored model classes. An object is the stored row itself, so setters write to the store.
 */
package io.realm;

public abstract class RealmObject {

    Realm realm;

    public final void deleteFromRealm() {
        realm.delete(this);
    }
}
