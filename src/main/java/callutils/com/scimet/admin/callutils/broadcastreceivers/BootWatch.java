package callutils.com.scimet.admin.callutils.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import callutils.com.scimet.admin.callutils.helpers.ServiceUtils;
import callutils.com.scimet.admin.callutils.services.StateListenerService;

/**
 * Starts StateListenerService when this broadcast arrives.
 */
public class BootWatch extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        //Start the state listener service after boot if it is not running yet
         boolean firstStart = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FIRSTSTART", true);
         // Acts only once FIRSTSTART has been stored false (the app was opened), as CallStateListener
         // waits for that too. An already running service is not started again.
         if (!firstStart && !ServiceUtils.isServiceRunning(StateListenerService.class, context))
         {
             Intent i = new Intent(context, StateListenerService.class);
             context.startService(i);
         }
    }
}
