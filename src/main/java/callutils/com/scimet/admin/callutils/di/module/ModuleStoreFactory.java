package callutils.com.scimet.admin.callutils.di.module;

import callutils.com.scimet.admin.callutils.store.ContextHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideStore on every get() and caches nothing. A null result throws NullPointerException
 * instead of being injected. Null module is checked only by assert.
 */
public final class ModuleStoreFactory implements Factory {
    private final AppModule module;

    public ModuleStoreFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<ContextHelper> create(AppModule module) {
        return new ModuleStoreFactory(module);
    }

    public ContextHelper provide() {
        return Preconditions.checkNotNull(module.provideStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
