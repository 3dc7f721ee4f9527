package callutils.com.scimet.admin.callutils.di.module;

import callutils.com.scimet.admin.callutils.helpers.PickedContactReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls providePickedContactReader on every get() and caches nothing. A null result throws NullPointerException.
 * Wrap in DoubleCheck to get a single instance.
 */
public final class PickedContactReaderFactory implements Factory {
    private final AppModule module;

    public PickedContactReaderFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<PickedContactReader> create(AppModule module) {
        return new PickedContactReaderFactory(module);
    }

    public PickedContactReader provide() {
        return Preconditions.checkNotNull(module.providePickedContactReader(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
