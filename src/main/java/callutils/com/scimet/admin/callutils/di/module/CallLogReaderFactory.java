package callutils.com.scimet.admin.callutils.di.module;

import callutils.com.scimet.admin.callutils.helpers.CallLogReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideCallLogReader on every get() and caches nothing. A null result throws
 * NullPointerException. Wrap in DoubleCheck to get a single instance.
 */
public final class CallLogReaderFactory implements Factory {
    private final AppModule module;

    public CallLogReaderFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<CallLogReader> create(AppModule module) {
        return new CallLogReaderFactory(module);
    }

    public CallLogReader provide() {
        return Preconditions.checkNotNull(module.provideCallLogReader(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
