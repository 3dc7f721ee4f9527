package callutils.com.scimet.admin.callutils.store;

import io.realm.Realm;

/**
 * Builds a new repository on every get() call; nothing is cached. The assert only fires when
 * assertions are enabled.
 */
public final class BlacklistRepositoryProvider implements dagger.internal.Factory<RealmBlacklistRepository>{
 	private final javax.inject.Provider<Realm> realmProvider;
 	public BlacklistRepositoryProvider(javax.inject.Provider<Realm> realmProvider) { assert realmProvider != null; this.realmProvider = realmProvider; }
 	public static dagger.internal.Factory<RealmBlacklistRepository> of(javax.inject.Provider<Realm> realmProvider) { return new BlacklistRepositoryProvider(realmProvider); }
  public RealmBlacklistRepository newRepository() { return new RealmBlacklistRepository(realmProvider.get()); } 
 	@Override public RealmBlacklistRepository get() { return newRepository(); }
}
