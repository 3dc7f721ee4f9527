/*
 * Dagger member injector for BlacklistTab. It is built from three providers, and each
 * injectMembers call takes one value from every provider and assigns it to the tab's realm, host
 * and blacklistRepository fields. Those fields must therefore be reachable from this package.
 * Whether the tab gets a shared or a new object depends only on what each provider's get returns.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import javax.inject.Provider;

import callutils.com.scimet.admin.callutils.store.BlacklistRepository;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTabActions;

import dagger.MembersInjector;
import io.realm.Realm;

public final class BlacklistTabInjector implements MembersInjector<BlacklistTab> {
    private final Provider<Realm> realmProvider;
    private final Provider<BlockerTabActions> presenterProvider;
    private final Provider<BlacklistRepository> repositoryProvider;

    public BlacklistTabInjector(Provider<Realm> realmProvider, Provider<BlockerTabActions> presenterProvider, Provider<BlacklistRepository> repositoryProvider) {
        // These asserts run only when assertions are enabled, so otherwise a null provider is
        // stored here and only fails later, in injectMembers.
        assert realmProvider != null;
        this.realmProvider = realmProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(BlacklistTab instance) {
        // A null target throws before any provider is asked for a value, so no provider is
        // consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.realm = realmProvider.get();
            instance.host = presenterProvider.get();
            instance.blacklistRepository = repositoryProvider.get();
        }
    }

    /**
     * Static factory that only wraps the constructor, with the same three providers in the same
     * order.
     */
    public static MembersInjector<BlacklistTab> create(
            Provider<Realm> realmProvider, Provider<BlockerTabActions> presenterProvider, Provider<BlacklistRepository> repositoryProvider) {
        return new BlacklistTabInjector(realmProvider, presenterProvider, repositoryProvider);
    }
}
