/*
 * Root graph contract: it injects the Application and opens an activity-level graph from an
 * AppModule that each caller passes in.
 */
package callutils.com.scimet.admin.callutils.di.component;

import callutils.com.scimet.admin.callutils.CallUtilsApplication;
import callutils.com.scimet.admin.callutils.di.module.AppModule;

public interface AppComponent {

    void injectApplication(CallUtilsApplication target);

    ActivityComponent activityComponent(AppModule module);
}
