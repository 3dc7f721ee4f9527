/*
 * Keeps metadata for call recordings as RecordFileDetails rows, each pointing at a file by path,
 * and removes row and file together. Every method runs a synchronous transaction on the Realm it
 * is given.
 */
package callutils.com.scimet.admin.callutils.store;

import callutils.com.scimet.admin.callutils.models.RecordFileDetails;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

public class RealmRecordFileRepository implements RecordFileRepository {


    @Override
    public void delete(final int id, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {

                String s;
                // The row is chosen by its position id in the findAll results, and its fileName is
                // used as a file path.
                RealmResults realmResults = realm.where(RecordFileDetails.class).findAll();

                s = ((RecordFileDetails) realmResults.get(id)).getFileName();

                File f = new File(s);
                // File.delete returns false instead of throwing when the file cannot be removed;
                // that result is not checked, so the row below is deleted either way.
                f.delete();

                RealmResults realmResults2 = realm.where(RecordFileDetails.class).findAll();
                ((RecordFileDetails) realmResults2.get(id)).deleteFromRealm();

            }
        });
    }

    @Override
    public void updateSummary(final String fileName, final String summary, final Integer id, Realm realm) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Matches fileName exactly and updates only the first such row.
                RecordFileDetails result = (RecordFileDetails) realm.where(RecordFileDetails.class).equalTo("fileName", fileName).findFirst();
                result.setSummary(summary);
            }
        });

    }

    /**
     * Not part of RecordFileRepository, so callers need this concrete type; each call adds a new
     * row.
     */
    public void saveRecord(final String number, final String dateAndTime, final String name, final String duration, final String summary, final String fileName, Realm realm) {

        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RecordFileDetails recordDetails = realm.createObject(RecordFileDetails.class);
                recordDetails.setNumber(number);
                recordDetails.setDateAndTime(dateAndTime);
                recordDetails.setName(name);
                recordDetails.setSummary(summary);
                recordDetails.setDuration(duration);
                recordDetails.setFileName(fileName);
            }
        });
    }

}
