/*
 * Blocker-tab graph contract: it injects the BlockerTab and opens a nested graph for its blacklist
 * and whitelist child tabs.
 */
package callutils.com.scimet.admin.callutils.di.component;

import callutils.com.scimet.admin.callutils.di.module.BlockerModule;
import callutils.com.scimet.admin.callutils.views.fragments.BlockerTab;

public interface BlockerTabSubcomponent {
    void injectBlockerTab(BlockerTab target);

    NestedTabsSubcomponent nestedTabsSubcomponent(BlockerModule module);
}
