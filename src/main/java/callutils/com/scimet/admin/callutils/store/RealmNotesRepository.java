/*
 * Keeps call notes as NotesDetails rows, found in practice by phone number. Nothing is stored on
 * the instance; every method takes the Realm to use, and each write runs as a synchronous
 * transaction on it. Lookups, updates and number-based deletes compare numbers with
 * PhoneNumberUtils.compare, so differently formatted forms of one number can match; delete alone
 * picks a row by position.
 */
package callutils.com.scimet.admin.callutils.store;

import android.telephony.PhoneNumberUtils;

import callutils.com.scimet.admin.callutils.models.NotesDetails;

import io.realm.Realm;
import io.realm.RealmResults;

public class RealmNotesRepository implements NotesRepository {

    @Override
    public void delete(final Integer id, Realm realm) {
        // id is the row's position in the full findAll results; a null id fails on unboxing and an
        // out-of-range position throws.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ((NotesDetails) realm.where(NotesDetails.class).findAll().get(id)).deleteFromRealm();
            }
        });

    }

    @Override
    public void add(final String number, final String name, final String note, Realm realm) {

        // Creates a new row without checking for an existing one; exists can be called first to
        // avoid two notes for one number.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                NotesDetails notes = realm.createObject(NotesDetails.class);
                notes.setNumber(number);
                notes.setNote(note);
                notes.setName(name);
            }
        });

    }

    @Override
    public void update(final String number, final String name, final String note, final Integer id, Realm realm) {

        // Rewrites name and note on every row whose number matches, and stores the number in the
        // form passed in; with no match nothing changes.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults notes = realm.where(NotesDetails.class).findAll();

                for (int i = 0; i < notes.size(); i++) {
                    if (PhoneNumberUtils.compare(((NotesDetails) notes.get(i)).getNumber(), number)) {
                        ((NotesDetails) notes.get(i)).setName(name);
                        ((NotesDetails) notes.get(i)).setNote(note);
                        ((NotesDetails) notes.get(i)).setNumber(number);
                    }
                }
            }
        });
    }

    @Override
    public boolean exists(String number, Realm realm) {

        boolean exists = false;

        // Loads all notes and stops at the first match; an empty table returns false.
        RealmResults notes = realm.where(NotesDetails.class).findAll();

        for (int i = 0; i < notes.size(); i++) {
            if (PhoneNumberUtils.compare(((NotesDetails) notes.get(i)).getNumber(), number)) {
                exists = true;
                break;
            } else {
                exists = false;
            }
        }

        return exists;
    }

    @Override
    public void deleteByNumber(final String number, Realm realm) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                RealmResults notes = realm.where(NotesDetails.class).findAll();

                // walk from the end, so a deletion does not shift a match that is still to be checked
                for (int j = notes.size() - 1; j >= 0; j--) {
                    if (PhoneNumberUtils.compare(((NotesDetails) notes.get(j)).getNumber(), number)) {
                        ((NotesDetails) notes.get(j)).deleteFromRealm();
                    }
                }
            }
        });

    }

    /**
     * Returns null when no row matches, or when the last matching row has no note.
     */
    public String getNote(String number, Realm realm) {

        String note = null;
        RealmResults notes = realm.where(NotesDetails.class).findAll();

        // the last matching entry wins
        for (int j = 0; j < notes.size(); j++) {
            if (PhoneNumberUtils.compare(((NotesDetails) notes.get(j)).getNumber(), number)) {
                note = ((NotesDetails) notes.get(j)).getNote();
            }
        }

        return note;
    }

}
