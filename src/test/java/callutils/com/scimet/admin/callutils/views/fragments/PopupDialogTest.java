/*
 * Tests PopupDialog, a service that shows a note window for the number passed in the "number"
 * extra. open builds and starts the service and returns the note field of the first view in the
 * shadow window manager. close clicks closeIV, checks the service stopped itself and destroys it
 * through its controller; Realm checks come only after close. Data setup reuses NotesTabTest's
 * static realm, fake provider rows and assertions.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;

import callutils.com.scimet.admin.callutils.models.BlacklistDetails;
import callutils.com.scimet.admin.callutils.store.RealmNotesRepository;
import callutilspro.com.scimet.admin.callutilspro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class PopupDialogTest {
    /**
     * Replaced by every open; close and windows always act on the latest one.
     */
    PopupDialog popup;
    ServiceController<PopupDialog> controller;

    @Before
    public void setUp() {
        // Same fresh realm and fake rows as the notes tests; without it NotesTabTest.realm could
        // be null or hold an earlier test's notes.
        NotesTabTest.setUpData();
    }

    List<View> windows() {
        // Views added through the popup's window manager, in the order they were added: index 0 is
        // the popup itself, and later entries (such as the tip below) come after it.
        return ((ShadowWindowManagerImpl) Shadow.extract(popup.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    EditText open(String number) {
        // startCommand(0, 1) passes flags 0 and start id 1, delivering the intent with the number.
        controller = Robolectric.buildService(PopupDialog.class, new Intent().putExtra("number", number)).create().startCommand(0, 1);
        popup = controller.get();
        // Index 0 is the new popup only if earlier popups left the window manager on destroy,
        // which the last assertion of the first test checks.
        return windows().get(0).findViewById(R.id.popup_note);
    }

    // The close button stops the service; the system then destroys it, which saves the note.
    void close() {
        windows().get(0).findViewById(R.id.closeIV).performClick();
        assertTrue(shadowOf(popup).isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void showsNoteAndSavesReplacesOrDeletesItOnClose() {
        new RealmNotesRepository().add("5550100", "Ann", "old", NotesTabTest.realm);
        EditText note = open("5550100");
        assertEquals("old", note.getText().toString());
        note.setText("changed");
        close();
        NotesTabTest.assertNote(0, "5550100", "Ann", "changed");
        // A note of just a space removes the stored note on close, leaving zero notes.
        open("5550100").setText(" ");
        close();
        assertEquals(0, NotesTabTest.notes().size());
        // A number with no note yet gets a new note whose name is the number itself.
        open("5550199").setText("new");
        close();
        NotesTabTest.assertNote(0, "5550199", "5550199", "new");
        assertTrue(windows().isEmpty());
    }

    @Test
    public void buttonsBlacklistSendAndExplain() {
        open("5550100").setText("hello");
        View window = windows().get(0);
        View add = window.findViewById(R.id.add_to_blacklist);
        // Press down, then advance the looper past the long-press timeout (with 200 ms to spare)
        // so the long press fires before the up event.
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        add.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        ArrayList<View> tip = new ArrayList<>();
        // The long press opened a second window, at index 1, holding the tip text.
        windows().get(1).findViewsWithText(tip, "Add the caller to the blacklist", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
        // The long press added nothing to the blacklist.
        assertEquals(0, NotesTabTest.realm.where(BlacklistDetails.class).findAll().size());
        add.performClick();
        // Two clicks leave one entry, so the second click adds no duplicate; the name Ann matches
        // the FakeProvider contact row.
        add.performClick();
        List<BlacklistDetails> blacklist = NotesTabTest.realm.where(BlacklistDetails.class).findAll();
        assertEquals(1, blacklist.size());
        assertEquals("5550100Ann", blacklist.get(0).getNumber() + blacklist.get(0).getName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SEND_SMS");
        // With SEND_SMS granted, this button sends the typed note plus " (sent with Call Utils)"
        // to the popup's number.
        window.findViewById(R.id.message_options).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550100hello (sent with Call Utils)", sms.getDestinationAddress() + sms.getText());
    }
}
