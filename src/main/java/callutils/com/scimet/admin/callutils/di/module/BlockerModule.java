/*
 * Supplies the BlockerTabActions for the nested child tabs and creates a new BlockerTab on each
 * call.
 */
package callutils.com.scimet.admin.callutils.di.module;

import callutils.com.scimet.admin.callutils.views.fragments.BlockerTab;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTabActions;

public class BlockerModule {
    public BlockerModule() {
    }

    public BlockerTabActions blockerTab() {
        return new BlockerTab();
    }
}
