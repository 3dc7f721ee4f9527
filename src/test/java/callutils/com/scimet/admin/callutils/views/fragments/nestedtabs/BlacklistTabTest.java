/*
 * Covers the blacklist page of the blocker tab through BlockerBase's helpers: entries added by
 * hand, from a picked contact, from the call log and as patterns, then selection and deletion.
 * Each test checks the rows as shown, "name|summary", and where needed the BlacklistDetails stored
 * in Realm.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import callutils.com.scimet.admin.callutils.models.BlacklistDetails;
import callutilspro.com.scimet.admin.callutilspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BlacklistTabTest extends BlockerBase {
    /**
     * RecyclerView id passed to rows and row, which lay it out and read its children.
     */
    static final int LIST = R.id.blacklist_recycler_view;

    @Test
    public void addByHandThenEditMessage() {
        click(R.id.blacklist_manual);
        // Padded " 5550001 " shows as 15550001: the spaces are dropped and a leading 1 is added;
        // the second ok answers the message dialog.
        ok(R.id.manual_number, " 5550001 ");
        ok(R.id.note_entry, "Busy");
        assertEquals(Arrays.asList("15550001|Busy"), rows(LIST));
        // Tapping a row reopens the message dialog filled with the stored message.
        row(LIST, 0).performClick();
        idle();
        assertEquals("Busy", ((EditText) dialog().findViewById(R.id.note_entry)).getText().toString());
        ok(R.id.note_entry, "Later");
        assertEquals("Later", realm.where(BlacklistDetails.class).findFirst().getMessage());
        assertEquals(Arrays.asList("15550001|Later"), rows(LIST));
    }

    @Test
    public void addFromContact() {
        pick(R.id.blacklist_contact);
        ok(R.id.note_entry, "No");
        BlacklistDetails d = realm.where(BlacklistDetails.class).findFirst();
        // The picked contact stores the FakeProvider number with the contact flag set, and the row
        // shows the display name instead.
        assertEquals("5554444 true", d.getNumber() + " " + d.isContactNumber());
        assertEquals(Arrays.asList("Alice|No"), rows(LIST));
    }

    @Test
    public void addFromCallLog() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        click(R.id.blacklist_log);
        dialog().getListView().performItemClick(null, 0, 0);
        idle();
        // Field 0 skips typing, so the message dialog is accepted empty and the summary is blank.
        ok(0, null);
        assertEquals(Arrays.asList("Bob|"), rows(LIST));
        assertEquals("5557777", realm.where(BlacklistDetails.class).findFirst().getNumber());
    }

    @Test
    public void addPatterns() {
        int[] kinds = {R.id.begins_with, R.id.contains, R.id.ends_with};
        for (int k : kinds) {
            click(R.id.blacklist_pattern);
            dialog().findViewById(k).performClick();
            ok(R.id.pattern_edittext, "800");
            // Only the "contains" pattern gets a message, "m"; the other two are saved with none.
            ok(R.id.note_entry, k == R.id.contains ? "m" : "");
        }
        // The same "800" shows by kind: begins with as "1800....", contains as "...800...", ends
        // with as "....800", in creation order.
        assertEquals(Arrays.asList("1800....|", "...800...|m", "....800|"), rows(LIST));
    }

    @Test
    public void selectAllAndDelete() {
        BlacklistTab tab = tab(0);
        // Entries written straight to Realm, without dialogs, so each row shows only its number.
        realm.executeTransaction(r -> {
            for (String n : new String[]{"1", "2", "3"}) r.createObject(BlacklistDetails.class).setNumber(n);
        });
        row(LIST, 0).performLongClick();
        assertEquals("1 item selected", tab.actionMode.getTitle());
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        assertEquals("3 items selected", tab.actionMode.getTitle());
        // After select all, clicking row 1 unselects "2", leaving "1" and "3" to delete; deleting
        // ends the action mode, so the field is null.
        row(LIST, 1).performClick();
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        assertEquals(Arrays.asList("2|"), rows(LIST));
        assertNull(tab.actionMode);
    }
}
