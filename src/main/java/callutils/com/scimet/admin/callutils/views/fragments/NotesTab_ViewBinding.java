/*
 * Looks up NotesTab's five bound views in a source by id, stores them in the fragment's fields,
 * and clears those fields again on unbind.
 */
package callutils.com.scimet.admin.callutils.views.fragments;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import callutilspro.com.scimet.admin.callutilspro.R;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class NotesTab_ViewBinding<T extends NotesTab> implements Unbinder {
  protected T target;

  public NotesTab_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup needs the view to exist with the given type; the quoted field name identifies
    // which one failed.
    target.notesFab = finder.findRequiredViewAsType(source, R.id.notes_menu, "field 'notesFab'", FloatingActionMenu.class);
    target.notesManual = finder.findRequiredViewAsType(source, R.id.notes_manual, "field 'notesManual'", FloatingActionButton.class);
    target.notesLog = finder.findRequiredViewAsType(source, R.id.notes_log, "field 'notesLog'", FloatingActionButton.class);
    target.notesContact = finder.findRequiredViewAsType(source, R.id.notes_contact, "field 'notesContact'", FloatingActionButton.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.notes_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Clears each view field and then target itself, so a second unbind call does nothing.
    if (target != null) {
      target.notesFab = null;
      target.notesManual = null;
      target.notesLog = null;
      target.notesContact = null;
      target.recyclerView = null;
      target = null;
    }
  }
}
