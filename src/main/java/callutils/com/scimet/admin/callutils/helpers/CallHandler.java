/*
 * Screens incoming calls for the rest of the app: it snapshots the user's call settings from
 * default shared preferences, opens a Realm, and then acts on one number at a time. initialize
 * must run first, because every instance method reads the context, preferences or Realm it sets. A
 * block runs endCall, then handleCall, which logs the call to Realm, optionally posts a
 * notification and passes on to autoReply, which sends at most one SMS per initialize through
 * sendSms. isBlacklisted and isWhitelisted match a number against the stored lists, while
 * showPopup and recordCall gate the popup window and recording on the saved settings.
 */
package callutils.com.scimet.admin.callutils.helpers;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.widget.Toast;

import callutils.com.scimet.admin.callutils.models.BlacklistDetails;
import callutils.com.scimet.admin.callutils.models.WhitelistDetails;
import callutils.com.scimet.admin.callutils.store.BlacklistLogsWriter;
import callutils.com.scimet.admin.callutils.store.NotesRepository;
import callutils.com.scimet.admin.callutils.store.RealmBlacklistRepository;
import callutils.com.scimet.admin.callutils.store.RealmNotesRepository;
import callutils.com.scimet.admin.callutils.views.LogsActivity;
import callutils.com.scimet.admin.callutils.views.fragments.PopupDialog;

