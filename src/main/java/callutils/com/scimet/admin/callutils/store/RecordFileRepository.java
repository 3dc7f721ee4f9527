/*
 * Removes recording entries and edits their summary through a caller-supplied Realm.
 */
package callutils.com.scimet.admin.callutils.store;

import io.realm.Realm;

public interface RecordFileRepository {

    void delete(int id, Realm realm);

    void updateSummary(String fileName, String summary, Integer id, Realm realm);
}
