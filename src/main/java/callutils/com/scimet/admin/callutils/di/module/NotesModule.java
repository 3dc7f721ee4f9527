package callutils.com.scimet.admin.callutils.di.module;

import android.content.Context;

import callutils.com.scimet.admin.callutils.store.NotesRepository;
import callutils.com.scimet.admin.callutils.store.RealmNotesRepository;
import callutils.com.scimet.admin.callutils.views.fragments.NotesTabActions;

/**
 * notesStore builds a new RealmNotesRepository on each call. One instance per notes subcomponent
 * comes only from its DoubleCheck wrapper.
 */
public class NotesModule {
    private Context context;
    private NotesTabActions notesTab;

    public NotesModule(NotesTabActions notesTab, Context context) {
        this.context = context;
        this.notesTab = notesTab;
    }

    public NotesRepository notesStore() {
        return new RealmNotesRepository();
    }
}
