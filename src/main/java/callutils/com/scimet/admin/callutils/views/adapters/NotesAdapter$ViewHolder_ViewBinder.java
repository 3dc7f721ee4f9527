/*
 * Hands ButterKnife a binder for NotesAdapter.ViewHolder; bind constructs the view binding that
 * fills the row's view fields and returns its Unbinder.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotesAdapter$ViewHolder_ViewBinder implements ViewBinder<NotesAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NotesAdapter.ViewHolder target, Object source) {
    return new NotesAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
