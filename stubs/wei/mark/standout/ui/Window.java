/*
 * Stand-in for StandOut's window view (wei.mark.standout.ui.Window), which no registry here
 * serves: the frame that holds one floating window's views and is added to the WindowManager.
 */
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class Window extends FrameLayout {

    public Window(Context context) {
        super(context);
    }
}
