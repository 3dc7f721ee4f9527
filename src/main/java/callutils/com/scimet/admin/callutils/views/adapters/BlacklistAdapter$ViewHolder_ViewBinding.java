/*
 * Looks up the name, tick and message views of a BlacklistAdapter row in the source view and
 * stores them in the holder's package-private fields, which unbind later clears.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import callutilspro.com.scimet.admin.callutilspro.R;

public class BlacklistAdapter$ViewHolder_ViewBinding<T extends BlacklistAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public BlacklistAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so the row
    // layout must contain all three ids.
    target.rowName = finder.findRequiredViewAsType(source, R.id.row_name, "field 'rowName'", TextView.class);
    target.tick = finder.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
    target.messageSummary = finder.findRequiredViewAsType(source, R.id.message_summary, "field 'messageSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    if (target != null) {
      target.rowName = null;
      target.tick = null;
      target.messageSummary = null;
      target = null;
    }
  }
}
