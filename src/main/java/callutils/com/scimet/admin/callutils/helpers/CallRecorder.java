/*
 * Starts and stops RecorderService for a call and manages the notification that goes with it.
 * startRecording does nothing while the service already runs or when a permission check fails;
 * otherwise it passes the number as the "number" extra and posts a notification whose stop action
 * broadcasts to StopRecorder. stopRecording does nothing unless the service is running.
 */
package callutils.com.scimet.admin.callutils.helpers;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import callutils.com.scimet.admin.callutils.broadcastreceivers.StopRecorder;
import callutils.com.scimet.admin.callutils.services.RecorderService;

import callutilspro.com.scimet.admin.callutilspro.R;

public class CallRecorder {

    public static void stopRecording(Context context){
        if (ServiceUtils.isServiceRunning(RecorderService.class, context)){
            Intent recorderService = new Intent(context, RecorderService.class);
            context.stopService(recorderService);
            StopRecorder.showRecordingNotification(context);
            Toast.makeText(context, R.string.call_recording_stopped, Toast.LENGTH_SHORT).show();
        }
    }

    public static void startRecording(Context context, String number, com.tbruyelle.rxpermissions2.RxPermissions permissions){
        if (!ServiceUtils.isServiceRunning(RecorderService.class, context)) {
            // The checks short-circuit in order, so the storage permissions are not requested once
            // RECORD_AUDIO fails, and all three must pass before anything starts.
            if (PermissionUtils.ensurePermission(Manifest.permission.RECORD_AUDIO, permissions) &&
                    PermissionUtils.ensurePermission(Manifest.permission.READ_EXTERNAL_STORAGE, permissions) &&
                    PermissionUtils.ensurePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions)) {

                Intent recorderService = new Intent(context, RecorderService.class);
                recorderService.putExtra("number", number);
                context.startService(recorderService);

                Toast.makeText(context, R.string.call_recording_started, Toast.LENGTH_SHORT).show();
                // Any earlier recording notification is cancelled through StopRecorder before the
                // new one is posted.
                StopRecorder.cancelRecordingNotification(context);
                showRecordingNotification(context);
            }
        }
    }

    private static void showRecordingNotification(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intentStopRecording = new Intent(context, StopRecorder.class);
        // Request code 0 and no flags; tapping the stop action sends a broadcast to StopRecorder
        // instead of opening an activity.
        PendingIntent piIntentStopRecording = PendingIntent.getBroadcast(context, 0, intentStopRecording, 0);

        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        NotificationCompat.Builder builder = new android.support.v7.app.NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_keyboard_voice_black_24dp)
                .setLargeIcon(bm)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.recording_in_progress)))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.recording_in_progress))
                .addAction(R.drawable.ic_stop_black_24dp,
                        context.getString(R.string.stop_recording), piIntentStopRecording)
                .setAutoCancel(true);
        // This id differs from the blocked-call notification's id, so both can be shown at once;
        // setAutoCancel removes it when tapped.
        notificationManager.notify(666, builder.build());
    }
}
