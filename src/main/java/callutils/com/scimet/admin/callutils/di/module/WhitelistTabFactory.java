/*
 * Calls BlockerTabModule.whitelistTab on every get, which produces a new WhitelistTab each time.
 * The blocker graph's DoubleCheck wrapper keeps one per subcomponent.
 */
package callutils.com.scimet.admin.callutils.di.module;

import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.WhitelistTabActions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WhitelistTabFactory implements Factory {
    private final BlockerTabModule blockerTabModule;

    public WhitelistTabFactory(BlockerTabModule blockerTabModule) {
        assert blockerTabModule != null;
        this.blockerTabModule = blockerTabModule;
    }

    public static Factory<WhitelistTabActions> create(BlockerTabModule blockerTabModule) {
        return new WhitelistTabFactory(blockerTabModule);
    }

    public WhitelistTabActions provide() {
        // A null from whitelistTab throws NullPointerException with this message instead of being
        // injected.
        return Preconditions.checkNotNull(blockerTabModule.whitelistTab(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
