package callutils.com.scimet.admin.callutils.broadcastreceivers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import callutils.com.scimet.admin.callutils.helpers.CallHandler;
import callutils.com.scimet.admin.callutils.helpers.CallRecorder;
import callutils.com.scimet.admin.callutils.helpers.ContactExists;
import callutils.com.scimet.admin.callutils.helpers.ServiceUtils;
import callutils.com.scimet.admin.callutils.listeners.CallStateListener;
import callutils.com.scimet.admin.callutils.store.NotesRepository;
import callutils.com.scimet.admin.callutils.store.RealmNotesRepository;
import callutils.com.scimet.admin.callutils.views.fragments.PopupDialog;

import callutilspro.com.scimet.admin.callutilspro.R;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import wei.mark.standout.StandOutWindow;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Date;

/**
 * Screens incoming calls, shows the notes popup and optional recording when a call is answered,
 * and cleans up when any call ends.
 */
public class CallReceiver extends PhoneCallReceiver
{
    String receivePref, blockMessagePref, blockMessageText;
    private String popupPreference;
    boolean notifyBlacklist;
    private boolean keepPopupOpen, autoRecord;
    SharedPreferences prefs;
    PhoneNumberUtil phoneNumberUtil;
    CallHandler callHandler;
    Realm realm;
    /**
     * Set when this receiver handles a call. CallStateListener still handles a ringing call when
     * its number is non-null.
     */
    public static Boolean callHandled = null;
    boolean initialized;

    @Override
    protected void onIncomingCallReceived(Context context, String number, Date start)
    {
        //Handle the call here only if the phone state listener has not handled it already
        if (CallStateListener.handled == null)
        {
            callHandled = true;
            callHandler = new CallHandler();
            callHandler.initialize(context);

            switch (callHandler.getCallReceivePrefs()){
                default: //All calls
                    callHandler.showPopup(context, number);
                    callHandler.recordCall(number);
                    break;
                case "1": //Contacts Only, block other calls
                    //If the incoming call is from a contact, show popup
                    if (!ContactExists.isContact(context, number, context.getContentResolver()))
                        callHandler.blockCall(number);
                    else{
                        callHandler.showPopup(context, number);
                        callHandler.recordCall(number);
                    }
                    break;
                case "2": //Whitelisted numbers only, block other calls
                    //If the incoming phone number is whitelisted, show popup
                    if (!callHandler.isWhitelisted(number))
                        callHandler.blockCall(number);
                    else{
                        callHandler.showPopup(context, number);
                        callHandler.recordCall(number);
                    }
                    break;
                case "3": //Whitelisted and Contacts only, block other calls
                    //If the incoming phone number is from a contact OR is whitelisted, show popup
                    if (!callHandler.isWhitelisted(number) && !ContactExists.isContact(context, number, context.getContentResolver()))
                        callHandler.blockCall(number);
                    else
                    {
                        callHandler.showPopup(context, number);
                        callHandler.recordCall(number);
                    }
                    break;
                case "4": //Exclude Blacklist calls only, receive all other calls
                    if (!callHandler.isBlacklisted(number))
                    {
                        callHandler.showPopup(context, number);
                        callHandler.recordCall(number);
                    }
                    else
                        callHandler.blockCall(number);
                    break;
            }
        }
    }

    private void closePopup(Context context)
    {
        //If PopupDialog is currently running and and the user has not enabled keeping the popup on the screen, close the popup
        if (ServiceUtils.isServiceRunning(PopupDialog.class, context) && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("keep_popup_open", false))
        {
            context.stopService(new Intent(context, PopupDialog.class));
        }
    }

    @Override
    protected void onIncomingCallEnded(Context context, String number, Date start, Date end)
    {
        closePopup(context);
        // Called on every incoming end, even when no recording was started.
        CallRecorder.stopRecording(context);
    }

    private void showPopup(Context context, String incomingNumber)
    {
        NotesRepository notesRepository = new RealmNotesRepository();
        //If PopupDialog is currently running and and the user has not enabled keeping the popup on the screen, close the popup
        if (ServiceUtils.isServiceRunning(PopupDialog.class, context))
            closePopup(context);

        //If the user wants to open the popup for every call OR if there's a note for the incoming number, open the dialog
        if (popupPreference.equals("1") || notesRepository.exists(incomingNumber, realm))
            StandOutWindow.show(context, PopupDialog.class, 0, incomingNumber);
    }

    /**
     * Reads each preference with its default, e.g. call_receive_prefs "4" = block blacklisted
     * numbers only. It also opens the realm that showPopup uses for note lookups.
     */
    private void loadPreferences(Context context)
    {
        initialized = true;
        savedContext = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        receivePref = prefs.getString("call_receive_prefs", "4");
        notifyBlacklist = prefs.getBoolean("blacklist_notification", true);
        blockMessagePref = prefs.getString("block_message_pref", "3");
        blockMessageText = prefs.getString("block_message_text", context.getString(R.string.block_message_text_default));
        popupPreference = prefs.getString("popup_preference", "1");
        keepPopupOpen = prefs.getBoolean("keep_popup_open", false);
        autoRecord = prefs.getBoolean("auto_record", false);

        Realm.init(context);
        RealmConfiguration.Builder realmConfiguration = new RealmConfiguration.Builder();
        realm = Realm.getInstance(realmConfiguration.deleteRealmIfMigrationNeeded().build());

        phoneNumberUtil = PhoneNumberUtil.getInstance();
    }

    @Override
    protected void onIncomingCallAnswered(Context context, String number, Date start)
    {
        // Loads once per receiver instance. Later answered calls reuse the values read the first
        // time.
        if (!initialized)
            loadPreferences(savedContext);

        showPopup(savedContext, number);
        // auto_record defaults to false, so recording starts only after the user enables it.
        if (autoRecord)
        {
            CallRecorder.startRecording(savedContext, number, com.tbruyelle.rxpermissions2.RxPermissions.getInstance(context));
        }
    }

    @Override
    protected void onMissedCall(Context context, String number, Date start)
    {
        // Any open popup is closed and any recording is stopped, even when the call was never
        // answered.
        closePopup(savedContext);
        CallRecorder.stopRecording(context);
    }

    @Override
    protected void onOutgoingCallEnded(Context context, String number, Date start, Date end)
    {
        closePopup(savedContext);
        CallRecorder.stopRecording(context);
    }
}
