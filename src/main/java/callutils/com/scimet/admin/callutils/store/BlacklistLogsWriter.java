/*
 * Writes blacklist log rows to Realm, each change inside its own transaction on a Realm the caller
 * has opened and still owns. Saving creates one BlacklistLogsDetails and copies number, name and
 * time onto it.
 */
package callutils.com.scimet.admin.callutils.store;

import callutils.com.scimet.admin.callutils.models.BlacklistLogsDetails;

import io.realm.Realm;

/**
 * Contains the methods for saving and deleting blacklist log details in the database
 */
public class BlacklistLogsWriter {

    //Save a new blacklist log entry
    public void saveLogDetails(final String number, final String name, final String time, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                BlacklistLogsDetails blacklistLogsToPersist = realm.createObject(BlacklistLogsDetails.class);
                blacklistLogsToPersist.setName(name);
                blacklistLogsToPersist.setNumber(number);
                blacklistLogsToPersist.setDate(time);
            }
        });
    }

    public void deleteLogDetails(final int logId, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // logId is a position in the unfiltered findAll() results, not a stored id, so it
                // must lie in 0..size-1 or get throws and the transaction does not commit.
                final BlacklistLogsDetails deleteLog = realm.where(BlacklistLogsDetails.class).findAll().get(logId);
                deleteLog.deleteFromRealm();
            }
        });
    }
}
