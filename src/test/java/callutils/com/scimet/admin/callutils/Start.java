/*
 * Boots the app the way a launcher tap would and dumps the resulting view tree as text: start
 * resolves the launcher activity, drives it to resumed, drains the main looper, then print walks
 * the decor view; a PNG snapshot is added only under native graphics.
 */
package callutils.com.scimet.admin.callutils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): launches the app's launcher activity through the manifest's
 * launcher intent inside Robolectric, which plays the phone, and prints what the screen shows.
 * Where Robolectric's native graphics load (x86_64), it also saves target/start.png.
 * Not a test: surefire does not pick it up; `mvn exec:exec` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The activity class comes from the manifest's launcher entry, so changing the launcher
        // activity needs no edit here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so layout and menus exist
        // before anything is printed.
        AppCompatActivity activity = (AppCompatActivity) Robolectric
                .buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch)
                .setup().get();
        // Runs work posted to the main thread during startup so the dump reflects it.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        System.out.println("action bar: " + activity.getSupportActionBar().getTitle());
        print(activity.getWindow().getDecorView(), "");
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out width and height, and draw paints the
            // whole tree into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + png.getAbsolutePath());
        }
    }

    /** Prints the visible tabs, texts and list rows, indented by depth. */
    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // Tabs print on one line with the selected one in brackets, e.g. titles A, B, C
                // with position 1 selected give "tabs: A [B] C"; the tab strip's children are not
                // visited.
                titles.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                        .append(i == tabs.getSelectedTabPosition() ? "]" : "");
            }
            System.out.println(indent + "tabs:" + titles);
            return;
        }
        if (view instanceof RecyclerView) {
            // A list prints only its adapter's row count; its child rows are still walked below,
            // as it is a ViewGroup.
            System.out.println(indent + "list: " + ((RecyclerView) view).getAdapter().getItemCount() + " rows");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
