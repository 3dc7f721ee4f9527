/*
 * Supplies the three root objects from the Application: the default shared preferences, a Realm,
 * and an RxPermissions instance. Each method works anew on every call; the root graph's
 * DoubleCheck wrappers make each run once.
 */
package callutils.com.scimet.admin.callutils.di.module;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class ApplicationModule {
    private Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    public SharedPreferences providePreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    public Realm provideRealm() {
        // Realm.init runs before getInstance, which needs the library initialized. The
        // configuration deletes the stored database instead of migrating it when the schema
        // changes.
        Realm.init(application);
        return Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
    }

    public RxPermissions providePermissions(){
        return RxPermissions.getInstance(application);
    }
}
