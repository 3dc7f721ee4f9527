/*
 * Sets BlacklistTab's recyclerView from the view with id blacklist_recycler_view when constructed.
 * unbind clears that field and drops the target.
 */
package callutils.com.scimet.admin.callutils.views.fragments.nestedtabs;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import callutilspro.com.scimet.admin.callutilspro.R;

public class BlacklistTab_ViewBinding<T extends BlacklistTab> implements Unbinder {
  protected T target;

  public BlacklistTab_ViewBinding(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // This is a required lookup, so ButterKnife throws if the view is missing or is not a
    // RecyclerView.
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.blacklist_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Because target is nulled after the first call, a second unbind does nothing.
    if (target != null) {
      target.recyclerView = null;
      target = null;
    }
  }
}
