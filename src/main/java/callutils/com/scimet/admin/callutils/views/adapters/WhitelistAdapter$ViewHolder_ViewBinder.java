/*
 * Gives ButterKnife the WhitelistAdapter$ViewHolder_ViewBinding that fills a whitelist
 * ViewHolder's @BindView fields from its row view.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WhitelistAdapter$ViewHolder_ViewBinder implements ViewBinder<WhitelistAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, WhitelistAdapter.ViewHolder target, Object source) {
    return new WhitelistAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
