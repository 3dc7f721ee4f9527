/*
 * Holds one whitelist entry as a Realm-persisted object: a name, a number and five boolean flags,
 * each with a plain getter and setter that does no checking. It has the same shape as
 * BlacklistDetails without the message field, and setters on an already stored object must run
 * inside a Realm write transaction.
 */
package callutils.com.scimet.admin.callutils.models;

import io.realm.RealmObject;

public class WhitelistDetails extends RealmObject {
    String name;

    String number;

    /**
     * Each flag is set on its own; nothing here enforces that only one applies, so any combination
     * can be stored.
     */
    boolean manualNumber;
    boolean contactNumber;
    boolean contains;
    boolean startsWith;
    boolean endsWith;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isContactNumber() {
        return contactNumber;
    }

    public boolean isContains() {
        return contains;
    }

    public boolean isEndsWith() {
        return endsWith;
    }

    public boolean isManualNumber() {
        return manualNumber;
    }

    public boolean isStartsWith() {
        return startsWith;
    }

    public void setContactNumber(boolean contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setContains(boolean contains) {
        this.contains = contains;
    }

    public void setEndsWith(boolean endsWith) {
        this.endsWith = endsWith;
    }

    public void setManualNumber(boolean manualNumber) {
        this.manualNumber = manualNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setStartsWith(boolean startsWith) {
        this.startsWith = startsWith;
    }
}
