/*
 * Sets RecorderTab's recyclerView from the view with id recorder_recycler_view at construction,
 * failing if it is missing. unbind clears the field and the target, so a second unbind does
 * nothing.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import callutilspro.com.scimet.admin.callutilspro.R;

import co.moonmonkeylabs.realmsearchview.RealmSearchView;

public class RecorderTab_ViewBinding<T extends RecorderTab> implements Unbinder {
  protected T target;

  public RecorderTab_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recorder_recycler_view, "field 'recyclerView'", RealmSearchView.class);
  }

  @Override
  public void unbind() {
    if (target != null) {
      target.recyclerView = null;
      target = null;
    }
  }
}
