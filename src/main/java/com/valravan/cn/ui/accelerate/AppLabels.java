package com.valravan.cn.ui.accelerate;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.valravan.cn.WifiApplication;

/**
 * Looks installed apps up by package name for the junk rows.
 */
public class AppLabels {

    public static boolean isInstalled(String packageName) {
        try {
            WifiApplication.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The app's label, or the package name when it is not installed.
     */
    public static String getLabel(String packageName) {
        PackageManager pm = WifiApplication.getContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
