/*
 * Stores one blacklist log entry in Realm as a name, a number and a date, with plain accessors;
 * the date is free text that nothing here parses or checks.
 */
package callutils.com.scimet.admin.callutils.models;

import io.realm.RealmObject;

public class BlacklistLogsDetails extends RealmObject {
    String name;

    String number;

    String date;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
