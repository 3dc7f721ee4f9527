package callutils.com.scimet.admin.callutils.listeners;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import callutils.com.scimet.admin.callutils.broadcastreceivers.CallReceiver;
import callutils.com.scimet.admin.callutils.helpers.CallHandler;
import callutils.com.scimet.admin.callutils.helpers.ContactExists;

/**
 * On a ringing call, applies the call receive preference: either show the popup and record, or
 * block the call.
 */
public class CallStateListener extends PhoneStateListener
{
    private Context context;
    /**
     * Set when this listener handles a call. CallReceiver handles a call only while this is null,
     * so the two do not both handle the same call.
     */
    public static Boolean handled = null;

    public CallStateListener(Context context)
    {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // FIRSTSTART defaults to true, so nothing is handled until it has been stored as false.
        boolean firstStart = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FIRSTSTART", true);

        //Handle incoming calls only after the app has been opened at least once
        if (!firstStart) {
            switch (state) {
                // Other call states are ignored here. Ended calls are handled by CallReceiver.
                case TelephonyManager.CALL_STATE_RINGING:
                    //Skip calls the call receiver has already handled, unless the incoming number is known
                    if (CallReceiver.callHandled == null || incomingNumber != null)
                    {
                        // Set before handling begins, so CallReceiver already sees the claim while
                        // this call is being processed.
                        handled = true;
                        final CallHandler callHandler = new CallHandler();
                        callHandler.initialize(context);

                        // Any value other than "1" to "4" falls to the default branch and is
                        // treated as all calls.
                        switch (callHandler.getCallReceivePrefs()){
                            default: //All calls
                                callHandler.showPopup(context, incomingNumber);
                                callHandler.recordCall(incomingNumber);
                                break;
                            case "1": //Contacts Only, block other calls
                                //If the incoming call is from a contact, show popup
                                if (!ContactExists.isContact(context, incomingNumber, context.getContentResolver()))
                                    callHandler.blockCall(incomingNumber);
                                else{
                                    callHandler.showPopup(context, incomingNumber);
                                    callHandler.recordCall(incomingNumber);
                                }
                                break;
                            case "2": //Whitelisted numbers only, block other calls
                                //If the incoming phone number is whitelisted, show popup
                                if (!callHandler.isWhitelisted(incomingNumber))
                                    callHandler.blockCall(incomingNumber);
                                else
                                {
                                    callHandler.showPopup(context, incomingNumber);
                                    callHandler.recordCall(incomingNumber);
                                }
                                break;
                            case "3": //Whitelisted and Contacts only, block other calls
                                //If the incoming phone number is from a contact OR is whitelisted, show popup
                                if (!callHandler.isWhitelisted(incomingNumber) && !ContactExists.isContact(context, incomingNumber, context.getContentResolver()))
                                    callHandler.blockCall(incomingNumber);
                                else
                                {
                                    callHandler.showPopup(context, incomingNumber);
                                    callHandler.recordCall(incomingNumber);
                                }
                                break;
                            case "4": //Exclude Blacklist calls only, receive all other calls
                                // The logic is inverted from the other cases: calls are allowed
                                // unless the number is blacklisted.
                                if (!callHandler.isBlacklisted(incomingNumber))
                                {
                                    callHandler.showPopup(context, incomingNumber);
                                    callHandler.recordCall(incomingNumber);
                                }
                                else
                                    callHandler.blockCall(incomingNumber);
                                break;
                        }
                    }
                    break;
            }
        }
    }
}
