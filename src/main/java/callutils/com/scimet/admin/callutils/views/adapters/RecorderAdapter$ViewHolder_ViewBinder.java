/*
 * Gives ButterKnife the RecorderAdapter$ViewHolder_ViewBinding that fills a recorder ViewHolder's
 * @BindView fields from its row view.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecorderAdapter$ViewHolder_ViewBinder implements ViewBinder<RecorderAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RecorderAdapter.ViewHolder target, Object source) {
    return new RecorderAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
