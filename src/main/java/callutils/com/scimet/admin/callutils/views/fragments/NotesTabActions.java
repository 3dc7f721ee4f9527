package callutils.com.scimet.admin.callutils.views.fragments;

/**
 * An empty marker interface.
 */

public interface NotesTabActions {
}
