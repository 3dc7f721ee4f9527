/*
 * Contract for allowed numbers: exact, prefix, suffix or substring entries, removal by id, and
 * lookup by match type.
 */
package callutils.com.scimet.admin.callutils.store;

public interface WhitelistRepository {

    void delete(int id);

    void addStartsWith(String number);

    void addEntry(String number, String name, boolean contactNumber);

    boolean matches(String number, String condition);

    void addEndsWith(String number);

    void addContains(String number);
}
