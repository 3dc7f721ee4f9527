/*
 * Looks up a LogsAdapter row's name, tick and date-and-time views in the source and assigns them
 * to the holder's fields; each lookup fails when its id is absent or the view has another type.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import callutilspro.com.scimet.admin.callutilspro.R;

public class LogsAdapter$ViewHolder_ViewBinding<T extends LogsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public LogsAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rowName = finder.findRequiredViewAsType(source, R.id.row_name, "field 'rowName'", TextView.class);
    target.tick = finder.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
    target.dateAndTime = finder.findRequiredViewAsType(source, R.id.logs_date_and_time, "field 'dateAndTime'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clears the view fields and the target once, so a second unbind does nothing.
    if (target != null) {
      target.rowName = null;
      target.tick = null;
      target.dateAndTime = null;
      target = null;
    }
  }
}
