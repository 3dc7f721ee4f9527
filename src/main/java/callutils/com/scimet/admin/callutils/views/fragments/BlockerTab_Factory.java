package callutils.com.scimet.admin.callutils.views.fragments;

import callutils.com.scimet.admin.callutils.helpers.CallLogReader;
import callutils.com.scimet.admin.callutils.helpers.PickedContactReader;
import callutils.com.scimet.admin.callutils.store.BlacklistRepository;
import callutils.com.scimet.admin.callutils.store.WhitelistRepository;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.BlacklistTabActions;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.WhitelistTabActions;

import io.realm.n;

/**
 * Injects eight BlockerTab fields from providers. Parameter names differ from the fields they
 * fill, for example dataProvider fills blacklistPresenter, so the argument order is what counts.
 */
public final class BlockerTab_Factory implements b.a_2<BlockerTab> {
  private final d.a.a_2<BlacklistRepository> dataProvider;

  private final d.a.a_2<WhitelistRepository> statsProvider;

  private final d.a.a_2<com.tbruyelle.rxpermissions2.c_2> permissionsProvider;

  private final d.a.a_2<PickedContactReader> selectionProvider;

  private final d.a.a_2<CallLogReader> actionProvider;

  private final d.a.a_2<WhitelistTabActions> nestedTabsPresenterProvider;

  private final d.a.a_2<BlacklistTabActions> nestedTabsFactoryProvider;

  private final d.a.a_2<n> realmProvider;

  public BlockerTab_Factory(
      d.a.a_2<BlacklistRepository> dataProvider,
      d.a.a_2<WhitelistRepository> statsProvider,
      d.a.a_2<com.tbruyelle.rxpermissions2.c_2> permissionsProvider,
      d.a.a_2<PickedContactReader> selectionProvider,
      d.a.a_2<CallLogReader> actionProvider,
      d.a.a_2<WhitelistTabActions> nestedTabsPresenterProvider,
      d.a.a_2<BlacklistTabActions> nestedTabsFactoryProvider,
      d.a.a_2<n> realmProvider) {
    // These asserts only run with assertions enabled. Otherwise a null provider is stored and
    // fails at injection time.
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
  public void a(BlockerTab instance) {
    // A null instance is rejected before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks every provider again, so whether instances are shared is up to the
    // provider.
    instance.blacklistPresenter = dataProvider.b();
    instance.whitelistPresenter = statsProvider.b();
    instance.permissionsClient = permissionsProvider.b();
    instance.phoneNumberLookup = selectionProvider.b();
    instance.callLogManager = actionProvider.b();
    instance.whitelistTabHelper = nestedTabsPresenterProvider.b();
    instance.blacklistTabHelper = nestedTabsFactoryProvider.b();
    instance.realm = realmProvider.b();
  }

  /**
   * Same as the constructor, with the same argument order.
   */
  public static b.a_2<BlockerTab> create(
      d.a.a_2<BlacklistRepository> dataProvider,
      d.a.a_2<WhitelistRepository> statsProvider,
      d.a.a_2<com.tbruyelle.rxpermissions2.c_2> permissionsProvider,
      d.a.a_2<PickedContactReader> selectionProvider,
      d.a.a_2<CallLogReader> actionProvider,
      d.a.a_2<WhitelistTabActions> nestedTabsPresenterProvider,
      d.a.a_2<BlacklistTabActions> nestedTabsFactoryProvider,
      d.a.a_2<n> realmProvider) {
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
