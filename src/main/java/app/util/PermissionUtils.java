/*
 * Answers the permission and setting checks the app needs: accessibility service state, overlay
 * drawing, storage access, background activity starts on some device brands, and whether a request
 * code has been asked before. The checks read system settings, a vendor content provider or hidden
 * app-op members through reflection. When a lookup fails, each check falls back to a fixed answer.
 * Request markers live in the "optimizer_permission" store, written by markPermissionRequested and
 * read by wasPermissionRequested.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import app.prefs.PreferenceStore;

import com.valravan.cn.WifiApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("WrongConstant")
public class PermissionUtils {

    /**
     * 本应用的无障碍服务是否已开启
     */
    public static boolean isAccessibilityEnabled() {
        int accessibilityEnabled = 0;
        try {
            // If the global setting is missing, the flag stays 0 and the method returns false
            // without reading the service list.
            accessibilityEnabled = Settings.Secure.getInt(
                    WifiApplication.getContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        if (accessibilityEnabled == 1) {
            String accessibilityService = Settings.Secure.getString(
                    WifiApplication.getContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            // The enabled services come back as one string of component names; a case-insensitive
            // substring search for this package name counts any of its services as on.
            return accessibilityService != null && accessibilityService.toLowerCase().contains(
                    WifiApplication.getContext().getPackageName().toLowerCase());
        }
        return false;
    }


    /**
     * Brands matched in the first branch use the app-op check and the brand in the second branch
     * uses the provider check; every other brand reports true.
     */
    public static boolean isBackgroundPopupAllowed() {
        if (Build.BRAND.equalsIgnoreCase("xiaomi") || Build.BRAND.equalsIgnoreCase("redmi")) {
            return isOpBackgroundAllowed();
        } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
            return isVivoBackgroundAllowed();
        } else {
            return true;
        }
    }

    public static boolean canDrawOverlays() {
        // Settings.canDrawOverlays exists only from API 23; below that the method returns true.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Settings.canDrawOverlays(WifiApplication.getContext()))
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static boolean wasPermissionRequested(int requestCode) {
        // Keys embed the request code, so code 3 reads PREF_KEY_PERMISSION_REQUEST_BEFORE_3; the
        // value is false until markPermissionRequested stores true for that code.
        return PreferenceStore.create(WifiApplication.getContext(), "optimizer_permission")
                .getBooleanInterProcess("PREF_KEY_PERMISSION_REQUEST_BEFORE_" + requestCode, false);
    }

    public static boolean hasStoragePermission(Context context) {
        // Only WRITE_EXTERNAL_STORAGE is checked.
        return (ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean isPermissionGranted() {
        // Returns true unconditionally, so isPermissionDenied always returns false.
        return true;
    }

    // vivo后台弹出界面权限
    public static boolean isVivoBackgroundAllowed() {
        // Parsing happens outside the try block, so a version string that is not a number throws
        // NumberFormatException to the caller; versions below 3.1 skip the query and report
        // allowed.
        float systemVersion = Float.parseFloat(VivoSystemUtils.getSystemVersion());
        if (systemVersion < 3.1F) return true;
        String pkgName = WifiApplication.getContext().getPackageName();
        final Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgName};
        try {
            // Queries the vendor permission provider for this package's row; a null cursor, an
            // empty result or any exception ends in false.
            Cursor cursor = WifiApplication.getContext().getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int currentStateIndex = cursor.getColumnIndex("currentstate");
                    int state = cursor.getInt(currentStateIndex);
                    cursor.close();
                /*
                  0 - allow
                  1 - deny
                 */
                    return state == 0;
                } else {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 判断小米后台弹出界面权限
    public static boolean isOpBackgroundAllowed() {
        // Below API 19 the method returns true without checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            return true;
        try {
            // checkOpNoThrow with an int op code and the OP_BACKGROUND_START_ACTIVITY field are
            // reached by reflection; if either is absent, the Throwable catch makes the method
            // return false.
            Class<?> clazz = Class.forName(AppOpsManager.class.getName());
            Class[] paramsClassArray = {int.class, int.class, String.class};
            Method method = clazz.getMethod("checkOpNoThrow", paramsClassArray);
            Field field = clazz.getDeclaredField("OP_BACKGROUND_START_ACTIVITY");
            // The field is static, so the object passed to get is ignored.
            int value = (int) field.get(Integer.class);
            AppOpsManager ops = (AppOpsManager) WifiApplication.getContext().getSystemService(Context.APP_OPS_SERVICE);
            // Outside a binder transaction, Binder.getCallingUid returns this process's own uid,
            // so the op is checked for this app.
            int mode = (int) method.invoke(ops, value, Binder.getCallingUid(), WifiApplication.getContext().getPackageName());
            String result = "check result = " + mode;
            // Only MODE_ALLOWED counts; ignored, errored and default modes all return false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable e) {
            e.printStackTrace();
            String error = "error = " + e;
        }
        return false;
    }

    public static boolean isPermissionDenied() {
        return !isPermissionGranted();
    }

    /**
     * Marks the request code so that later wasPermissionRequested calls for the same code return
     * true.
     */
    public static void markPermissionRequested(int requestCode) {
        PreferenceStore.create(WifiApplication.getContext(), "optimizer_permission")
                .putBooleanInterProcess("PREF_KEY_PERMISSION_REQUEST_BEFORE_" + requestCode, true);
    }

    public static void openUsageAccessSettings(Context context) {
        try {
            // A non-activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is
            // added in the other branch; a missing settings screen or a refused launch is caught
            // and only printed.
            if (context instanceof Activity) {
                context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } else {
                context.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }
}
