/*
 * Fills each @BindView field of a RecorderAdapter.ViewHolder by finding its view ID in source and
 * checking the view's class, and keeps the holder in target. findRequiredViewAsType fails with an
 * error naming the field when an ID is missing or the view has another class, so recorder_tab_row
 * must contain all eight views.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import android.support.v7.widget.CardView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import callutilspro.com.scimet.admin.callutilspro.R;

public class RecorderAdapter$ViewHolder_ViewBinding<T extends RecorderAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public RecorderAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // These assignments write the holder's fields directly, which is why those fields cannot be
    // private.
    target.name = finder.findRequiredViewAsType(source, R.id.record_number, "field 'name'", TextView.class);
    target.summary = finder.findRequiredViewAsType(source, R.id.record_summary, "field 'summary'", TextView.class);
    target.info = finder.findRequiredViewAsType(source, R.id.record_date_and_time, "field 'info'", TextView.class);
    target.duration = finder.findRequiredViewAsType(source, R.id.record_duration, "field 'duration'", TextView.class);
    target.tick = finder.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
    target.profileImage = finder.findRequiredViewAsType(source, R.id.record_image_view, "field 'profileImage'", ImageView.class);
    target.cardView = finder.findRequiredViewAsType(source, R.id.record_card_view, "field 'cardView'", CardView.class);
    target.playButton = finder.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    if (target != null) {
      target.name = null;
      target.summary = null;
      target.info = null;
      target.duration = null;
      target.tick = null;
      target.profileImage = null;
      target.cardView = null;
      target.playButton = null;
      target = null;
    }
  }
}
