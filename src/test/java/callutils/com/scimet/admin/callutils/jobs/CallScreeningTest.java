/*
 * Robolectric tests that drive phone-state changes through the telephony shadow, through
 * PHONE_STATE broadcasts and through direct receiver calls, then check which services the app
 * starts or stops. The phoneState helper builds the broadcast and either sends it through the
 * application or hands it to one receiver, then drains the main looper so queued work runs before
 * any assertion. Each test starts with an empty Realm and an idle phone. Static fields on
 * CallStateListener, CallReceiver and the Recorder's list carry state between calls, so the tests
 * set or read them directly.
 */
package callutils.com.scimet.admin.callutils.jobs;

import callutils.com.scimet.admin.callutils.FakeProvider;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import callutils.com.scimet.admin.callutils.broadcastreceivers.CallReceiver;
import callutils.com.scimet.admin.callutils.broadcastreceivers.PhoneCallReceiver;
import callutils.com.scimet.admin.callutils.listeners.CallStateListener;
import callutils.com.scimet.admin.callutils.models.BlacklistDetails;
import callutils.com.scimet.admin.callutils.models.WhitelistDetails;
import callutils.com.scimet.admin.callutils.services.StateListenerService;
import callutils.com.scimet.admin.callutils.views.fragments.PopupDialog;
import io.realm.Realm;
import io.realm.RealmConfiguration;

@RunWith(RobolectricTestRunner.class)
public class CallScreeningTest {
    /**
     * C is served as a contact, W is whitelisted, B is blacklisted and X is in no list. All four
     * have the same length and start with '+', so contains on a concatenation of them matches only
     * a whole listed number.
     */
    static final String C = "+441234567001", W = "+441234567002", B = "+441234567003", X = "+441234567004";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * The same configuration is used to delete the Realm and to open it, so the rows a test writes
     * are the ones the app code reads.
     */
    private final RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();


