package callutils.com.scimet.admin.callutils.di.module;

import callutils.com.scimet.admin.callutils.store.ContextHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideContextHelper on every get() and caches nothing. A null result throws NullPointerException
 * instead of being injected. Null module is checked only by assert.
 */
public final class ContextHelperFactory implements Factory {
    private final AppModule module;

    public ContextHelperFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<ContextHelper> create(AppModule module) {
        return new ContextHelperFactory(module);
    }

    public ContextHelper provide() {
        return Preconditions.checkNotNull(module.provideContextHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
