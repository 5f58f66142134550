package app.cleaner.core;

import android.os.Build;

import com.valravan.cn.WifiApplication;

import app.util.PermissionUtils;

/**
 * Whether the junk clean must first guide the user to grant storage access.
 */
public class PermissionChecker {

    /**
     * True on Android 6 and later while storage permission is missing.
     */
    public static boolean isRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasStoragePermission(WifiApplication.getContext());
    }
}
