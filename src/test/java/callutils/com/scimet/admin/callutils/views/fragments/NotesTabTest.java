/*
 * Drives the notes page of MainActivity under Robolectric. Each test clicks a button or list row,
 * fills the AlertDialog that appears, presses its buttons, and checks the NotesDetails rows stored
 * in a fresh Realm. setUp rebuilds the realm and points FakeProvider at contact and call-log
 * queries before the activity is built, so the page reads the fake rows from its first query. The
 * dialog, type, press and addNote helpers idle the main looper, so posted dialogs and writes
 * finish before the next step. PopupDialogTest reuses the static realm, notes, assertNote and
 * setUpData.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import callutils.com.scimet.admin.callutils.FakeProvider;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import callutils.com.scimet.admin.callutils.models.NotesDetails;
import callutils.com.scimet.admin.callutils.store.RealmNotesRepository;
import callutils.com.scimet.admin.callutils.views.MainActivity;
import callutilspro.com.scimet.admin.callutilspro.R;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotesTabTest {

    /**
     * Static so PopupDialogTest can read the same instance after calling setUpData; every call
     * replaces it.
     */
    static Realm realm;
    MainActivity activity;
    View tab;

    /**
     * Live query over all stored notes; tests index it straight after a write, so index 0 is the
     * first note in result order.
     */
    static RealmResults<NotesDetails> notes() { return realm.where(NotesDetails.class).findAll(); }

    /**
     * Deleting the realm before opening it means every test starts with no notes, whatever an
     * earlier test stored.
     */
    public static void setUpData() {
        RealmConfiguration cfg = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        Realm.deleteRealm(cfg);
        realm = Realm.getInstance(cfg);
        // Queries to either authority get the same columns. A URI whose text contains "lookup"
        // gets an empty cursor; any other gets one row: id 1, data1 5550100, display_name Ann,
        // number 5550199, null name, date 0.
        FakeProvider.serve(u -> FakeProvider.rows(new String[]{"_id", "data1", "display_name", "number", "name", "date"},
                u.toString().contains("lookup") ? new Object[0][] : new Object[][]{{1, "5550100", "Ann", "5550199", null, 0L}}),
                "com.android.contacts", "call_log");
    }

    @Before
    public void setUp() {
        setUpData();
        // setup() runs the activity through create, start and resume, so the pager fragments and
        // their views exist afterwards.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tag follows the pager adapter's "android:switcher:<pager id>:<position>" scheme, and
        // position 1 is the notes page; its view is taken once and every test searches it.
        tab = activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView();
    }

    /**
     * Idling first lets a dialog posted by a click show before the newest one is fetched; after a
     * positive press, the next call sees any follow-up dialog, such as the overwrite question.
     */
    AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The id must belong to the newest dialog, or findViewById gives null and the cast call
     * throws.
     */
    void type(int id, String text) { ((EditText) dialog().findViewById(id)).setText(text); }

    /**
     * button is a DialogInterface.BUTTON_* constant; the idle after the click lets the dialog's
     * handler, its write and any next dialog run.
     */
    void press(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    void addNote(String note) {
        type(R.id.note_entry, note);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Joining the three fields makes one comparison, e.g. "5550100" + "Ann" + "from contact".
     */
    static void assertNote(int i, String number, String name, String note) {
        NotesDetails n = notes().get(i);
        assertEquals(number + name + note, n.getNumber() + n.getName() + n.getNote());
    }

    @Test
    public void addByHand() {
        tab.findViewById(R.id.notes_manual).performClick();
        type(R.id.manual_number_note, "5550123");
        addNote("call back");
        assertEquals(1, notes().size());
        // Typing 5550123 yields 15550123 as both number and name, so a leading 1 is expected in
        // front of a hand-typed seven-digit number.
        assertNote(0, "15550123", "15550123", "call back");
    }

    @Test
    public void addFromPickedContact() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CONTACTS");
        tab.findViewById(R.id.notes_contact).performClick();
        // The tab's pick is read back as a started-for-result intent; the reply's data URI is
        // under the contacts authority, so FakeProvider answers it with the Ann row.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        addNote("from contact");
        assertNote(0, "5550100", "Ann", "from contact");
    }

    @Test
    public void addFromCallLog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALL_LOG");
        tab.findViewById(R.id.notes_log).performClick();
        // The call-log choice dialog shows up asynchronously, so this polls up to 100 times, 20 ms
        // apart (about 2 s), before dialog() is used.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Position 0 is the single fake call-log row, whose number is 5550199.
        dialog().getListView().performItemClick(null, 0, 0);
        addNote("from log");
        assertNote(0, "5550199", "5550199", "from log");
    }

    @Test
    public void existingNoteAsksBeforeOverwrite() {
        // Seeds a note under 15550123, the form 5550123 is stored as, so each pass below triggers
        // a second dialog.
        new RealmNotesRepository().add("15550123", "Bob", "old", realm);
        for (String kept : new String[]{"old", "new"}) {
            tab.findViewById(R.id.notes_manual).performClick();
            type(R.id.manual_number_note, "5550123");
            addNote("new");
            // First pass: the negative button keeps "old". Second pass: the positive button
            // replaces it with "new". Both times one row remains.
            press(kept.equals("old") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
            assertEquals(1, notes().size());
            assertEquals(kept, notes().get(0).getNote());
        }
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row not yet laid out; idling first lets
     * the list lay out after a write.
     */
    View row(int i) {
        RecyclerView list = tab.findViewById(R.id.notes_recycler_view);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void tapEditsNote() {
        new RealmNotesRepository().add("5550100", "Ann", "old", realm);
        row(0).performClick();
        // Tapping a row opens the note dialog already filled with that row's stored text.
        assertEquals("old", ((EditText) dialog().findViewById(R.id.note_entry)).getText().toString());
        addNote("edited");
        assertNote(0, "5550100", "Ann", "edited");
        // The row is fetched again after the edit, so its summary shows the new text.
        assertEquals("edited", ((TextView) row(0).findViewById(R.id.note_summary)).getText().toString());
    }

    @Test
    public void longPressSelectsAndDeleteRemoves() {
        RealmNotesRepository repo = new RealmNotesRepository();
        repo.add("5550100", "Ann", "one", realm);
        repo.add("5550177", "Cid", "two", realm);
        // A long press starts selection: only the pressed row shows its tick.
        row(0).performLongClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.tick).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.tick).getVisibility());
        // After the delete action and an idle, only the selected note (Ann) is gone, so Cid's note
        // moves to index 0.
        activity.findViewById(R.id.menu_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, notes().size());
        assertNote(0, "5550177", "Cid", "two");
    }
}
