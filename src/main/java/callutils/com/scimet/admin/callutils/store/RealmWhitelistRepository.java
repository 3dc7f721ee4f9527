package callutils.com.scimet.admin.callutils.store;

import callutils.com.scimet.admin.callutils.models.WhitelistDetails;

import io.realm.Realm;
import io.realm.z;

/**
 * Holds one Realm for its whole life, so it must be used on the thread that opened that Realm.
 */
public class RealmWhitelistRepository implements WhitelistRepository {

    private final Realm realm;

    public RealmWhitelistRepository(Realm realm) {
        this.realm = realm;
    }

    @Override
    public void delete(final int id) {

        // id acts as a position in the current results, not as a stored field.
        realm.a(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                z result = realm.b(WhitelistDetails.class).a();
                ((WhitelistDetails) result.a(id)).deleteFromRealm();

            }
        });

    }

    @Override
    public void addStartsWith(final String number) {

        // executeTransactionAsync returns before the entry is written, and the empty onSuccess
        // gives no completion signal. A matches call made straight after may not see the entry.
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                WhitelistDetails whitelistDetails = realm.a(WhitelistDetails.class);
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
                // Only the contact flag is set here; the three pattern flags stay as created. The
                // NUMBER branch of matches finds this entry only while they read false.
                WhitelistDetails whitelistDetails = realm.a(WhitelistDetails.class);
                whitelistDetails.setName(name);
                whitelistDetails.setNumber(number);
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

    @Override
    public boolean matches(String number, String condition) {

        // Assigned on every path, default included, so an unlisted condition yields false. A null
        // condition throws NullPointerException from the switch.
        boolean whitelisted;

        // condition names the match type the entry was stored with
        switch (condition) {
            case "NUMBER":
                // Plain entries need all three pattern flags false, so a pattern entry with the
                // same text never counts as an exact number.
                z realmResults = realm.b(WhitelistDetails.class).a("number", number).a("endsWith", false).a("startsWith", false).a("contains", false).a();
                if (realmResults.size() <= 0) {
                    whitelisted = false;
                } else {
                    whitelisted = true;
                }
                break;
            case "CONTAINS":
                // The pattern cases require only their own flag and ignore the other two.
                z realmResults1 = realm.b(WhitelistDetails.class).a("number", number).a("contains", true).a();
                if (realmResults1.size() <= 0) {
                    whitelisted = false;
                } else {
                    whitelisted = true;
                }
                break;
            case "STARTSWITH":
                z realmResults2 = realm.b(WhitelistDetails.class).a("number", number).a("startsWith", true).a();
                if (realmResults2.size() <= 0) {
                    whitelisted = false;
                } else {
                    whitelisted = true;
                }
                break;
            case "ENDSWITH":
                z realmResults3 = realm.b(WhitelistDetails.class).a("number", number).a("endsWith", true).a();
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

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                WhitelistDetails whitelistDetails = realm.a(WhitelistDetails.class);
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

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                WhitelistDetails whitelistDetails = realm.a(WhitelistDetails.class);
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
