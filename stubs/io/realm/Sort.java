/*
 * Stand-in for Realm's io.realm.Sort (Realm 10.x cannot load on the JVM): the sort order parameter
 * of RealmSearchAdapter's constructor.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
