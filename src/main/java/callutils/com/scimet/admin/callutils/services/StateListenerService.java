/*
 * Ties a CallStateListener's lifetime to this service: onCreate subscribes it to call-state
 * changes and onDestroy unsubscribes the same instance, so the listener gets callbacks only
 * between the two.
 */
package callutils.com.scimet.admin.callutils.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import callutils.com.scimet.admin.callutils.listeners.CallStateListener;

/**
 * Keeps CallStateListener registered for call-state changes while the service runs.
 */
public class StateListenerService extends Service {

    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;

    @Override
    public void onCreate() {
        super.onCreate();

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        callStateListener = new CallStateListener(this);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        // Passing LISTEN_NONE with the stored listener instance cancels its subscription; a
        // different listener object would leave the original one registered.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; MainActivity starts this service with startService instead.
        return null;
    }
}
