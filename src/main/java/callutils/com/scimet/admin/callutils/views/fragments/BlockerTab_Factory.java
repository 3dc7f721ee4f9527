/*
 * Fills the injectable fields of a BlockerTab through Dagger's MembersInjector contract. The
 * static create method or the constructor captures one Provider per dependency, and injectMembers
 * later pulls a value from each provider and writes it straight into the tab's fields. The
 * injector keeps only the providers, so one instance can inject any number of tabs, each receiving
 * whatever its providers return at that moment. Nothing is fetched until a caller hands over a
 * BlockerTab.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.PickedContactReader;
import callutils.com.scimet.admin.callutils.store.BlacklistRepository;
import callutils.com.scimet.admin.callutils.store.WhitelistRepository;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.BlacklistTabActions;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.WhitelistTabActions;

import com.tbruyelle.rxpermissions2.RxPermissions;

import dagger.MembersInjector;
import io.realm.Realm;

import javax.inject.Provider;

/**
 * Injects eight BlockerTab fields from providers. Parameter names differ from the fields they
 * fill, for example dataProvider fills blacklistRepository, so the argument order is what counts.
 */
public final class BlockerTab_Factory implements MembersInjector<BlockerTab> {
  private final Provider<BlacklistRepository> dataProvider;

  private final Provider<WhitelistRepository> statsProvider;

  private final Provider<RxPermissions> permissionsProvider;

  private final Provider<PickedContactReader> selectionProvider;

  private final Provider<CallLogReader> actionProvider;

  private final Provider<WhitelistTabActions> nestedTabsPresenterProvider;

  private final Provider<BlacklistTabActions> nestedTabsFactoryProvider;

  private final Provider<Realm> realmProvider;

  public BlockerTab_Factory(
      Provider<BlacklistRepository> dataProvider,
      Provider<WhitelistRepository> statsProvider,
      Provider<RxPermissions> permissionsProvider,
      Provider<PickedContactReader> selectionProvider,
      Provider<CallLogReader> actionProvider,
      Provider<WhitelistTabActions> nestedTabsPresenterProvider,
      Provider<BlacklistTabActions> nestedTabsFactoryProvider,
      Provider<Realm> realmProvider) {
    // These assertions only run when the runtime has assertions enabled; otherwise a null provider
    // is stored silently and only fails once injectMembers calls get on it.
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert statsProvider != null;
    this.statsProvider = statsProvider;
    assert permissionsProvider != null;
    this.permissionsProvider = permissionsProvider;
    assert selectionProvider != null;
    this.selectionProvider = selectionProvider;
    assert actionProvider != null;
    this.actionProvider = actionProvider;
    assert nestedTabsPresenterProvider != null;
    this.nestedTabsPresenterProvider = nestedTabsPresenterProvider;
    assert nestedTabsFactoryProvider != null;
    this.nestedTabsFactoryProvider = nestedTabsFactoryProvider;
    assert realmProvider != null;
    this.realmProvider = realmProvider;
  }

  @Override
  public void injectMembers(BlockerTab instance) {
    // A null tab is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are called in field order, so a provider that throws leaves the earlier fields set
    // and the later ones unchanged.
    instance.blacklistRepository = dataProvider.get();
    instance.whitelistRepository = statsProvider.get();
    instance.permissionsClient = permissionsProvider.get();
    instance.pickedContactReader = selectionProvider.get();
    instance.callLogReader = actionProvider.get();
    // The two nested-tab providers cross by name: nestedTabsPresenterProvider fills whitelistTab,
    // and nestedTabsFactoryProvider fills blacklistTab.
    instance.whitelistTab = nestedTabsPresenterProvider.get();
    instance.blacklistTab = nestedTabsFactoryProvider.get();
    instance.realm = realmProvider.get();
  }

  /**
   * Forwards the eight providers to the constructor unchanged and in the same order, and returns
   * the injector typed only as the interface.
   */
  public static MembersInjector<BlockerTab> create(
      Provider<BlacklistRepository> dataProvider,
      Provider<WhitelistRepository> statsProvider,
      Provider<RxPermissions> permissionsProvider,
      Provider<PickedContactReader> selectionProvider,
      Provider<CallLogReader> actionProvider,
      Provider<WhitelistTabActions> nestedTabsPresenterProvider,
      Provider<BlacklistTabActions> nestedTabsFactoryProvider,
      Provider<Realm> realmProvider) {
    return new BlockerTab_Factory(
        dataProvider,
        statsProvider,
        permissionsProvider,
        selectionProvider,
        actionProvider,
        nestedTabsPresenterProvider,
        nestedTabsFactoryProvider,
        realmProvider);
  }
}
