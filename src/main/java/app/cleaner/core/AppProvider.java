package app.cleaner.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.List;

/**
 * Reads the installed apps once, so the screens a guide opens find them ready; refresh reads them again.
 */
public class AppProvider {
    private static List<ApplicationInfo> installedApps;

    public static synchronized void init(Context context, boolean refresh) {
        if (installedApps == null || refresh) {
            installedApps = context.getPackageManager().getInstalledApplications(0);
        }
    }
}
