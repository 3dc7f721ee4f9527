/*
 * Fills the row name and tick of a WhitelistAdapter.ViewHolder from source by view ID. It fails
 * with an error naming the field if blocker_tab_row lacks either view or has one of another class.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import callutilspro.com.scimet.admin.callutilspro.R;

public class WhitelistAdapter$ViewHolder_ViewBinding<T extends WhitelistAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public WhitelistAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rowName = finder.findRequiredViewAsType(source, R.id.row_name, "field 'rowName'", TextView.class);
    target.tick = finder.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
  }

  @Override
  public void unbind() {
    if (target != null) {
      target.rowName = null;
      target.tick = null;
      target = null;
    }
  }
}
