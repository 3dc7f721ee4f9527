/*
 * Creates a BlacklistTabActions through BlockerTabModule.blacklistTab on each get, which yields a
 * new BlacklistTab every time. One instance comes only from the DoubleCheck wrapper in the blocker
 * graph.
 */
package callutils.com.scimet.admin.callutils.di.module;

import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.BlacklistTabActions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlacklistTabFactory implements Factory {
    private final BlockerTabModule blockerTabModule;

    public BlacklistTabFactory(BlockerTabModule blockerTabModule) {
        assert blockerTabModule != null;
        this.blockerTabModule = blockerTabModule;
    }

    public static Factory<BlacklistTabActions> create(BlockerTabModule blockerTabModule) {
        return new BlacklistTabFactory(blockerTabModule);
    }

    public BlacklistTabActions provide() {
        // A null result would throw NullPointerException with this message; blacklistTab as shown
        // returns a newly constructed object.
        return Preconditions.checkNotNull(blockerTabModule.blacklistTab(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
