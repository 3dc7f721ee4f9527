/*
 * Opens a Realm through ApplicationModule.provideRealm on each get, which also runs Realm.init.
 * The root graph's DoubleCheck keeps the first Realm for all later gets.
 */
package callutils.com.scimet.admin.callutils.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.Realm;

public final class RealmFactory implements Factory {
    private final ApplicationModule module;

    public RealmFactory(ApplicationModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Realm> create(ApplicationModule module) {
        return new RealmFactory(module);
    }

    public Realm provide() {
        // A null Realm throws NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideRealm(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
