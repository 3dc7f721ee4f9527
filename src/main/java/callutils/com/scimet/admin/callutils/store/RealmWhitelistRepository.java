/*
 * Stores allowed numbers as WhitelistDetails rows and answers whether a number is whitelisted
 * under a given match type. It follows the blacklist store without messages: the constructor's
 * Realm serves deletes, queries and the async adds, and deletion picks a row by its position in
 * the findAll results. Adds run on a background transaction and return before commit, so a matches
 * call made straight after may not see the new row.
 */
package callutils.com.scimet.admin.callutils.store;

import callutils.com.scimet.admin.callutils.models.WhitelistDetails;

import io.realm.Realm;
import io.realm.RealmResults;

public class RealmWhitelistRepository implements WhitelistRepository {

    /**
     * Realm confined to the thread that created this repository; every method uses it, so calls
     * must stay on that thread.
     */
    private final Realm realm;

    public RealmWhitelistRepository(Realm realm) {
        this.realm = realm;
    }

    @Override
    public void delete(final int id) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // id is a position in these results rather than a stored field; a position outside
                // them throws.
                RealmResults result = realm.where(WhitelistDetails.class).findAll();
                ((WhitelistDetails) result.get(id)).deleteFromRealm();

            }
        });

    }

    @Override
    public void addStartsWith(final String number) {

        // The Transaction's realm parameter is the background instance and shadows the field; the
        // empty OnSuccess means callers get no commit signal.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                WhitelistDetails whitelistDetails = realm.createObject(WhitelistDetails.class);
                whitelistDetails.setStartsWith(true);
                whitelistDetails.setNumber(number);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        });


    }

    @Override
    public void addEntry(final String number, final String name, final boolean contactNumber) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                WhitelistDetails whitelistDetails = realm.createObject(WhitelistDetails.class);
                whitelistDetails.setName(name);
                whitelistDetails.setNumber(number);
                // Equivalent to passing contactNumber through; no match flag is set, and matches
                // counts a row as an exact entry only when all three flags are false.
                if (contactNumber) {
                    whitelistDetails.setContactNumber(true);
                } else {
                    whitelistDetails.setContactNumber(false);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        });

    }

    /**
     * Each case requires the stored number to equal number exactly; CONTAINS, STARTSWITH and
     * ENDSWITH also need their flag true, while NUMBER needs all three false. For example, a row
     * 5551234 with startsWith true satisfies (5551234, STARTSWITH) but not (5551234, NUMBER).
     * Unknown conditions reach the default and return false; a null condition throws
     * NullPointerException from the string switch.
     */
    @Override
    public boolean matches(String number, String condition) {

        boolean whitelisted;

        // condition names the match type the entry was stored with
        switch (condition) {
            case "NUMBER":
                RealmResults realmResults = realm.where(WhitelistDetails.class).equalTo("number", number).equalTo("endsWith", false).equalTo("startsWith", false).equalTo("contains", false).findAll();
                if (realmResults.size() <= 0) {
                    whitelisted = false;
                } else {
                    whitelisted = true;
                }
                break;
            case "CONTAINS":
                RealmResults realmResults1 = realm.where(WhitelistDetails.class).equalTo("number", number).equalTo("contains", true).findAll();
                if (realmResults1.size() <= 0) {
                    whitelisted = false;
                } else {
                    whitelisted = true;
                }
                break;
            case "STARTSWITH":
                RealmResults realmResults2 = realm.where(WhitelistDetails.class).equalTo("number", number).equalTo("startsWith", true).findAll();
                if (realmResults2.size() <= 0) {
                    whitelisted = false;
                } else {
                    whitelisted = true;
                }
                break;
            case "ENDSWITH":
                RealmResults realmResults3 = realm.where(WhitelistDetails.class).equalTo("number", number).equalTo("endsWith", true).findAll();
                if (realmResults3.size() <= 0) {
                    whitelisted = false;
                } else {
                    whitelisted = true;
                }
                break;
            default:
                whitelisted = false;
                break;
        }

        return whitelisted;
    }

    @Override
    public void addEndsWith(final String number) {

        // Same pattern as addStartsWith, setting endsWith instead.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                WhitelistDetails whitelistDetails = realm.createObject(WhitelistDetails.class);
                whitelistDetails.setEndsWith(true);
                whitelistDetails.setNumber(number);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        });

    }

    @Override
    public void addContains(final String number) {

        // Same pattern again, setting contains.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                WhitelistDetails whitelistDetails = realm.createObject(WhitelistDetails.class);
                whitelistDetails.setContains(true);
                whitelistDetails.setNumber(number);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {

            }
        });

    }

}
