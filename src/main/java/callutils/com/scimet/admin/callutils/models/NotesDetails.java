/*
 * Stores a note in Realm against a number and a name; with no primary key or uniqueness check
 * here, several notes can share the same number.
 */
package callutils.com.scimet.admin.callutils.models;

import io.realm.RealmObject;

public class NotesDetails extends RealmObject {
    String number;

    String name;

    String note;

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getNumber() {
        return number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
