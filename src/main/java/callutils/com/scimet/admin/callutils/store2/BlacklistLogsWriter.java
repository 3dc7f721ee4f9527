package callutils.com.scimet.admin.callutils.store2;

import callutils.com.scimet.admin.callutils.models.BlacklistLogsDetails;

import io.realm.n;

/**
 * Contains the methods for saving and deleting blacklist log details in the database
 */
public class BlacklistLogsWriter {

    //Save a new blacklist log entry
    public void saveLogDetails(final String number, final String name, final String time, n realm) {
        // Name, number and date are set on the object created inside the callback, so they are
        // stored in the same write.
        realm.b(new n.a_2() {
            @Override
            public void a(n realm) {
                BlacklistLogsDetails blacklistLogsToPersist = realm.a(BlacklistLogsDetails.class);
                blacklistLogsToPersist.setName(name);
                blacklistLogsToPersist.setNumber(number);
                blacklistLogsToPersist.setDate(time);
            }
        });
    }

    public void deleteLogDetails(final int logId, n realm) {
        realm.a(new n.a_2() {
            @Override
            public void a(n realm) {
                // Looks up the log entry by logId and removes it inside the same callback.
                final BlacklistLogsDetails deleteLog = realm.b(BlacklistLogsDetails.class).a().a(logId);
                deleteLog.deleteFromRealm();
            }
        });
    }
}
