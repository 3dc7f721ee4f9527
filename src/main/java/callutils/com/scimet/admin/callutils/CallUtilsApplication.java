/*
 * Builds the application-wide dependency graph once, when the process starts, from an
 * ApplicationModule that wraps this Application, and keeps it so that activities can fetch it
 * through getAppComponent.
 */
package callutils.com.scimet.admin.callutils;

import android.app.Application;

import callutils.com.scimet.admin.callutils.di.component.AppComponent;
import callutils.com.scimet.admin.callutils.di.component.DaggerAppComponent;
import callutils.com.scimet.admin.callutils.di.module.ApplicationModule;

public class CallUtilsApplication extends Application {
    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Null until onCreate assigns it, so getAppComponent returns null if it is called before then.
     */
    AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();

        appComponent = DaggerAppComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        // The graph's injector for the Application is a no-op, so this call gives the Application
        // no members.
        appComponent.injectApplication(this);

        super.onCreate();
    }
}
