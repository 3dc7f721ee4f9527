package callutils.com.scimet.admin.callutils.store;

import android.telephony.PhoneNumberUtils;

import callutils.com.scimet.admin.callutils.models.BlacklistDetails;

import io.realm.Realm;
import io.realm.z;

/**
 * Holds one Realm for its whole life, and all methods but updateMessage go through it. It must
 * therefore be used on the thread that opened that Realm.
 */
public class RealmBlacklistRepository implements BlacklistRepository {

    private final Realm realm;

    public RealmBlacklistRepository(Realm realm) {
        this.realm = realm;
    }

    /**
     * The first entry whose number PhoneNumberUtils.compare accepts decides the result: its
     * message, or null if it has none. The result is also null when nothing matches. The
     * comparison is lenient, so differently formatted numbers can still match.
     */
    public String getMessageForNumber(String number) {

        z blacklist = realm.b(BlacklistDetails.class).a();

        for (int i = 0; i < blacklist.size(); i++) {
            if (PhoneNumberUtils.compare(((BlacklistDetails) blacklist.a(i)).getNumber(), number)) {
                if (((BlacklistDetails) blacklist.a(i)).getMessage() != null) {
                    return ((BlacklistDetails) blacklist.a(i)).getMessage();
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    @Override
    public void delete(final Integer id) {
        // id goes to the same accessor that getMessageForNumber indexes from 0 to size()-1. It
        // acts as a position in the current results, not as a stored field.
        realm.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                z results = realm.b(BlacklistDetails.class).a();
                ((BlacklistDetails) results.a(id)).deleteFromRealm();
            }
        });
    }

    @Override
    public void updateMessage(final String message, final Integer number, Realm realm) {
        // Runs on the realm argument, which shadows the field, so the caller chooses the Realm.
        // number is used as a position, like id in delete.
        realm.b(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                z results = realm.b(BlacklistDetails.class).a();
                ((BlacklistDetails) results.a(number)).setMessage(message);
            }
        });
    }

    @Override
    public void addStartsWith(final String number, final String message) {
        // executeTransactionAsync returns before the entry is written, and the empty onSuccess
        // gives no completion signal. A matches call made straight after may not see the entry.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                BlacklistDetails startsWith = realm.a(BlacklistDetails.class);
                startsWith.setNumber(number);
                startsWith.setMessage(message);
                startsWith.setStartsWith(true);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void addEntry(final String number, final String name, final boolean contactNumber, final String message) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the contact flag is set here; the three pattern flags stay as created. The
                // NUMBER branch of matches finds this entry only while they read false.
                BlacklistDetails blacklistDetails = realm.a(BlacklistDetails.class);
                blacklistDetails.setNumber(number);
                blacklistDetails.setName(name);
                blacklistDetails.setMessage(message);
                if (contactNumber) {
                    blacklistDetails.setContactNumber(true);
                } else {
                    blacklistDetails.setContactNumber(false);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void addEndsWith(final String number, final String message) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                BlacklistDetails endsWith = realm.a(BlacklistDetails.class);
                endsWith.setNumber(number);
                endsWith.setMessage(message);
                endsWith.setEndsWith(true);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void addContains(final String number, final String message) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                BlacklistDetails contains = realm.a(BlacklistDetails.class);
                contains.setNumber(number);
                contains.setMessage(message);
                contains.setContains(true);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        });
    }


    @Override
    public boolean matches(String callerNumber, String condition) {
        // Stays false for any condition no case names. A null condition throws
        // NullPointerException from the switch.
        boolean blocked = false;
        // condition names the match type the entry was stored with
        switch (condition) {
            case "NUMBER":
                // Plain entries need all three pattern flags false, so a pattern entry with the
                // same text never counts as an exact number.
                z realmResults = realm.b(BlacklistDetails.class).a("number", callerNumber).a("endsWith", false).a("startsWith", false).a("contains", false).a();
                if (realmResults.size() <= 0) {
                    blocked = false;
                } else {
                    blocked = true;
                }
                break;
            case "CONTAINS":
                // The pattern cases require only their own flag and ignore the other two.
                z realmResults1 = realm.b(BlacklistDetails.class).a("number", callerNumber).a("contains", true).a();
                if (realmResults1.size() <= 0) {
                    blocked = false;
                } else {
                    blocked = true;
                }
                break;
            case "STARTSWITH":
                z realmResults2 = realm.b(BlacklistDetails.class).a("number", callerNumber).a("startsWith", true).a();
                if (realmResults2.size() <= 0) {
                    blocked = false;
                } else {
                    blocked = true;
                }
                break;
            case "ENDSWITH":
                z realmResults3 = realm.b(BlacklistDetails.class).a("number", callerNumber).a("endsWith", true).a();
                if (realmResults3.size() <= 0) {
                    blocked = false;
                } else {
                    blocked = true;
                }
                break;
        }
        return blocked;
    }
}
