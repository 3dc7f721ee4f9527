/*
 * Sets MainActivity's four injected fields by asking each stored provider for one value when
 * injectMembers is called; create is a static shortcut for the constructor, and nothing is cached
 * between calls.
 */
package callutils.com.scimet.admin.callutils.views;

import android.content.SharedPreferences;

import javax.inject.Provider;

import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.store.ContextHelper;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;

/**
 * Fills MainActivity's preferences, contextHelper, callLogReader and rxPermissions from providers.
 * Those fields must stay non-private so these assignments compile.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<ContextHelper> contextHelperProvider;
    private final Provider<CallLogReader> callLogReaderProvider;
    private final Provider<RxPermissions> rxPermissionsProvider;

    public MainActivity_MembersInjector(Provider<SharedPreferences> preferencesProvider, Provider<ContextHelper> contextHelperProvider, Provider<CallLogReader> callLogReaderProvider, Provider<RxPermissions> rxPermissionsProvider) {
        // The null checks are Java asserts, active only when assertions are enabled; without them
        // a null provider is stored and surfaces as a NullPointerException on the first
        // injectMembers.
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert contextHelperProvider != null;
        this.contextHelperProvider = contextHelperProvider;
        assert callLogReaderProvider != null;
        this.callLogReaderProvider = callLogReaderProvider;
        assert rxPermissionsProvider != null;
        this.rxPermissionsProvider = rxPermissionsProvider;
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null activity fails at once with an explicit message rather than at the first field
        // write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fields are filled in declaration order; MainActivity uses them only after its
            // injection call returns in onCreate, so all four are set before preferences is
            // written or rxPermissions requests permissions.
            instance.preferences = preferencesProvider.get();
            instance.contextHelper = contextHelperProvider.get();
            instance.callLogReader = callLogReaderProvider.get();
            instance.rxPermissions = rxPermissionsProvider.get();
        }
    }

    public static MembersInjector<MainActivity> create(Provider<SharedPreferences> preferencesProvider, Provider<ContextHelper> contextHelperProvider, Provider<CallLogReader> callLogReaderProvider, Provider<RxPermissions> rxPermissionsProvider) {
        return new MainActivity_MembersInjector(preferencesProvider, contextHelperProvider, callLogReaderProvider, rxPermissionsProvider);
    }
}
