/*
 * Gets a RealmWhitelistRepository from its provider, passes it through
 * BlockerTabModule.whitelistStore, and returns it as a WhitelistRepository. It does this once per
 * get and caches nothing.
 */
package callutils.com.scimet.admin.callutils.di.module;

import javax.inject.Provider;

import callutils.com.scimet.admin.callutils.store.RealmWhitelistRepository;
import callutils.com.scimet.admin.callutils.store.WhitelistRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WhitelistStoreFactory implements Factory {
    private final BlockerTabModule blockerTabModule;
    private final Provider<RealmWhitelistRepository> whitelistRepositoryProvider;

    /**
     * Null arguments are checked only by assert, so with assertions off they fail later inside
     * provide.
     */
    public WhitelistStoreFactory(BlockerTabModule blockerTabModule,
                                 Provider<RealmWhitelistRepository> whitelistRepositoryProvider) {
        assert blockerTabModule != null;
        this.blockerTabModule = blockerTabModule;
        assert whitelistRepositoryProvider != null;
        this.whitelistRepositoryProvider = whitelistRepositoryProvider;
    }

    public static Factory<WhitelistRepository> create(
            BlockerTabModule blockerTabModule,
            Provider<RealmWhitelistRepository> whitelistRepositoryProvider) {
        return new WhitelistStoreFactory(blockerTabModule, whitelistRepositoryProvider);
    }

    public WhitelistRepository provide() {
        // Pulls a value from the provider on each call, and a null result throws
        // NullPointerException. The blocker graph's DoubleCheck limits this to one call per
        // subcomponent.
        return Preconditions.checkNotNull(
                blockerTabModule.whitelistStore(whitelistRepositoryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
