/*
 * Gives ButterKnife a binder for BlacklistTab: bind wraps the target, finder and source in a new
 * BlacklistTab_ViewBinding, which does the view lookup.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import butterknife.Unbinder;

public final class BlacklistTab_ViewBinder implements butterknife.internal.ViewBinder<BlacklistTab> {
  @Override public Unbinder bind(butterknife.internal.Finder finder, BlacklistTab target, Object source) { return new BlacklistTab_ViewBinding<>(target, finder, source); }
}
