/*
 * Tests LogsActivity with three blocked-call logs saved through BlacklistLogsWriter. Opening the
 * activity resets NUMBEROFMISSEDCALLS to zero and lists the rows in save order, showing the number
 * where no name was saved. A long click starts selection and later clicks add rows to it. The
 * delete action removes the selected logs, and select-all followed by delete empties the store.
 */
package callutils.com.scimet.admin.callutils.views;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import callutils.com.scimet.admin.callutils.models.BlacklistLogsDetails;
import callutils.com.scimet.admin.callutils.store.BlacklistLogsWriter;
import callutilspro.com.scimet.admin.callutilspro.R;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogsActivityTest {
    RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();

    @Before
    public void reset() {
        Realm.deleteRealm(config);
    }

    @Test
    public void listsSelectsAndDeletesLogs() {
        Realm realm = Realm.getInstance(config);
        BlacklistLogsWriter writer = new BlacklistLogsWriter();
        // Logs 111 and 333 have no name, so their rows are expected to show the number instead.
        writer.saveLogDetails("111", null, "10:00, 01/02", realm);
        writer.saveLogDetails("222", "Bob", "11:00, 01/02", realm);
        writer.saveLogDetails("333", null, "12:00, 01/02", realm);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("NUMBEROFMISSEDCALLS", 3).commit();

        LogsActivity activity = Robolectric.buildActivity(LogsActivity.class).setup().get();
        // Reading with a default of -1 makes sure the activity wrote zero rather than leaving the
        // key absent.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("NUMBEROFMISSEDCALLS", -1));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.logs_recycler_view);
        assertEquals(3, list.getChildCount());
        assertEquals("111", ((TextView) list.getChildAt(0).findViewById(R.id.row_name)).getText().toString());
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.row_name)).getText().toString());
        assertEquals("12:00, 01/02", ((TextView) list.getChildAt(2).findViewById(R.id.logs_date_and_time)).getText().toString());

        // The long click selects row 1 and the click adds row 2, so delete leaves only 111.
        list.getChildAt(1).performLongClick();
        list.getChildAt(2).performClick();
        activity.onActionItemClicked(null, new RoboMenuItem(R.id.menu_delete));
        assertEquals(1, realm.where(BlacklistLogsDetails.class).findAll().size());
        assertEquals("111", realm.where(BlacklistLogsDetails.class).findAll().get(0).getNumber());

        // Lets the list redraw after the delete before row 0 is touched.
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performLongClick();
        activity.onActionItemClicked(null, new RoboMenuItem(R.id.menu_select_all));
        activity.onActionItemClicked(null, new RoboMenuItem(R.id.menu_delete));
        assertEquals(0, realm.where(BlacklistLogsDetails.class).findAll().size());
    }
}
