/*
 * Stand-in for Realm's io.realm.RealmResults (Realm 10.x cannot load on the JVM). Live: every
 * access runs its query again, so later writes and deletes show at once, in creation order.
 */
package io.realm;

import java.util.AbstractList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> implements OrderedRealmCollection<E> {

    final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.evaluate().get(location);
    }

    @Override
    public int size() {
        return query.evaluate().size();
    }
}
