/*
 * Stores the details of one recorded audio file in Realm: file name, date and time, summary,
 * duration, number and name, all as plain strings behind getters and setters that do no checking
 * or parsing.
 */
package callutils.com.scimet.admin.callutils.models;

import io.realm.RealmObject;

public class RecordFileDetails extends RealmObject {

    String fileName;

    /**
     * dateAndTime and duration are display text rather than timestamps or numbers, so sorting or
     * adding them up requires parsing the strings first.
     */
    String dateAndTime;
    String summary;
    String duration;
    String number;
    String name;

    public String getDateAndTime() {
        return dateAndTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSummary() {
        return summary;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
