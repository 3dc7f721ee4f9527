/*
 * Records one call's audio to a file under the app's private storage and saves its details to
 * Realm when the service ends. onCreate fixes a timestamped output path, raises the voice-call
 * stream to full volume and starts recording. onStartCommand, which Android calls after onCreate,
 * stores the number from the intent's "number" extra. onDestroy stops the recorder before
 * saveRecording reads the duration, looks up a contact name and passes it all to the repository.
 */
package callutils.com.scimet.admin.callutils.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import callutils.com.scimet.admin.callutils.store.RealmRecordFileRepository;
import callutils.com.scimet.admin.callutils.helpers.ContactNameLookup;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RecorderService extends Service {

    File recordingDir;
    SharedPreferences preferences;
    AudioManager audioManager;
    boolean recording;
    String fileExtension;
    String phoneNumber;
    String outputFile;
    private boolean started;
    private boolean useAlternateSource;
    private MediaRecorder mediaRecorder;

    private String getRecordingDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(outputFile);
        // The metadata duration is in milliseconds and integer division truncates it: 65400 ms
        // becomes 65 seconds, which formatElapsedTime renders as "01:05".
        long seconds = Long.parseLong
                (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        try {
            retriever.release();
        } catch (IOException e) {
            // SDK 29 on declares IOException here; the duration is already read.
        }

        return DateUtils.formatElapsedTime(seconds);
    }

    private void saveRecording() {
        Realm.init(getApplicationContext());
        // Realm.init must run before getInstance; deleteRealmIfMigrationNeeded drops all stored
        // data on a schema change instead of migrating it.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());

        // Hours and minutes, then day and month, with no year.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm, dd/MM");
        String currentDateandTime = sdf.format(Calendar.getInstance().getTime());

        String number = phoneNumber;
        String summary = null;

        // Falling back to the number means name is never null whenever number is not.
        String name = ContactNameLookup.lookupContactName(getApplicationContext(), number, getContentResolver());
        if (name == null) {
            name = number;
        }

        // The number arrives only through onStartCommand; without it nothing is saved, though the
        // audio file stays on disk. Nothing is saved either when no recording started, since
        // there is then no audio file to read the duration from.
        if (number != null && recording) {
            RealmRecordFileRepository repository = new RealmRecordFileRepository();
            repository.saveRecord(number, currentDateandTime, name, getRecordingDuration(), summary, outputFile, realm);
        }
    }

    /**
     * VOICE_CALL is tried first. A failed prepare is only logged, and the start that follows then
     * throws, which leads into the fallback below.
     */
    void startRecording() {
        mediaRecorder = new MediaRecorder();

        if (useAlternateSource) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        } else {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
        }
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        mediaRecorder.setOutputFile(outputFile);

        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            mediaRecorder.start();
            recording = true;
            started = true;
        } catch (Exception e) {
            // The failed recorder is released before the retry builds a new one.
            mediaRecorder.release();
            // Fall back to the alternate audio source once
            if (!useAlternateSource) {
                // Setting the flag before the recursive call stops the retry from retrying again.
                // If the second start also fails, recording stays false, so onDestroy skips
                // stopping and saving.
                useAlternateSource = true;
                startRecording();
            }
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        fileExtension = "." + preferences.getString("recorder_file_format", "amr");

        recordingDir =
                new File(getFilesDir(), "CUAudio");

        if (!recordingDir.exists()) {
            recordingDir.mkdirs();
        }

        // For example, getFilesDir()/CUAudio/<millis>.amr. Because the path is fixed here, each
        // service instance writes exactly one file.
        outputFile = recordingDir + File.separator + String.valueOf(System.currentTimeMillis()) + fileExtension;

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);

        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max, 0);

        if (!started) {
            startRecording();
        }
    }

    @Override
    public void onDestroy() {
        // MediaRecorder.stop throws if the recorder never started, so it is called only after a
        // successful start.
        if (recording) {
            mediaRecorder.stop();
            mediaRecorder.release();
        }

        // This runs after stop and release so that the file is complete before its duration is
        // read.
        saveRecording();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // Any NullPointerException from a null intent (possible when START_STICKY restarts the
            // service), missing extras or a missing "number" is caught, and phoneNumber keeps its
            // previous value.
            phoneNumber = intent.getExtras()
                    .get("number").toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

}
