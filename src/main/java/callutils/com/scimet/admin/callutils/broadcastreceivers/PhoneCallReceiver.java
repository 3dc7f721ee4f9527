package callutils.com.scimet.admin.callutils.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Follows the call state across PHONE_STATE and NEW_OUTGOING_CALL broadcasts and reports each call
 * transition to the subclass.
 */
public abstract class PhoneCallReceiver extends BroadcastReceiver
{
    // A new receiver instance handles each broadcast, so the call state is kept in static fields.
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStartTime;
    private static boolean isIncoming;
    private static String savedNumber;

    protected Context savedContext;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        savedContext = context;

        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction()))
        {
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        }
        else
        {
            String stateExtra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            int state = TelephonyManager.CALL_STATE_IDLE;
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateExtra))
                state = TelephonyManager.CALL_STATE_RINGING;
            else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateExtra))
                state = TelephonyManager.CALL_STATE_OFFHOOK;

            onCallStateChanged(context, state, number);
        }
    }

    /**
     * RINGING: an incoming call arrives. OFFHOOK after RINGING: it is answered; OFFHOOK from IDLE:
     * an outgoing call starts. IDLE after RINGING: missed; IDLE after OFFHOOK: the call ended.
     */
    private void onCallStateChanged(Context context, int state, String number)
    {
        // The same state can be broadcast more than once; only changes count.
        if (lastState == state)
            return;

        switch (state)
        {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                savedNumber = number;
                onIncomingCallReceived(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callStartTime = new Date();
                if (lastState == TelephonyManager.CALL_STATE_RINGING)
                {
                    isIncoming = true;
                    onIncomingCallAnswered(context, savedNumber, callStartTime);
                }
                else
                {
                    isIncoming = false;
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (lastState == TelephonyManager.CALL_STATE_RINGING)
                    onMissedCall(context, savedNumber, callStartTime);
                else if (isIncoming)
                    onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                else
                    onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                break;
        }
        lastState = state;
    }

    protected abstract void onIncomingCallReceived(Context context, String number, Date start);

    protected abstract void onIncomingCallAnswered(Context context, String number, Date start);

    protected abstract void onIncomingCallEnded(Context context, String number, Date start, Date end);

    protected abstract void onMissedCall(Context context, String number, Date start);

    protected abstract void onOutgoingCallEnded(Context context, String number, Date start, Date end);
}
