package callutils.com.scimet.admin.callutils.store;

import io.realm.Realm;

/**
 * Builds a new repository on every get() call; nothing is cached. The assert only fires when
 * assertions are enabled.
 */
public final class WhitelistRepositoryProvider implements dagger.internal.Factory<RealmWhitelistRepository>{
 	private final javax.inject.Provider<Realm> realmProvider;
 	public WhitelistRepositoryProvider(javax.inject.Provider<Realm> realmProvider) { assert realmProvider != null; this.realmProvider = realmProvider; }
 	public static dagger.internal.Factory<RealmWhitelistRepository> of(javax.inject.Provider<Realm> realmProvider) { return new WhitelistRepositoryProvider(realmProvider); }
  public RealmWhitelistRepository newRepository() { return new RealmWhitelistRepository(realmProvider.get()); } 
 	@Override public RealmWhitelistRepository get() { return newRepository(); }
}
