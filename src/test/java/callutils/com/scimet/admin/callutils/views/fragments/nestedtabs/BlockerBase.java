/*
 * Shared fixture for the blocker-page tests. setUp empties the default realm, makes Rx io work run
 * at once on the calling thread, and serves fake rows: Bob 5557777 for call_log queries and Alice
 * 5554444 for all others. It then builds MainActivity and takes pager page 0 as the blocker
 * fragment. Helpers idle the main looper after each action so dialogs, writes and list refreshes
 * finish; tab(i) reaches the pages nested in the blocker fragment. tearDown undoes the Rx hook so
 * other test classes keep normal schedulers.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import callutils.com.scimet.admin.callutils.FakeProvider;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import callutils.com.scimet.admin.callutils.views.MainActivity;
import callutilspro.com.scimet.admin.callutilspro.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class BlockerBase {
    MainActivity activity;
    Fragment blocker;
    Realm realm;


    @Before
    public void setUp() {
        Realm.deleteRealm(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        // Both configurations use the default realm file, so this opens the store just emptied.
        realm = Realm.getInstance(new RealmConfiguration.Builder().build());
        // Trampoline runs io-scheduled work on the subscribing thread, so call-log reads finish
        // within the click and need no polling.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Rows are chosen by authority: call_log gives the Bob row, and any contacts URI gives the
        // Alice row.
        FakeProvider.serve(u -> "call_log".equals(u.getAuthority())
                ? FakeProvider.rows(new String[]{"_id", "number", "name", "date"}, new Object[]{1, "5557777", "Bob", 0L})
                : FakeProvider.rows(new String[]{"data1", "display_name"}, new Object[]{"5554444", "Alice"}), "com.android.contacts", "call_log");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        blocker = activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    <T extends Fragment> T tab(int i) {
        // Unchecked cast to whatever type the caller assigns to. The nested pager uses
        // pager_blocker in the tag; 0 is the blacklist page and 1 the whitelist page.
        return (T) blocker.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_blocker + ":" + i);
    }

    void idle() {
        // Advances looper time by one second, running any delayed tasks due by then.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    AlertDialog dialog() {
        // Does not idle, unlike the notes tests; click and ok idle before this is read.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types text into the latest dialog's field and presses its positive button. */
    void ok(int field, String text) {
        AlertDialog d = dialog();
        // Field 0 means nothing is typed and only the button is pressed.
        if (field != 0) ((EditText) d.findViewById(field)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Row texts as shown: "name|summary". */
    List<String> rows(int list) {
        idle();
        RecyclerView rv = (RecyclerView) activity.findViewById(list);
        // Measuring and laying out at 480 by 2000 px makes the list bind its rows; only rows that
        // fit in that height become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> out = new ArrayList<>();
        // Children are read in screen order, matching adapter order for these short lists.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.row_name)).getText() + "|" + ((TextView) row.findViewById(R.id.message_summary)).getText());
        }
        return out;
    }

    View row(int list, int i) {
        // Going through rows lays the list out first, so the view holder at position i exists.
        rows(list);
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** Presses a contact FAB and answers its pick with the provider's contact. */
    void pick(int fab) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(fab);
        // The pick intent is taken from the application's shadow and must be ACTION_PICK; the
        // reply URI is under contacts, so FakeProvider answers with Alice.
        Intent pick = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        idle();
    }

    String snack() {
        idle();
        TextView t = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        // Null when no snackbar view is present; otherwise the shown message text.
        return t == null ? null : t.getText().toString();
    }
}
