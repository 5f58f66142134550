/*
 * Shows a DialogFragment under a fixed tag, but only while the activity is still alive.
 */
package app.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Build;

public class DialogUtils {
    public static void showDialogFragment(Activity activity, DialogFragment dialogFragment) {
        if (activity == null || activity.isFinishing()) return;
        // isDestroyed exists only from API 17, so older versions rely on the finishing check
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                return;
            }
        }
        dialogFragment.show(activity.getFragmentManager().beginTransaction(),
                "dialog_fragment");
    }
}
