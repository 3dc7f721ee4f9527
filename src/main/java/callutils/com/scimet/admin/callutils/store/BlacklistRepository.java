/*
 * Contract for blocked-number storage: add exact, prefix, suffix or substring entries with a
 * message, remove or update by id, and test a number against one match type.
 */
package callutils.com.scimet.admin.callutils.store;

import io.realm.Realm;

public interface BlacklistRepository {

    void delete(Integer id);

    void updateMessage(String message, Integer number, Realm realm);

    void addStartsWith(String number, String message);

    void addEntry(String number, String name, boolean contactNumber, String message);

    void addEndsWith(String number, String message);

    void addContains(String number, String message);

    boolean matches(String number, String condition);

}
