/*
 * Builds the activity-level helpers, two of them from the Context given at construction. Each
 * method returns a new object on every call; single instances come from the DoubleCheck wrappers
 * in the activity graph.
 */
package callutils.com.scimet.admin.callutils.di.module;

import android.content.Context;

import callutils.com.scimet.admin.callutils.store.ContextHelper;
import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.PickedContactReader;

public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    public ContextHelper provideContextHelper() {
        return new ContextHelper(context);
    }

    public PickedContactReader providePickedContactReader() {
        return new PickedContactReader();
    }

    public CallLogReader provideCallLogReader() {
        return new CallLogReader(context);
    }
}
