/*
 * Reads the default SharedPreferences through ApplicationModule.providePreferences on each get.
 * The root graph caches the first result in DoubleCheck, so all injected screens share one object.
 */
package callutils.com.scimet.admin.callutils.di.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Factory {
    private final ApplicationModule module;

    public PreferencesFactory(ApplicationModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<SharedPreferences> create(ApplicationModule module) {
        return new PreferencesFactory(module);
    }

    public SharedPreferences provide() {
        // A null from providePreferences throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
