package callutils.com.scimet.admin.callutils.store;

import io.realm.Realm;

/**
 * Builds a new repository on every b() call; nothing is cached. The assert only fires when
 * assertions are enabled.
 */
public final class WhitelistRepositoryProvider implements b.a.b_2<RealmWhitelistRepository>{
 	private final d.a.a_2<Realm> realmProvider;
 	public WhitelistRepositoryProvider(d.a.a_2<Realm> realmProvider) { assert realmProvider != null; this.realmProvider = realmProvider; }
 	public static b.a.b_2<RealmWhitelistRepository> of(d.a.a_2<Realm> realmProvider) { return new WhitelistRepositoryProvider(realmProvider); }
  public RealmWhitelistRepository newRepository() { return new RealmWhitelistRepository(realmProvider.b()); } 
 	@Override public RealmWhitelistRepository b() { return newRepository(); }
}
