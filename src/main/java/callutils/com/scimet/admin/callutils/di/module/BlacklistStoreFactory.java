/*
 * Gets a RealmBlacklistRepository from the supplied provider and returns it as a
 * BlacklistRepository through BlockerTabModule.blacklistStore. It does this on each get and caches
 * nothing.
 */
package callutils.com.scimet.admin.callutils.di.module;

import javax.inject.Provider;

import callutils.com.scimet.admin.callutils.store.BlacklistRepository;
import callutils.com.scimet.admin.callutils.store.RealmBlacklistRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlacklistStoreFactory implements Factory {
    private final BlockerTabModule blockerTabModule;
    private final Provider<RealmBlacklistRepository> blacklistRepositoryProvider;

    /**
     * Null arguments are caught only by assert. With assertions off, a null module or provider
     * surfaces later as a NullPointerException inside provide.
     */
    public BlacklistStoreFactory(BlockerTabModule blockerTabModule, Provider<RealmBlacklistRepository> blacklistRepositoryProvider) {
        assert blockerTabModule != null;
        this.blockerTabModule = blockerTabModule;
        assert blacklistRepositoryProvider != null;
        this.blacklistRepositoryProvider = blacklistRepositoryProvider;
    }

    public static Factory<BlacklistRepository> create(BlockerTabModule blockerTabModule, Provider<RealmBlacklistRepository> blacklistRepositoryProvider) {
        return new BlacklistStoreFactory(blockerTabModule, blacklistRepositoryProvider);
    }

    public BlacklistRepository provide() {
        // Each call pulls a value from blacklistRepositoryProvider.get. A null from blacklistStore
        // throws NullPointerException with this message instead of being injected.
        return Preconditions.checkNotNull(blockerTabModule.blacklistStore(blacklistRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        // get only forwards to provide, so any caching comes from a wrapper such as DoubleCheck.
        return provide();
    }
}
