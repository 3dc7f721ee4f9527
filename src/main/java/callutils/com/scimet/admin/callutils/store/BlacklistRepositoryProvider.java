package callutils.com.scimet.admin.callutils.store;

import io.realm.Realm;

/**
 * Builds a new repository on every b() call; nothing is cached. The assert only fires when
 * assertions are enabled.
 */
public final class BlacklistRepositoryProvider implements b.a.b_2<RealmBlacklistRepository>{
 	private final d.a.a_2<Realm> realmProvider;
 	public BlacklistRepositoryProvider(d.a.a_2<Realm> realmProvider) { assert realmProvider != null; this.realmProvider = realmProvider; }
 	public static b.a.b_2<RealmBlacklistRepository> of(d.a.a_2<Realm> realmProvider) { return new BlacklistRepositoryProvider(realmProvider); }
  public RealmBlacklistRepository newRepository() { return new RealmBlacklistRepository(realmProvider.b()); } 
 	@Override public RealmBlacklistRepository b() { return newRepository(); }
}
