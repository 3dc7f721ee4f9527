/*
 * Returns true at once when RxPermissions reports the permission granted; otherwise it requests it
 * and returns the flag in a one-element array, which the subscriber sets to true only if the grant
 * arrives before subscribe returns.
 */
package callutils.com.scimet.admin.callutils.helpers;

public class PermissionUtils {

    public static boolean ensurePermission(String permission, com.tbruyelle.rxpermissions2.RxPermissions permissions) {
        final boolean[] result = {false};

        if (!isGranted(permission, permissions)){
            permissions.request(new String[]{permission}).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        result[0] = granted;
                    }
                }
            });
            return result[0];
        }else{
            return true;
        }
    }

    private static boolean isGranted(String permission, com.tbruyelle.rxpermissions2.RxPermissions permissions){
        return  permissions.isGranted(permission);
    }

}
