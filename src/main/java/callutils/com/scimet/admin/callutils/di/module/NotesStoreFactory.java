/*
 * Calls NotesModule.notesStore on every get, which builds a new RealmNotesRepository each time.
 * The notes graph wraps this factory in DoubleCheck to keep one repository per subcomponent.
 */
package callutils.com.scimet.admin.callutils.di.module;

import callutils.com.scimet.admin.callutils.store.NotesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotesStoreFactory implements Factory {
    private final NotesModule notesModule;

    public NotesStoreFactory(NotesModule notesModule) {
        assert notesModule != null;
        this.notesModule = notesModule;
    }

    public static Factory<NotesRepository> create(NotesModule notesModule) {
        return new NotesStoreFactory(notesModule);
    }

    public NotesRepository provide() {
        // A null from notesStore throws NullPointerException with this message.
        return Preconditions.checkNotNull(notesModule.notesStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return provide();
    }
}
