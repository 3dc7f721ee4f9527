/*
 * Fetches an RxPermissions through ApplicationModule.providePermissions on every get and caches
 * nothing. The root graph's DoubleCheck wrapper keeps the first one for every later get.
 */
package callutils.com.scimet.admin.callutils.di.module;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PermissionsFactory implements Factory {
    private final ApplicationModule module;

    public PermissionsFactory(ApplicationModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<RxPermissions> create(ApplicationModule module) {
        return new PermissionsFactory(module);
    }

    public RxPermissions provide() {
        // A null from providePermissions throws NullPointerException with this message instead of
        // being injected.
        return Preconditions.checkNotNull(module.providePermissions(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
