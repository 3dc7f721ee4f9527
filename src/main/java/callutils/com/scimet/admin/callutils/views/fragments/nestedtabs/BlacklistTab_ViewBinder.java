package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import butterknife.Unbinder;

public final class BlacklistTab_ViewBinder implements butterknife.a.b_2<BlacklistTab> {
  /**
   * Each call builds a new binding for the given target and source.
   */
  @Override public Unbinder a(butterknife.a.a_2 finder, BlacklistTab target, Object source) { return new BlacklistTab_ViewBinding<>(target, finder, source); }
}
