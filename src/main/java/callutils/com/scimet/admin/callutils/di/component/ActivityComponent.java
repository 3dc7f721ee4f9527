/*
 * Activity-level graph contract: it injects the two activities and creates one subcomponent per
 * tab from a module the caller supplies, so that each tab graph reuses this graph's providers.
 */
package callutils.com.scimet.admin.callutils.di.component;

import callutils.com.scimet.admin.callutils.di.module.BlockerTabModule;
import callutils.com.scimet.admin.callutils.di.module.NotesModule;
import callutils.com.scimet.admin.callutils.di.module.RecorderModule;
import callutils.com.scimet.admin.callutils.views.LogsActivity;
import callutils.com.scimet.admin.callutils.views.MainActivity;

public interface ActivityComponent {
    void injectLogsActivity(LogsActivity target);
    void injectMainActivity(MainActivity target);
    RecorderTabSubcomponent recorderTabSubcomponent(RecorderModule module);
    BlockerTabSubcomponent blockerTabSubcomponent(BlockerTabModule module);
    NotesTabSubcomponent notesTabSubcomponent(NotesModule module);
}
