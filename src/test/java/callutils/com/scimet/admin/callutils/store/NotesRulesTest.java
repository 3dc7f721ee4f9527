/*
 * Tests two pieces of note and call-log data handling. RealmNotesRepository matches stored numbers
 * loosely: "5550100", "+1 555-0100" and "15550100" all count as the same number for exists,
 * getNote, update and deleteByNumber, while a different last digit does not match.
 * CallLogReader.mapCallLogs turns call-log cursor rows into maps whose visible_name falls back to
 * the number when the name is null.
 */
package callutils.com.scimet.admin.callutils.store;

import static org.junit.Assert.*;

import android.database.MatrixCursor;

import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.models.NotesDetails;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotesRulesTest {

    @Test
    public void notesRepositoryMatchesNumbersLoosely() {
        RealmConfiguration cfg = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        Realm.deleteRealm(cfg);
        Realm realm = Realm.getInstance(cfg);
        RealmNotesRepository repo = new RealmNotesRepository();
        // On an empty Realm, exists is false and getNote returns null.
        assertFalse(repo.exists("5550100", realm));
        assertNull(repo.getNote("5550100", realm));
        repo.add("5550100", "Ann", "a", realm);
        repo.add("5550177", "Cid", "c", realm);
        repo.add("+1 555-0100", "Ann", "b", realm);
        assertTrue(repo.exists("15550100", realm));
        assertFalse(repo.exists("5550101", realm));
        // Two stored notes match, and the later one ("b") is returned.
        assertEquals("b", repo.getNote("5550100", realm));
        // Rewrites both matching notes to number 15550100, name Bo and note d, as the string below
        // shows. The 5550177 note is left as it was.
        repo.update("15550100", "Bo", "d", 0, realm);
        StringBuilder all = new StringBuilder();
        for (NotesDetails n : realm.where(NotesDetails.class).findAll()) all.append(n.getNumber() + n.getName() + n.getNote() + ";");
        // Rows are listed in insertion order, so the two updated notes surround Cid's.
        assertEquals("15550100Bod;5550177Cidc;15550100Bod;", all.toString());
        repo.deleteByNumber("5550177", realm);
        assertFalse(repo.exists("5550177", realm));
        assertEquals(2, realm.where(NotesDetails.class).findAll().size());
        // The stored number is now 15550100, yet 5550100 still removes both rows.
        repo.deleteByNumber("5550100", realm);
        assertEquals(0, realm.where(NotesDetails.class).findAll().size());
    }

    @Test
    public void callLogRowsMapToKeysWithNumberAsNameFallback() {
        MatrixCursor c = new MatrixCursor(new String[]{"_id", "number", "name", "date"});
        c.addRow(new Object[]{1, "5550100", "Ann", 1500000000000L});
        c.addRow(new Object[]{2, "5550199", null, 1500000000000L});
        // mapCallLogs returns an observable, and blockingFirst takes its first emitted list of row
        // maps.
        List<Map<String, String>> rows = new CallLogReader(RuntimeEnvironment.getApplication()).mapCallLogs(c).blockingFirst();
        assertEquals(2, rows.size());
        assertEquals("5550100", rows.get(0).get("number"));
        assertEquals("Ann", rows.get(0).get("name"));
        assertEquals("Ann", rows.get(0).get("visible_name"));
        // Only the shape is checked: two-digit day/month and hour:minute. This keeps the test
        // independent of the time zone.
        assertTrue(rows.get(0).get("date").matches("\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        assertNull(rows.get(1).get("name"));
        // The null name stays null, while visible_name falls back to the number.
        assertEquals("5550199", rows.get(1).get("visible_name"));
    }
}
