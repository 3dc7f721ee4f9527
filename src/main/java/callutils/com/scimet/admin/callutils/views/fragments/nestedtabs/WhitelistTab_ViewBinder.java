/*
 * Butter Knife binder that answers each bind request for a WhitelistTab with a new
 * WhitelistTab_ViewBinding, which also serves as the returned Unbinder.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WhitelistTab_ViewBinder implements ViewBinder<WhitelistTab> {
  @Override public Unbinder bind(Finder finder, WhitelistTab target, Object source) {
    return new WhitelistTab_ViewBinding<>(target, finder, source);
  }
}
