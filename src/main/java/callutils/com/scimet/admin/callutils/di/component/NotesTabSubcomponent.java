/*
 * Notes-tab graph contract: it injects a NotesTab.
 */
package callutils.com.scimet.admin.callutils.di.component;

import callutils.com.scimet.admin.callutils.views.fragments.NotesTab;

public interface NotesTabSubcomponent {
    void injectNotesTab(NotesTab target);
}
