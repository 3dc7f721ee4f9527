/*
 * Reports whether a service runs by comparing the class's fully qualified name with each running
 * service ActivityManager lists; Integer.MAX_VALUE asks for the whole list.
 */
package callutils.com.scimet.admin.callutils.helpers;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)){
            if ((serviceClass.getName()).equals(service.service.getClassName())) {
                return true;
            }}
        return false;
    }
}
