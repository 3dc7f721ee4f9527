/*
 * Stand-in for Realm's io.realm.RealmConfiguration (Realm 10.x cannot load on the JVM). Its name
 * keys the in-memory store that Realm keeps for the process.
 */
package io.realm;

public class RealmConfiguration {

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {

        /** Nothing to migrate: the store lives in memory only. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration("default.realm");
        }
    }
}
