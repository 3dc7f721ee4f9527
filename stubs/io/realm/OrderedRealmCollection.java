/*
 * Stand-in for Realm's io.realm.OrderedRealmCollection (Realm 10.x cannot load on the JVM): an
 * ordered, live list of stored objects.
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
