/*
 * Stand-in for StandOut (wei.mark.standout.StandOutWindow), which no registry here serves: a
 * service that shows one floating window. show() starts it with the window id and the number;
 * on that start it inflates the app's popup layout (R.layout.popup_window), hands it to
 * createAndAttachView, adds it to the WindowManager as an overlay placed from getParams, and
 * posts an ongoing notification that closes it. onDestroy removes both.
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import callutilspro.com.scimet.admin.callutilspro.R;
import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

    private static final String ACTION_CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";
    private static final String EXTRA_ID = "id";
    private static final String CHANNEL_ID = "standout";

    private Window window;
    private int windowId;

    /** Starts the service, which shows window id for the number (the "number" extra). */
    public static void show(Context context, Class<? extends StandOutWindow> cls, int id, String number) {
        context.startService(new Intent(context, cls).putExtra(EXTRA_ID, id).putExtra("number", number));
    }

    /** An intent that, started as a service, closes the window and stops the service. */
    public static Intent getCloseAllIntent(Context context, Class<? extends StandOutWindow> cls) {
        return new Intent(context, cls).setAction(ACTION_CLOSE_ALL);
    }

    public abstract String getAppName();

    public abstract int getAppIcon();

    /** StandOutFlags bits for window id (none of them changes the stand-in's one window). */
    public abstract int getFlags(int id);

    public abstract StandOutLayoutParams getParams(int id, Window window);

    public abstract String getPersistentNotificationTitle(int id);

    public abstract String getPersistentNotificationMessage(int id);

    public abstract Intent getPersistentNotificationIntent(int id);

    /** Sets up the inflated popup layout of window id. */
    public abstract void createAndAttachView(int id, RelativeLayout frame);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_CLOSE_ALL.equals(intent.getAction())) {
            stopSelf();
        } else if (window == null) {
            showWindow(intent == null ? 0 : intent.getIntExtra(EXTRA_ID, 0));
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (window != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
            window = null;
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(CHANNEL_ID, windowId);
        }
        super.onDestroy();
    }

    private void showWindow(int id) {
        windowId = id;
        window = new Window(this);
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(this, getApplicationInfo().theme));
        RelativeLayout frame = (RelativeLayout) inflater.inflate(R.layout.popup_window, window, false);
        window.addView(frame);
        createAndAttachView(id, frame);

        StandOutLayoutParams params = getParams(id, window);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        params.x = place(params.x, params.width, metrics.widthPixels);
        params.y = place(params.y, params.height, metrics.heightPixels);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, params);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getAppName(), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(getAppIcon())
                .setContentTitle(getPersistentNotificationTitle(id))
                .setContentText(getPersistentNotificationMessage(id))
                .setContentIntent(PendingIntent.getService(this, id, getPersistentNotificationIntent(id),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true);
        manager.notify(CHANNEL_ID, id, builder.build());
    }

    /** Integer.MIN_VALUE centres, Integer.MAX_VALUE is the far edge, any other is kept. */
    private static int place(int position, int size, int screen) {
        if (position == Integer.MIN_VALUE) {
            return (screen - size) / 2;
        }
        if (position == Integer.MAX_VALUE) {
            return screen - size;
        }
        return position;
    }

    /** Size and place of a window: x and y from the top left, measured in pixels. */
    public static class StandOutLayoutParams extends WindowManager.LayoutParams {

        public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos, int minWidth, int minHeight) {
            super(Math.max(w, minWidth), Math.max(h, minHeight),
                    Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
                    FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
            gravity = Gravity.TOP | Gravity.LEFT;
            x = xpos;
            y = ypos;
        }
    }
}
