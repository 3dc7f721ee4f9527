package callutils.com.scimet.admin.callutils.di.module;

import android.content.Context;

import callutils.com.scimet.admin.callutils.store.RecordFileRepository;
import callutils.com.scimet.admin.callutils.store.RealmRecordFileRepository;
import callutils.com.scimet.admin.callutils.views.fragments.RecorderTabActions;

/**
 * recorderStore builds a new RealmRecordFileRepository on each call. One instance per recorder
 * subcomponent comes only from its DoubleCheck wrapper.
 */
public class RecorderModule {
    private Context context;
    private RecorderTabActions recorderTab;

    public RecorderModule(RecorderTabActions recorderTab, Context context) {
        this.context = context;
        this.recorderTab = recorderTab;
    }

    public RecordFileRepository recorderStore() {
        return new RealmRecordFileRepository();
    }
}
