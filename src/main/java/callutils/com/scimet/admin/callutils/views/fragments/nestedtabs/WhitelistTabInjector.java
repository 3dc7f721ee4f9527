/*
 * Each injectMembers call takes one value from every provider and writes it into the given
 * WhitelistTab, so the tab holds whatever each provider's get returns at that moment.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import javax.inject.Provider;

import callutils.com.scimet.admin.callutils.store.WhitelistRepository;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTabActions;

import dagger.MembersInjector;
import io.realm.Realm;

/**
 * Fills WhitelistTab's realm, host and whitelistRepository from providers. Those fields must stay
 * non-private so these assignments compile.
 */
public final class WhitelistTabInjector implements MembersInjector<WhitelistTab> {
    private final Provider<Realm> realmProvider;
    private final Provider<BlockerTabActions> presenterProvider;
    private final Provider<WhitelistRepository> repositoryProvider;

    public WhitelistTabInjector(Provider<Realm> realmProvider, Provider<BlockerTabActions> presenterProvider, Provider<WhitelistRepository> repositoryProvider) {
        // These asserts run only when assertions are enabled, so otherwise a null provider is
        // stored and only fails later, inside injectMembers.
        assert realmProvider != null;
        this.realmProvider = realmProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(WhitelistTab instance) {
        // A null tab throws before any provider is consulted, so no provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The realm must be set before the tab builds its list, because setupRecyclerView
            // queries it directly.
            instance.realm = realmProvider.get();
            instance.host = presenterProvider.get();
            instance.whitelistRepository = repositoryProvider.get();
        }
    }

    /**
     * Static factory that only forwards the three providers to the constructor, in the same order.
     */
    public static MembersInjector<WhitelistTab> create(Provider<Realm> realmProvider, Provider<BlockerTabActions> presenterProvider, Provider<WhitelistRepository> repositoryProvider) {
        return new WhitelistTabInjector(realmProvider, presenterProvider, repositoryProvider);
    }
}
