/*
 * Hands ButterKnife a binder for LogsAdapter.ViewHolder; bind builds the view binding that fills
 * the row's view fields and returns the Unbinder.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LogsAdapter$ViewHolder_ViewBinder implements ViewBinder<LogsAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, LogsAdapter.ViewHolder target, Object source) {
    return new LogsAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
