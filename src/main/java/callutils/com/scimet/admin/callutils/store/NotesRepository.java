/*
 * Contract for notes tied to a phone number and a name; every method works on a Realm the caller
 * passes in.
 */
package callutils.com.scimet.admin.callutils.store;

import io.realm.Realm;

public interface NotesRepository {

    void delete(Integer integerId, Realm realm);

    void add(String number, String name, String note, Realm realm);

    void update(String number, String name, String note, Integer id, Realm realm);

    boolean exists(String number, Realm realm);

    void deleteByNumber(String number, Realm realm);


}
