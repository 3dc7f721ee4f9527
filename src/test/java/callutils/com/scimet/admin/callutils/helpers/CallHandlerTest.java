/*
 * Exercises CallHandler inside Robolectric against a fresh Realm, a fake contacts provider and
 * shadowed SMS and notification services, checking what a handled call leaves behind: a log row, a
 * notification, an auto-reply text, and how list rules match.
 */
package callutils.com.scimet.admin.callutils.helpers;

import callutils.com.scimet.admin.callutils.FakeProvider;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import callutils.com.scimet.admin.callutils.models.BlacklistDetails;
import callutils.com.scimet.admin.callutils.models.BlacklistLogsDetails;
import callutils.com.scimet.admin.callutils.store.RealmBlacklistRepository;
import callutils.com.scimet.admin.callutils.store.RealmWhitelistRepository;
import callutils.com.scimet.admin.callutils.views.LogsActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class CallHandlerTest {


    Application app = RuntimeEnvironment.getApplication();
    /**
     * The default SharedPreferences, the store that CallHandler reads its settings and
     * blocked-call count from.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    Realm realm;

    @Before
    public void setUp() {
        RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        // Deleting the database first means each test starts with no blacklist, whitelist or log
        // rows left by another.
        Realm.deleteRealm(config);
        realm = Realm.getInstance(config);
        // The lambda ignores the Uri, so every contacts query returns the same single
        // name-and-number row.
        FakeProvider.serve(u -> FakeProvider.rows(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, new Object[]{"Ann", "+441234567890"}), ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
    }

    /**
     * Returns a fresh, initialized handler each time, so tests can tell state kept in the instance
     * from state kept in preferences or Realm.
     */
    CallHandler handler() {
        CallHandler handler = new CallHandler();
        handler.initialize(app);
        return handler;
    }

    ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    /**
     * Reads the notification posted under id 665, or null if none was posted.
     */
    Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(665);
    }

    @Test
    public void blockedCallIsLoggedNotifiedAndAnswered() {
        // With blacklist_notification false the first call posts nothing; the second, with it
        // true, must post.
        prefs.edit().putBoolean("blacklist_notification", false).putString("block_message_pref", "1").apply();
        handler().handleCall("+441234567890");
        assertNull(notification());
        prefs.edit().putBoolean("blacklist_notification", true).apply();
        handler().handleCall("+441234567890");

        BlacklistLogsDetails row = realm.where(BlacklistLogsDetails.class).findFirst();
        assertEquals("+441234567890", row.getNumber());
        assertEquals("Ann", row.getName());
        // Only the date's shape of digit pairs is checked, since the clock time varies from run to
        // run.
        assertTrue(row.getDate().matches("\\d\\d:\\d\\d, \\d\\d/\\d\\d"));
        Notification n = notification();
        assertEquals("Call blocked", n.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification must open LogsActivity, where the blocked-call counter is
        // reset.
        assertEquals(LogsActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("+441234567890", sms().getLastSentTextMessageParams().getDestinationAddress());
    }

    @Test
    public void listsMatchExactBeginsWithContainsEndsWith() {
        RealmBlacklistRepository black = new RealmBlacklistRepository(realm);
        // One rule of each kind goes into each list; each number in the loop below hits exactly
        // one of them.
        black.addEntry("+15550001111", "B", false, null);
        black.addStartsWith("44", null);
        black.addContains("777", null);
        black.addEndsWith("999", null);
        RealmWhitelistRepository white = new RealmWhitelistRepository(realm);
        white.addEntry("+15550001111", "B", false);
        white.addStartsWith("44");
        white.addContains("777");
        white.addEndsWith("999");
        CallHandler handler = handler();
        for (String number : new String[]{"+15550001111", "+441234567890", "+3197770000", "+3312345999"}) {
            assertTrue(number, handler.isBlacklisted(number));
            assertTrue(number, handler.isWhitelisted(number));
        }
        // This number contains 44 only in the middle and meets no other rule, so it shows a
        // starts-with rule is not a substring match.
        assertFalse(handler.isBlacklisted("+15440000000"));
        assertFalse(handler.isWhitelisted("+15440000000"));
    }

    @Test
    public void autoReplyPrefersEntryMessageThenPreference() {
        new RealmBlacklistRepository(realm).addEntry("+15550001111", "B", false, "Busy");
        new RealmBlacklistRepository(realm).addEntry("+15550002222", "C", false, null);
        prefs.edit().putString("block_message_pref", "1").putString("block_message_text", "Later").apply();
        CallHandler handler = handler();
        handler.handleCall("+15550001111");
        // The entry's own message wins over block_message_text, and the sent text gets " (sent
        // with Call Utils)" appended.
        assertEquals("Busy (sent with Call Utils)", sms().getLastSentTextMessageParams().getText());
        sms().clearLastSentTextMessageParams();
        handler.handleCall("+15550001111");
        // Calling the same handler again for the same number sends no second text.
        assertNull(sms().getLastSentTextMessageParams());

        handler().handleCall("+15550002222");
        assertEquals("Later (sent with Call Utils)", sms().getLastSentTextMessageParams().getText());

        // With block_message_pref "2", the number already texted earlier gets nothing while a new
        // number does.
        prefs.edit().putString("block_message_pref", "2").apply();
        sms().clearLastSentTextMessageParams();
        handler().handleCall("+15550002222");
        assertNull(sms().getLastSentTextMessageParams());
        handler().handleCall("+15550003333");
        assertEquals("+15550003333", sms().getLastSentTextMessageParams().getDestinationAddress());

        prefs.edit().putString("block_message_pref", "3").apply();
        sms().clearLastSentTextMessageParams();
        handler().handleCall("+15550003333");
        assertNull(sms().getLastSentTextMessageParams());
    }

    @Test
    public void notificationNamesFirstCallThenCounts() {
        handler().handleCall("+441234567890");
        // The first blocked call names the contact; the second, through a new handler, shows the
        // count of 2, so the count persists outside the handler.
        assertEquals("Blocked a call from Ann", notification().extras.getString(Notification.EXTRA_TEXT));
        handler().handleCall("+15550003333");
        assertEquals("2 calls blocked", notification().extras.getString(Notification.EXTRA_TEXT));
        // Zeroing NUMBEROFMISSEDCALLS, as LogsActivity does, makes the next notification name a
        // single caller again, here by its raw number.
        prefs.edit().putInt("NUMBEROFMISSEDCALLS", 0).apply();
        handler().handleCall("+15550003333");
        assertEquals("Blocked a call from +15550003333", notification().extras.getString(Notification.EXTRA_TEXT));
    }
}
