/*
 * Creates the NotesTab_ViewBinding that binds a NotesTab's views from the given source and returns
 * it as the Unbinder.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NotesTab_ViewBinder implements ViewBinder<NotesTab> {
  @Override
  public Unbinder bind(Finder finder, NotesTab target, Object source) {
    return new NotesTab_ViewBinding<>(target, finder, source);
  }
}
