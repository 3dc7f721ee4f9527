/*
 * Holds one blacklist entry as a Realm-persisted object: a name, a number, a message and five
 * boolean flags, each with a plain getter and setter that does no checking. Because the class
 * extends RealmObject its fields are stored as columns, and setters on an object already stored in
 * Realm must run inside a write transaction.
 */
package callutils.com.scimet.admin.callutils.models;

import io.realm.RealmObject;

public class BlacklistDetails extends RealmObject {
    String name;

    String number;

    String message;

    /**
     * The five flags are independent booleans; nothing here keeps them mutually exclusive, so any
     * combination, including none set, can be stored.
     */
    boolean manualNumber;
    boolean contactNumber;
    boolean contains;
    boolean startsWith;
    boolean endsWith;

    public String getMessage() {
        return message;
    }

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

    public void setMessage(String message) {
        this.message = message;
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
