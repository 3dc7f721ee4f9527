package callutils.com.scimet.admin.callutils.broadcastreceivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.NotificationCompat;

import callutils.com.scimet.admin.callutils.helpers.CallRecorder;
import callutils.com.scimet.admin.callutils.views.MainActivity;

import callutilspro.com.scimet.admin.callutilspro.R;

/**
 * This broadcast receiver stops the current call recording and shows a notification saying that the call was recorded
 */
public class StopRecorder extends BroadcastReceiver {

    /**
     * Stops the recording first, then posts the notification saying the call was recorded.
     */
    @Override
    public void onReceive(Context context, android.content.Intent intent) {
        CallRecorder.stopRecording(context);
        showRecordingNotification(context);
    }

    public static void cancelRecordingNotification(Context context)
    {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(666);
    }

    public static void showRecordingNotification(Context context)
    {
        // Clears an earlier recording notification before the new one is posted.
        cancelRecordingNotification(context);

        //Launch the app when the notification is tapped
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, MainActivity.class);
        // The extra lets MainActivity tell it was opened from this notification.
        intent.putExtra("FROMRECORDINGNOTIFICATION", true);
        // FLAG_UPDATE_CURRENT reuses the pending intent with request code 0 and replaces its
        // extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A fixed id makes each new notification replace the last one instead of adding another.
        // It is the id cancelRecordingNotification cancels, shared with the in-progress one.
        final int NOTIFICATION_ID = 666;
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        notificationManager.notify(NOTIFICATION_ID,
                new NotificationCompat.Builder(context)
                        .setContentIntent(contentIntent)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.call_recorded))
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_keyboard_voice_black_24dp)
                        .setLargeIcon(largeIcon)
                        .build());
    }
}
