/*
 * Child-tab graph contract: it injects the blacklist and whitelist tabs, which share the enclosing
 * blocker graph's repositories.
 */
package callutils.com.scimet.admin.callutils.di.component;

import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.BlacklistTab;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.WhitelistTab;

public interface NestedTabsSubcomponent {
    void injectBlacklistTab(BlacklistTab target);
    void injectWhitelistTab(WhitelistTab target);
}
