/*
 * Tests call recording end to end. An answered call with auto_record on starts RecorderService
 * with the caller's number. The service posts notification 666 whose first action targets
 * StopRecorder. Firing that action stops the service and changes the notification text. Destroying
 * the service saves a RecordFileDetails row. The second test checks guards for missing
 * permissions, an already running or stopped recorder, a null restart intent and a MediaRecorder
 * whose start throws. The running helper controls what ActivityManager reports, which is what the
 * start and stop guards are tested against.
 */
package callutils.com.scimet.admin.callutils.services;

import callutils.com.scimet.admin.callutils.FakeProvider;
import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.Collections;

import callutils.com.scimet.admin.callutils.broadcastreceivers.StopRecorder;
import callutils.com.scimet.admin.callutils.helpers.CallRecorder;
import callutils.com.scimet.admin.callutils.models.RecordFileDetails;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    RealmConfiguration config = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);


    @Before
    public void reset() {
        Realm.deleteRealm(config);
        // Every contacts query returns an empty cursor with number, name and id columns, so no
        // number resolves to a contact.
        FakeProvider.serve(u -> FakeProvider.rows(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}), ContactsContract.AUTHORITY);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
    }

    void phoneState(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234"));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sets the list of running services that ActivityManager reports: either RecorderService alone
     * or nothing.
     */
    void running(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, RecorderService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.emptyList());
    }

    void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void answeredCallIsRecordedStoppedAndSaved() throws Exception {
        grant();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_record", true).commit();
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        // Drops any services started while ringing, so only the starts caused by OFFHOOK are
        // inspected.
        shadowOf(app).clearStartedServices();
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);

        Intent start = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> RecorderService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        assertEquals("5551234", start.getStringExtra("number"));
        // Builds the service with the captured intent and runs onStartCommand with flags 0 and
        // start id 1.
        ServiceController<RecorderService> controller = Robolectric.buildService(RecorderService.class, start).create().startCommand(0, 1);
        RecorderService service = controller.get();
        // Gives the output file a known duration: 65000 ms is 65 s, which the saved row must
        // format as "01:05".
        ShadowMediaMetadataRetriever.addMetadata(service.outputFile, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");

        Notification recording = shadowOf(notifications).getNotification(666);
        Intent stop = shadowOf(recording.actions[0].actionIntent).getSavedIntent();
        assertEquals(StopRecorder.class.getName(), stop.getComponent().getClassName());
        // The service must be reported as running, or stopping it is expected to do nothing.
        running(true);
        recording.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(RecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Notification 666 is reused, so its text now reads call_recorded instead of the recording
        // state.
        assertEquals(app.getString(callutilspro.com.scimet.admin.callutilspro.R.string.call_recorded),
                shadowOf(shadowOf(notifications).getNotification(666)).getContentText());

        // Destroying the service is what writes the row checked below.
        controller.destroy();
        RecordFileDetails row = Realm.getInstance(config).where(RecordFileDetails.class).findFirst();
        assertEquals("01:05", row.getDuration());
        assertEquals("5551234", row.getNumber());
        assertEquals(service.outputFile, row.getFileName());

        // The next recording clears the "call recorded" notification.
        running(false);
        CallRecorder.startRecording(app, "5551234", com.tbruyelle.rxpermissions2.RxPermissions.getInstance(app));
        assertEquals(1, shadowOf(notifications).size());
    }

    /**
     * Shadow whose start throws IllegalStateException. The Config annotation applies it only to
     * recordingGuards.
     */
    @Implements(MediaRecorder.class)
    public static class FailingStart extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            throw new IllegalStateException();
        }
    }

    @Test
    @Config(shadows = FailingStart.class)
    public void recordingGuards() {
        // Called before any permission is granted.
        CallRecorder.startRecording(app, "1", com.tbruyelle.rxpermissions2.RxPermissions.getInstance(app));
        grant();
        running(true);
        // Called with permissions granted but with the recorder reported as running. The null
        // check below covers both calls.
        CallRecorder.startRecording(app, "1", com.tbruyelle.rxpermissions2.RxPermissions.getInstance(app));
        assertNull(shadowOf(app).getNextStartedService());
        running(false);
        // Stopping while nothing is reported running must stop no service and post no
        // notification.
        CallRecorder.stopRecording(app);
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals(0, shadowOf(notifications).size());
        ServiceController<RecorderService> restarted = Robolectric.buildService(RecorderService.class).create();
        // A null intent, as on a restart, must be handled without throwing, and the service must
        // still be destroyable.
        restarted.get().onStartCommand(null, 0, 2);
        restarted.destroy();
        // Neither audio source starts: the number is known but there is no recording to save.
        Robolectric.buildService(RecorderService.class, new Intent().putExtra("number", "5551234")).create().startCommand(0, 3).destroy();
        assertEquals(0, Realm.getInstance(config).where(RecordFileDetails.class).findAll().size());
    }
}
