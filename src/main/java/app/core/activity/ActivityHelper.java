package app.core.activity;

import android.app.Activity;

/**
 * Shows or hides an activity's window.
 */
public class ActivityHelper {

    public static void hide(Activity activity) {
        setVisible(activity, false);
    }

    public static void setVisible(Activity activity, boolean visible) {
        if (activity != null) {
            activity.setVisible(visible);
        }
    }
}