import callutilspro.com.scimet.admin.callutilspro.R;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CallHandler {

    private String callReceivePrefs;
    private Realm realm;
    private boolean initialized;
    private Context context;
    private com.google.i18n.phonenumbers.PhoneNumberUtil phoneNumberUtil;
    private SharedPreferences prefs;
    /**
     * Set once an SMS goes out and cleared only by initialize, so one handler sends at most one
     * auto-reply however many calls it blocks.
     */
    private boolean smsSent;
    private String callerName;
    private String blockMessagePref;
    private String blockMessageText;
    com.tbruyelle.rxpermissions2.RxPermissions permissions;
    String popupPreference;
    private boolean keepPopupOpen;
    private boolean autoRecord;
    private boolean notifyBlacklist;

    public String getCallReceivePrefs() {
        return callReceivePrefs;
    }

    /**
     * Preferences are read here once, so changed settings reach this handler only when initialize
     * runs again; doing so also reopens Realm and re-arms the one-SMS limit.
     */
    public void initialize(Context context){
        this.context = context;
        initialized = true;
        smsSent = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        callReceivePrefs = prefs.getString("call_receive_prefs", "4");
        notifyBlacklist = prefs.getBoolean("blacklist_notification", true);
        blockMessagePref = prefs.getString("block_message_pref", "3");
        blockMessageText = prefs.getString("block_message_text",
                context.getString(R.string.block_message_text_default));

        popupPreference = (prefs.getString("popup_preference", "1"));
        keepPopupOpen = prefs.getBoolean("keep_popup_open", false);
        autoRecord = prefs.getBoolean("auto_record", false);

        Realm.init(context);
        // A schema change deletes the whole Realm file instead of migrating it, dropping every
        // stored record.
        RealmConfiguration realmConfig = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        realm = Realm.getInstance(realmConfig);

        phoneNumberUtil  = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        //permissions
        permissions = com.tbruyelle.rxpermissions2.RxPermissions.getInstance(context);
    }

    public void showPopup(Context context, String number){
        NotesRepository notesRepository = new RealmNotesRepository();

        // A window still open for an earlier call is closed first, so only the newest number is
        // shown.
        if (ServiceUtils.isServiceRunning(PopupDialog.class, context)){
            stopPopup(context);
        }

        // With popup_preference "1" the window opens for every number; with any other value it
        // opens only when a note exists for this number.
        if (popupPreference.equals("1") || notesRepository.exists(number, realm)) {
            wei.mark.standout.StandOutWindow.show(context, PopupDialog.class, 0, number);
        }
    }

    /**
     * Static so it can be called without an initialized handler; it does nothing when the popup
     * service is not running.
     */
    public static void stopPopup(Context context){
        if (ServiceUtils.isServiceRunning(PopupDialog.class, context)) {
            Intent intent = new Intent(context, PopupDialog.class);
            context.stopService(intent);
        }
    }

    public void handleCall(String incomingNumber){
        // The stamp has hour, minute, day and month but no year, e.g. "14:30, 05/03".
        String currentTime = new SimpleDateFormat("HH:mm, dd/MM").format(Calendar.getInstance().getTime());
        // Kept in a field because showBlockedNotification reads it later; it is null for numbers
        // not found in contacts.
        callerName = ContactNameLookup.lookupContactName(context, incomingNumber, context.getContentResolver());
        new BlacklistLogsWriter().saveLogDetails(incomingNumber, callerName, currentTime, realm);
        if (notifyBlacklist) {
            showBlockedNotification(incomingNumber);
        }
        autoReply(incomingNumber);
    }

    public void recordCall(String incomingNumber){
        if (autoRecord){
            CallRecorder.startRecording(context, incomingNumber, permissions);
        }
    }

    public void blockCall(String incomingNumber){
        try {
            // endCall shares the try with handleCall, so if the reflective hang-up throws, the
            // call is not logged, notified or answered by SMS; the exception is only printed.
            endCall();
            handleCall(incomingNumber);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * End the ongoing call through the hidden ITelephony interface
     * @throws ClassNotFoundException class not found
     * @throws IllegalAccessException illegal access
     * @throws NoSuchMethodException no such method
     * @throws InvocationTargetException calling method directly
     */
    private void endCall() throws ClassNotFoundException,
            IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // Reaches the hidden telephony service by reflection: the first nested class of ITelephony
        // is used as its stub, a ServiceManager proxy is built over a new local Binder, the
        // "phone" binder is fetched from it, wrapped by the stub's asInterface, and endCall is
        // invoked on the result.
        Class c = Class.forName("com.android.internal.telephony.ITelephony");
        Class[] classes = c.getClasses();
        Class stubClass = classes[0];
        Class serviceManagerClass = Class.forName("android.os.ServiceManager");
        Class serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative");
        Method method = serviceManagerClass.getMethod("getService", String.class);
        Method tempInterfaceMethod = serviceManagerNativeClass.getMethod(
                "asInterface", IBinder.class);
        Binder tmpBinder = new Binder();
        tmpBinder.attachInterface(null, "fake");
        Object serviceManagerObject = tempInterfaceMethod.invoke(null, tmpBinder);
        IBinder retbinder = (IBinder) method.invoke(serviceManagerObject, "phone");
        Method serviceMethod = stubClass.getMethod("asInterface", IBinder.class);
        Object telephonyObject = serviceMethod.invoke(null, retbinder);
        Method telephonyEndCall = c.getMethod("endCall");
        telephonyEndCall.invoke(telephonyObject);
    }

    /**
     * Send the automatic reply sms after blocking the incoming call
     * @param incomingNumber incoming phone number
     */
    private void autoReply(String incomingNumber) {
        // A message stored for this number takes precedence and is sent whatever
        // block_message_pref says.
        String numSpecMessage = new RealmBlacklistRepository(realm).getMessageForNumber(incomingNumber);

        if (numSpecMessage != null){
            sendSms(incomingNumber, numSpecMessage);
        }else {
            // Without a per-number message, "1" replies to every blocked caller, "2" only to
            // callers not on the blacklist, and any other value, including the default "3", sends
            // nothing.
            if (blockMessagePref.equals("1") || blockMessagePref.equals("2")) {
                if (blockMessagePref.equals("1")) {
                    sendSms(incomingNumber, blockMessageText);
                } else if (!isBlacklisted(incomingNumber)) {
                    sendSms(incomingNumber, blockMessageText);
                }
            }
        }
    }

    private void sendSms(String phoneNumber, String msg){
        if (!smsSent) {
            // When the SEND_SMS check fails nothing is sent and smsSent stays false, so a later
            // blocked call may try again; a sent text gets the sms_append_string resource added
            // after a space.
            if (PermissionUtils.ensurePermission(Manifest.permission.SEND_SMS, permissions)) {
                SmsManager.getDefault().sendTextMessage(phoneNumber, null,
                        msg + " " + context.getString(R.string.sms_append_string), null, null);
                showToast(R.string.message_sent);
                smsSent = true;
            }
        }
    }

    /**
     * Show blocked notification in notification area
     * @param incomingNumber contact number to show in notification
     */
    private void showBlockedNotification(String incomingNumber) {
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.blacklist);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, LogsActivity.class);
        intent.putExtra("LOADAD", true);
        PendingIntent piIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String msg;

        // A running count of blocked calls lives in preferences and is only ever incremented here;
        // apply updates the in-memory preferences at once, so the read just below already sees the
        // new value.
        int numberOfMissedCalls = prefs.getInt("NUMBEROFMISSEDCALLS", 0);
        numberOfMissedCalls++;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("NUMBEROFMISSEDCALLS", numberOfMissedCalls).apply();
        int count = prefs.getInt("NUMBEROFMISSEDCALLS", 0);

        // The first blocked call names the caller, or the raw number when no contact matched; from
        // the second on only the total shows, e.g. count 3 gives "3 calls blocked".
        if (count == 1) {
            if (callerName == null) {
                callerName = incomingNumber;
            }
            msg = "Blocked a call from " + callerName;
        } else {
            msg = count + " calls blocked";
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle("Call blocked")
                .setContentText(msg)
                .setSmallIcon(R.drawable.ic_do_not_disturb_alt_black_24dp)
                .setLargeIcon(bm).setNumber(count)
                .setAutoCancel(true)
                .setContentIntent(piIntent);
        // A fixed id makes each new block replace the previous notification instead of stacking
        // another.
        notificationManager.notify(665, builder.build());
    }

    private void showToast(int string){
        Toast.makeText(context, context.getString(string), Toast.LENGTH_LONG).show();
    }

    /**
     * check if an incoming call is blacklisted
     * @param incomingNumber incoming phone number
     * @return is blacklisted
     */
    public boolean isBlacklisted(String incomingNumber){
        boolean found = false;

        // Every blacklist entry is loaded and the loop stops at the first match. Each entry is
        // tried first as a whole number with PhoneNumberUtils.compare; only if that fails is its
        // pattern flag checked, with starts-with taking precedence over contains, then ends-with.
        RealmResults blacklist = realm.where(BlacklistDetails.class).findAll();
        for (int i = 0; i < blacklist.size(); i++) {
            BlacklistDetails blackListedNumber = (BlacklistDetails) blacklist.get(i);

            if (PhoneNumberUtils.compare(incomingNumber, blackListedNumber.getNumber())) {
                found = true;
                break;
            }else if (blackListedNumber.isStartsWith()) {
                    // Stored prefixes lack the plus sign, which is added here: stored "44" becomes
                    // "+44", and incoming "+447700900000" is cut to "+44" for comparison. Numbers
                    // shorter than the prefix are skipped, which also keeps substring from
                    // throwing.
                    String prefix = "+" + blackListedNumber.getNumber();
                    if (incomingNumber.length() >= prefix.length()) {
                        String incomingStartsWith = incomingNumber.substring(0, prefix.length());
                        if (PhoneNumberUtils.compare(incomingStartsWith, prefix)) {
                            found = true;
                            break;
                        }
                    }
            } else if (blackListedNumber.isContains()) {
                    // Contains and ends-with are plain string tests on the raw number, with no
                    // normalising of spaces or country code.
                    if (incomingNumber.contains(blackListedNumber.getNumber())) {
                        found = true;
                        break;
                    }
            } else if (blackListedNumber.isEndsWith()) {
                    if (incomingNumber.endsWith(blackListedNumber.getNumber())) {
                        found = true;
                        break;
                    }
            }
        }
        return found;
    }

    public boolean isWhitelisted(String incomingNumber){
        boolean found = false;
        // Matches in the same order as isBlacklisted, but its prefix test is a character-exact
        // startsWith rather than PhoneNumberUtils.compare.
        RealmResults whitelist = realm.where(WhitelistDetails.class).findAll();

        for(int i = 0; i < whitelist.size(); i++) {
            WhitelistDetails whiteListedNumber = (WhitelistDetails) whitelist.get(i);

            if (PhoneNumberUtils.compare(incomingNumber, whiteListedNumber.getNumber())) {
                found = true;
                break;
            }else if (whiteListedNumber.isStartsWith()) {
                String prefix = "+" + whiteListedNumber.getNumber();
                if (incomingNumber.length() >= prefix.length()) {
                    String incomingStartsWith = incomingNumber.substring(0, prefix.length());
                    if (incomingStartsWith.startsWith(prefix)) {
                        found = true;
                        break;
                    }
                }
            } else if (whiteListedNumber.isContains()) {
                if (incomingNumber.contains(whiteListedNumber.getNumber())) {
                    found = true;
                    break;
                }
            } else if (whiteListedNumber.isEndsWith()) {
                if (incomingNumber.endsWith(whiteListedNumber.getNumber())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

}
