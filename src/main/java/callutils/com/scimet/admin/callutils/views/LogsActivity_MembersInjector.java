/*
 * Sets the two injected fields of a LogsActivity by taking one value from each provider when
 * injectMembers runs; create only wraps the constructor.
 */
package callutils.com.scimet.admin.callutils.views;

import android.content.SharedPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;
import io.realm.Realm;

/**
 * Fills LogsActivity's realm and preferences from providers. Those fields must stay non-private
 * so these assignments compile.
 */
public final class LogsActivity_MembersInjector implements MembersInjector<LogsActivity> {
    private final Provider<Realm> realmProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    public LogsActivity_MembersInjector(Provider<Realm> realmProvider, Provider<SharedPreferences> preferencesProvider) {
        // These asserts run only with Java assertions enabled; otherwise a null provider is stored
        // and fails later, inside injectMembers.
        assert realmProvider != null;
        this.realmProvider = realmProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public void injectMembers(LogsActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call asks its provider anew, so whether two activities share one Realm or
            // preferences object depends on how the providers are scoped.
            instance.realm = realmProvider.get();
            instance.preferences = preferencesProvider.get();
        }
    }

    public static MembersInjector<LogsActivity> create(Provider<Realm> realmProvider, Provider<SharedPreferences> preferencesProvider) {
        return new LogsActivity_MembersInjector(realmProvider, preferencesProvider);
    }
}
