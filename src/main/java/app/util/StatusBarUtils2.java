package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils2 {
    /**
     * Dark icons on a light status bar when dark is true, light icons otherwise (API 23 and up).
     */
    public static void setStatusBarStyle(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