    @Before
    public void reset() {
        // Removes rows left by earlier tests before the idle broadcast below runs.
        Realm.deleteRealm(config);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null, new CallReceiver());
    }

    private void phoneState(String state, String number, PhoneCallReceiver receiver) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        // A null receiver sends the intent through the application, so it reaches whatever
        // receivers are registered for it. A given receiver is called directly and bypasses
        // registration.
        if (receiver == null) app.sendBroadcast(intent); else receiver.onReceive(app, intent);
        // Broadcasts and posted tasks run only when the looper is idled, so without this the
        // assertions would see nothing.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ringingCallIsScreenedPerCallReceivePrefs() {
        // The lambda ignores the URI, so every contacts query gets one row whose NUMBER is C,
        // which makes C the only known contact.
        FakeProvider.serve(u -> FakeProvider.rows(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, new Object[]{C}), ContactsContract.AUTHORITY);
        Realm.getInstance(config).executeTransaction(r -> {
            r.createObject(WhitelistDetails.class).setNumber(W);
            r.createObject(BlacklistDetails.class).setNumber(B);
        });
        // The service is created but not started, before any setCallState call on the shadow.
        Robolectric.buildService(StateListenerService.class).create();
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        // Because FIRSTSTART has not been set to false yet, a ringing call from X is expected to
        // start no service.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, X);
        assertNull(shadowOf(app).getNextStartedService());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        prefs.edit().putBoolean("FIRSTSTART", false).commit();
        // Each row pairs a call_receive_prefs value with the numbers that should get a popup. For
        // example, "3" allows C and W, so a call from B or X must start nothing, while "0" allows
        // all four.
        String[][] allowed = {{"1", C}, {"2", W}, {"3", C + W}, {"4", C + W + X}, {"0", C + W + B + X}};
        for (String[] row : allowed) {
            prefs.edit().putString("call_receive_prefs", row[0]).commit();
            for (String number : new String[]{C, W, B, X}) {
                for (int viaReceiver = 0; viaReceiver < 2; viaReceiver++) {
                    // Both static flags are cleared before every call so that one call's handled
                    // state cannot suppress or cause the next popup.
                    CallStateListener.handled = null;
                    CallReceiver.callHandled = null;
                    if (viaReceiver == 0) {
                        // Path 0 goes through the telephony shadow. Path 1 goes through real
                        // broadcasts.
                        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, number);
                        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
                    } else {
                        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number, null);
                        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null, null);
                    }
                    Intent popup = shadowOf(app).getNextStartedService();
                    // The message names the preference, number and path of a failing case. With
                    // "2" and W, row[1] is W, so the expected value is the PopupDialog class name
                    // followed by W.
                    assertEquals(row[0] + " " + number + " " + viaReceiver,
                            row[1].contains(number) ? PopupDialog.class.getName() + number : null,
                            popup == null ? null : popup.getComponent().getClassName() + popup.getStringExtra("number"));
                    // Exactly one service start is allowed per call.
                    assertNull(shadowOf(app).getNextStartedService());
                }
            }
        }
    }

    @Test
    public void answeredCallShowsPopupAndEndClosesItUnlessKeptOpen() {
        // Sets the listener flag directly so this test exercises only the broadcast path.
        CallStateListener.handled = true;
        ActivityManager.RunningServiceInfo popup = new ActivityManager.RunningServiceInfo();
        popup.service = new ComponentName(app, PopupDialog.class);
        // ActivityManager reports PopupDialog as running, so the code that closes it has a service
        // to stop.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Arrays.asList(popup));
        for (boolean keep : new boolean[]{false, true}) {
            prefs.edit().putBoolean("keep_popup_open", keep).commit();
            // Ringing alone starts nothing. The popup appears at OFFHOOK and carries C, even
            // though the OFFHOOK broadcast has a null number.
            phoneState(TelephonyManager.EXTRA_STATE_RINGING, C, null);
            assertNull(shadowOf(app).getNextStartedService());
            phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null, null);
            assertEquals(C, shadowOf(app).getNextStartedService().getStringExtra("number"));
            // When keep is false, OFFHOOK must already stop a popup. When keep is true, nothing is
            // stopped.
            assertEquals(keep, stoppedPopups() == 0);
            phoneState(TelephonyManager.EXTRA_STATE_IDLE, null, null);
            // At IDLE, exactly one popup is stopped unless keep_popup_open is set.
            assertEquals(keep ? 0 : 1, stoppedPopups());
        }
    }

    /**
     * Drains every stopped-service intent, checking that each one targets PopupDialog, and returns
     * how many there were.
     */
    private int stoppedPopups() {
        int n = 0;
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; n++)
            assertEquals(PopupDialog.class.getName(), i.getComponent().getClassName());
        return n;
    }

    /**
     * Static so the Recorder's callbacks can append without a reference back to the test. Only
     * phoneStateTransitionsReachTheirCallbacks reads it.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Each overridden callback appends its event name and the number it got, so the list records
     * the order of callbacks.
     */
    static class Recorder extends PhoneCallReceiver {
        protected void onIncomingCallReceived(Context c, String n, Date s) { calls.add("received " + n); }
        protected void onIncomingCallAnswered(Context c, String n, Date s) { calls.add("answered " + n); }
        protected void onIncomingCallEnded(Context c, String n, Date s, Date e) { calls.add("ended " + n); }
        protected void onMissedCall(Context c, String n, Date s) { calls.add("missed " + n); }
        protected void onOutgoingCallEnded(Context c, String n, Date s, Date e) { calls.add("outgoing ended " + n); }
    }

    @Test
    public void phoneStateTransitionsReachTheirCallbacks() {
        Recorder r = new Recorder();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, C, r);
        // A repeated RINGING for the same call is expected to add no second "received" entry.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, C, r);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null, r);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null, r);
        // RINGING followed by IDLE with no OFFHOOK is the missed-call case.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, W, r);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null, r);
        // The outgoing number comes from NEW_OUTGOING_CALL. The OFFHOOK and IDLE that follow must
        // yield only "outgoing ended X".
        r.onReceive(app, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, X));
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null, r);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null, r);
        // Six entries in order: received, answered and ended for C, then received and missed for
        // W, then the outgoing call to X.
        assertEquals(Arrays.asList("received " + C, "answered " + C, "ended " + C, "received " + W, "missed " + W,
                "outgoing ended " + X), calls);
    }
}
