/*
 * Tests the whitelist page of the blocker tab. One test switches to page 1, then adds an entry by
 * hand, from a picked contact, from the call log and as an ends-with pattern, and checks the rows
 * shown. The other uses the action mode to select and delete entries.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.view.View;

import callutils.com.scimet.admin.callutils.models.WhitelistDetails;
import callutilspro.com.scimet.admin.callutilspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WhitelistTabTest extends BlockerBase {
    static final int LIST = R.id.whitelist_recycler_view;

    @Test
    public void addsByHandContactCallLogAndPattern() {
        ((ViewPager) activity.findViewById(R.id.pager_blocker)).setCurrentItem(1);
        // Idling after the page switch lets the whitelist buttons become visible before they are
        // clicked.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.whitelist_menu).getVisibility());
        click(R.id.whitelist_manual);
        ok(R.id.manual_number, "5550002");
        pick(R.id.whitelist_contact);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        click(R.id.whitelist_log);
        dialog().getListView().performItemClick(null, 0, 0);
        idle();
        click(R.id.whitelist_pattern);
        dialog().findViewById(R.id.ends_with).performClick();
        ok(R.id.pattern_edittext, "42");
        // Rows in creation order: the typed number with a leading 1, the contact's name, the
        // call-log name, and the ends-with pattern for "42"; none have a message.
        assertEquals(Arrays.asList("15550002|", "Alice|", "Bob|", "....42|"), rows(LIST));
        // The picked contact's number is stored with the contact flag set.
        assertEquals(true, realm.where(WhitelistDetails.class).equalTo("number", "5554444").findFirst().isContactNumber());
    }

    @Test
    public void selectAllAndDelete() {
        WhitelistTab tab = tab(1);
        realm.executeTransaction(r -> {
            for (String n : new String[]{"1", "2", "3"}) r.createObject(WhitelistDetails.class).setNumber(n);
        });
        row(LIST, 2).performLongClick();
        row(LIST, 0).performClick();
        // Long-pressing row 2 selects "3"; clicking row 0 adds "1". Deleting those leaves only
        // "2".
        assertEquals("2 items selected", tab.actionMode.getTitle());
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        assertEquals(Arrays.asList("2|"), rows(LIST));
        row(LIST, 0).performLongClick();
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        // With one row left, select all gives one item; deleting it empties the whitelist.
        assertEquals("1 item selected", tab.actionMode.getTitle());
        tab.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        assertEquals(0, realm.where(WhitelistDetails.class).findAll().size());
    }
}
