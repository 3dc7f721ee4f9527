/*
 * Stand-in for StandOut's window flags (wei.mark.standout.constants.StandOutFlags), which no
 * registry here serves: the four bits PopupDialog combines in getFlags. The stand-in shows one
 * window with the app's own title bar at the place getParams gives and never moves it, so none
 * of these changes what it does.
 */
package wei.mark.standout.constants;

public class StandOutFlags {

    /** The window wears a system frame (the app's popup layout carries its own title bar). */
    public static final int FLAG_DECORATION_SYSTEM = 1;

    /** The window cannot be dragged by its frame. */
    public static final int FLAG_DECORATION_MOVE_DISABLE = 1 << 4;

    /** A touch brings the window in front of the service's other windows. */
    public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH = 1 << 7;

    /** A tap brings the window in front of the service's other windows. */
    public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TAP = 1 << 8;
}
