/*
 * Checks the blacklist and whitelist repositories directly and the snackbars the add flows show.
 * matchesPerCondition stores one entry of each match kind and checks every number against every
 * kind. addDialogSnackbars seeds duplicates, then walks manual, contact and call-log adds on both
 * pages, reading each snackbar through BlockerBase.snack.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import static org.junit.Assert.assertEquals;

import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.models.BlacklistDetails;
import callutils.com.scimet.admin.callutils.models.WhitelistDetails;
import callutils.com.scimet.admin.callutils.store.RealmBlacklistRepository;
import callutils.com.scimet.admin.callutils.store.RealmWhitelistRepository;
import callutilspro.com.scimet.admin.callutilspro.R;

import com.tbruyelle.rxpermissions2.RxPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockerRulesTest extends BlockerBase {

    @Test
    public void matchesPerCondition() {
        RealmBlacklistRepository b = new RealmBlacklistRepository(realm);
        RealmWhitelistRepository w = new RealmWhitelistRepository(realm);
        // One entry per kind: exact "1", starts with "2", contains "3", ends with "4".
        b.addEntry("1", null, false, null); b.addStartsWith("2", null); b.addContains("3", null); b.addEndsWith("4", null);
        w.addEntry("1", null, false); w.addStartsWith("2"); w.addContains("3"); w.addEndsWith("4");
        String[] kinds = {"NUMBER", "STARTSWITH", "CONTAINS", "ENDSWITH", "OTHER"};
        for (int i = 0; i < 4; i++) {
            for (int k = 0; k < 5; k++) {
                // Number i+1 matches only under kinds[i]; e.g. "3" is true for CONTAINS and false
                // for NUMBER. No stored entry matches under OTHER. The message names i and the
                // kind on failure.
                assertEquals(i + kinds[k], i == k, b.matches("" + (i + 1), kinds[k]));
                assertEquals(i + kinds[k], i == k, w.matches("" + (i + 1), kinds[k]));
            }
        }
    }

    void expect(int text) {
        // Compares the latest snackbar's text with the given string resource.
        assertEquals(activity.getString(text), snack());
    }

    @Test
    public void addDialogSnackbars() {
        // Seeds both lists with 15550001 and 5554444, so typing 5550001 or picking Alice counts as
        // a duplicate.
        realm.executeTransaction(r -> {
            r.createObject(BlacklistDetails.class).setNumber("15550001");
            r.createObject(BlacklistDetails.class).setNumber("5554444");
            r.createObject(WhitelistDetails.class).setNumber("15550001");
            r.createObject(WhitelistDetails.class).setNumber("5554444");
        });
        click(R.id.blacklist_manual);
        // A lone space is rejected as an invalid number.
        ok(R.id.manual_number, " ");
        expect(R.string.invalid_number_snackbar);
        click(R.id.blacklist_manual);
        // 5550001 matches the stored 15550001, so the leading 1 is added before the duplicate
        // check.
        ok(R.id.manual_number, "5550001");
        expect(R.string.notify_existence);
        click(R.id.blacklist_manual);
        ok(R.id.manual_number, "5550002");
        // A new number with an empty message is saved, and the snackbar says no message was added.
        ok(R.id.note_entry, "");
        expect(R.string.no_message_added);
        pick(R.id.blacklist_contact);
        expect(R.string.notify_existence);
        BlacklistTab b = tab(0);
        // Called directly with no READ_CALL_LOG grant, so the import reports the denied
        // permission.
        b.importFromCallLog(new CallLogReader(activity), b.blacklistRepository, RxPermissions.getInstance(activity), activity, blocker.getView());
        expect(R.string.logs_permission_denied);

        click(R.id.whitelist_manual);
        ok(R.id.manual_number, "");
        expect(R.string.invalid_number_snackbar);
        click(R.id.whitelist_manual);
        ok(R.id.manual_number, "5550001");
        expect(R.string.notify_existence);
        WhitelistTab w = tab(1);
        w.importFromCallLog(new CallLogReader(activity), w.whitelistRepository, RxPermissions.getInstance(activity), activity, blocker.getView());
        expect(R.string.call_logs_permission_denied);
        pick(R.id.whitelist_contact);
        expect(R.string.notify_existence);
        // Five rows: the four seeded plus 5550002; the invalid and duplicate attempts stored
        // nothing.
        assertEquals(5, realm.where(BlacklistDetails.class).findAll().size() + realm.where(WhitelistDetails.class).findAll().size());
    }
}
