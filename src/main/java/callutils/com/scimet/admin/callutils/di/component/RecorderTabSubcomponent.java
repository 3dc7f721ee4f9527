/*
 * Recorder-tab graph contract: it injects a RecorderTab.
 */
package callutils.com.scimet.admin.callutils.di.component;

import callutils.com.scimet.admin.callutils.views.fragments.RecorderTab;

public interface RecorderTabSubcomponent {
    void injectRecorderTab(RecorderTab target);
}
