/*
 * Stores blocked numbers as BlacklistDetails rows in Realm, each with an optional message, and
 * answers whether a caller is blocked under a match type. The constructor's Realm serves reads,
 * deletes and async adds, while updateMessage writes through the Realm it is handed. Adds commit
 * on a background transaction after the call returns, so a matches call made straight after may
 * not see the new row. Delete and updateMessage choose a row by its position in the full findAll
 * results.
 */
package callutils.com.scimet.admin.callutils.store;

import android.telephony.PhoneNumberUtils;

import callutils.com.scimet.admin.callutils.models.BlacklistDetails;

import io.realm.Realm;
import io.realm.RealmResults;

public class RealmBlacklistRepository implements BlacklistRepository {

    /**
     * Realm confined to the thread that built this repository, so its methods must be called on
     * that thread.
     */
    private final Realm realm;

    public RealmBlacklistRepository(Realm realm) {
        this.realm = realm;
    }

    /**
     * Scans all rows in order with PhoneNumberUtils.compare, which tolerates formatting
     * differences, and returns the first match's message. It stops at that first match even if its
     * message is null, so with two rows for one number where the first has no message, the result
     * is null. No match also gives null.
     */
    public String getMessageForNumber(String number) {

        RealmResults blacklist = realm.where(BlacklistDetails.class).findAll();

        for (int i = 0; i < blacklist.size(); i++) {
            if (PhoneNumberUtils.compare(((BlacklistDetails) blacklist.get(i)).getNumber(), number)) {
                if (((BlacklistDetails) blacklist.get(i)).getMessage() != null) {
                    return ((BlacklistDetails) blacklist.get(i)).getMessage();
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    @Override
    public void delete(final Integer id) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // id is a position in these results, not a stored field; a null id fails on
                // unboxing and an out-of-range position throws.
                RealmResults results = realm.where(BlacklistDetails.class).findAll();
                ((BlacklistDetails) results.get(id)).deleteFromRealm();
            }
        });
    }

    @Override
    public void updateMessage(final String message, final Integer number, Realm realm) {
        // Runs synchronously on the Realm passed in rather than the field; number is a row
        // position, as id is in delete.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults results = realm.where(BlacklistDetails.class).findAll();
                ((BlacklistDetails) results.get(number)).setMessage(message);
            }
        });
    }

    @Override
    public void addStartsWith(final String number, final String message) {
        // The Transaction's realm parameter is the background instance and shadows the field; the
        // empty OnSuccess gives callers no signal when the row is committed.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                BlacklistDetails startsWith = realm.createObject(BlacklistDetails.class);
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
                BlacklistDetails blacklistDetails = realm.createObject(BlacklistDetails.class);
                blacklistDetails.setNumber(number);
                blacklistDetails.setName(name);
                blacklistDetails.setMessage(message);
                // Same as passing contactNumber through; none of the three match flags is set
                // here, and matches treats a row as exact only when all three are false.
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
        // Same pattern as addStartsWith, setting endsWith instead.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                BlacklistDetails endsWith = realm.createObject(BlacklistDetails.class);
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
        // Same pattern again, setting contains.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                BlacklistDetails contains = realm.createObject(BlacklistDetails.class);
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


    /**
     * Each case requires the stored number to equal callerNumber exactly; CONTAINS, STARTSWITH and
     * ENDSWITH also need their flag true, NUMBER needs all three false, and any hit returns true.
     * A condition outside the four cases leaves blocked false, and a null condition throws
     * NullPointerException from the string switch.
     */
    @Override
    public boolean matches(String callerNumber, String condition) {
        boolean blocked = false;
        // condition names the match type the entry was stored with
        switch (condition) {
            case "NUMBER":
                RealmResults realmResults = realm.where(BlacklistDetails.class).equalTo("number", callerNumber).equalTo("endsWith", false).equalTo("startsWith", false).equalTo("contains", false).findAll();
                if (realmResults.size() <= 0) {
                    blocked = false;
                } else {
                    blocked = true;
                }
                break;
            case "CONTAINS":
                RealmResults realmResults1 = realm.where(BlacklistDetails.class).equalTo("number", callerNumber).equalTo("contains", true).findAll();
                if (realmResults1.size() <= 0) {
                    blocked = false;
                } else {
                    blocked = true;
                }
                break;
            case "STARTSWITH":
                RealmResults realmResults2 = realm.where(BlacklistDetails.class).equalTo("number", callerNumber).equalTo("startsWith", true).findAll();
                if (realmResults2.size() <= 0) {
                    blocked = false;
                } else {
                    blocked = true;
                }
                break;
            case "ENDSWITH":
                RealmResults realmResults3 = realm.where(BlacklistDetails.class).equalTo("number", callerNumber).equalTo("endsWith", true).findAll();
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
