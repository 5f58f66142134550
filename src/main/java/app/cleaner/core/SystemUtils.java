/*
 * Small device helpers that convert dp to pixels using the display density, check whether a
 * package is installed and check for a connected active network.
 */
package app.cleaner.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.valravan.cn.WifiApplication;

public class SystemUtils {

    public static int dpToPx(int dp) {
        Resources resources = WifiApplication.getContext().getResources();
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5, which rounds
        // to 28.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // The lookup throws for an unknown package, and the catch turns that into false.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) WifiApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = null;
        try {
            // A SecurityException leaves activeNetwork null, so the result is false.
            activeNetwork = cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
        }
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
