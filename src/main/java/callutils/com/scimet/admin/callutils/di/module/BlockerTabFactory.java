/*
 * Calls BlockerModule.blockerTab on every get and caches nothing, so each get yields a fresh
 * BlockerTab; the nested graph wraps this factory in DoubleCheck.
 */
package callutils.com.scimet.admin.callutils.di.module;

import callutils.com.scimet.admin.callutils.views.fragments.BlockerTabActions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlockerTabFactory implements Factory {
    private final BlockerModule blockerModule;

    public BlockerTabFactory(BlockerModule blockerModule) {
        assert blockerModule != null;
        this.blockerModule = blockerModule;
    }

    public static Factory<BlockerTabActions> create(BlockerModule blockerModule) {
        return new BlockerTabFactory(blockerModule);
    }

    public BlockerTabActions provide() {
        // A null from blockerTab throws NullPointerException with this message instead of being
        // injected.
        return Preconditions.checkNotNull(blockerModule.blockerTab(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
