/*
 * Tests the recorder tab of MainActivity with two saved recordings. Only a.mp3 exists on disk.
 * Clicking a row opens a note dialog whose positive button stores the summary, while saving empty
 * text keeps the old summary. The play button sends ACTION_VIEW with a content URI. A long click
 * followed by a click selects two rows: share sends both URIs in selection order, and delete
 * removes the rows and the file that exists. The tab fragment is found through the tag the pager
 * adapter gives it, so the action callbacks can be invoked on it directly.
 */
package callutils.com.scimet.admin.callutils.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import callutils.com.scimet.admin.callutils.models.RecordFileDetails;
import callutils.com.scimet.admin.callutils.store.RealmRecordFileRepository;
import callutils.com.scimet.admin.callutils.views.fragments.RecorderTab;
import callutilspro.com.scimet.admin.callutilspro.R;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecorderTabTest {
    /**
     * The prefix the test expects on content URIs for files under the CUAudio directory.
     */
    static final String AUTH = "content://callutilspro.com.scimet.admin.callutilspro.fileProvider/CUAudio/";
    RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();

    @Before
    public void reset() {
        Realm.deleteRealm(config);
    }

    @Test
    public void listsEditsPlaysSharesAndDeletesRecordings() throws Exception {
        Realm realm = Realm.getInstance(config);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "CUAudio");
        dir.mkdirs();
        // Only a is created on disk. b is saved in Realm with a path to a file that never exists.
        File a = new File(dir, "a.mp3"), b = new File(dir, "b.mp3");
        a.createNewFile();
        RealmRecordFileRepository repository = new RealmRecordFileRepository();
        repository.saveRecord("111", "10:00, 01/02", "Ann", "01:05", null, a.getPath(), realm);
        repository.saveRecord("222", "11:00, 01/02", "Bob", "00:07", null, b.getPath(), realm);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // Tag format "android:switcher:<pager id>:<position>", which is how a fragment pager
        // adapter names the fragments it adds.
        RecorderTab tab = (RecorderTab) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        // The RecyclerView is the first child of the view with id recorder_recycler_view, not that
        // view itself.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.recorder_recycler_view)).getChildAt(0);
        assertEquals(2, list.getChildCount());
        // The record_number view shows Bob's name because a name was saved for 222.
        assertEquals("Bob", ((TextView) list.getChildAt(1).findViewById(R.id.record_number)).getText().toString());
        assertEquals("00:07", ((TextView) list.getChildAt(1).findViewById(R.id.record_duration)).getText().toString());

        list.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.note_entry)).setText("budget call");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The summary must be both stored on the second record and shown on its row.
        assertEquals("budget call", realm.where(RecordFileDetails.class).findAll().get(1).getSummary());
        assertEquals("budget call", ((TextView) list.getChildAt(1).findViewById(R.id.record_summary)).getText().toString());

        list.getChildAt(1).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("budget call", ((EditText) dialog.findViewById(R.id.note_entry)).getText().toString());
        ((EditText) dialog.findViewById(R.id.note_entry)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("budget call", realm.where(RecordFileDetails.class).findAll().get(1).getSummary());

        list.getChildAt(0).findViewById(R.id.play_button).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Plays through a content URI built from the file name, not through the file path.
        assertEquals(AUTH + "a.mp3", play.getData().toString());

        // The long click selects row 0 and the click adds row 1. Share wraps the send intent in a
        // chooser, so the streams are read from EXTRA_INTENT.
        list.getChildAt(0).performLongClick();
        list.getChildAt(1).performClick();
        tab.onActionItemClicked(null, new RoboMenuItem(R.id.menu_share));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // The streams come out as b then a.
        assertEquals("[" + AUTH + "b.mp3, " + AUTH + "a.mp3]", streams.toString());

        tab.onActionItemClicked(null, new RoboMenuItem(R.id.menu_delete));
        assertEquals(0, realm.where(RecordFileDetails.class).findAll().size());
        // Both rows are gone and a.mp3 is deleted from disk.
        assertFalse(a.exists());
    }
}
