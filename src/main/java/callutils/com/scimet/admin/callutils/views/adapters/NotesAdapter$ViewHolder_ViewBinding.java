/*
 * Finds the card, name, summary, tick and image views of a NotesAdapter row in the source and
 * stores them in the holder; unbind clears all five and the target.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import callutilspro.com.scimet.admin.callutilspro.R;

public class NotesAdapter$ViewHolder_ViewBinding<T extends NotesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public NotesAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails when the layout lacks the id or the view has a different type, so all five
    // ids must exist in the row layout.
    target.cardView = finder.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.number = finder.findRequiredViewAsType(source, R.id.note_number, "field 'number'", TextView.class);
    target.summary = finder.findRequiredViewAsType(source, R.id.note_summary, "field 'summary'", TextView.class);
    target.tick = finder.findRequiredViewAsType(source, R.id.tick, "field 'tick'", ImageView.class);
    target.profileImage = finder.findRequiredViewAsType(source, R.id.note_image_view, "field 'profileImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Guarded so a repeated unbind does nothing.
    if (target != null) {
      target.cardView = null;
      target.number = null;
      target.summary = null;
      target.tick = null;
      target.profileImage = null;
      target = null;
    }
  }
}
