/*
 * Stand-in for Realm's io.realm.Case (Realm 10.x cannot load on the JVM).
 */
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
