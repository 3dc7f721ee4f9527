/*
 * Hands ButterKnife a binder for BlacklistAdapter.ViewHolder; bind builds the view binding that
 * fills the row's view fields and returns the Unbinder.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlacklistAdapter$ViewHolder_ViewBinder implements ViewBinder<BlacklistAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BlacklistAdapter.ViewHolder target, Object source) {
    return new BlacklistAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
