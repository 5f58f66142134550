/*
 * Reports whether the app may draw over other apps. From Android M it asks
 * Settings.canDrawOverlays, and on two device brands it answers true outright. On other older
 * devices it reads an app-op mode through reflection on AppOpsManager.
 */
package app.cleaner.core;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.valravan.cn.WifiApplication;

import java.lang.reflect.Method;

public class OverlayPermissionChecker {
    public static boolean hasOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(WifiApplication.getContext());
        } else if (Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")) {
            // 华为、荣耀机型直接视为已授权
            return true;
        } else {
            try {
                Object appOpsManager = WifiApplication.getContext().getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager == null) {
                    return false;
                }
                // Reflection finds the checkOp overload taking (int, int, String) by its parameter
                // types.
                Class appOpsClass = appOpsManager.getClass();
                Class[] paramTypes = new Class[3];
                paramTypes[0] = Integer.TYPE;
                paramTypes[1] = Integer.TYPE;
                paramTypes[2] = String.class;
                Method checkOp = appOpsClass.getMethod("checkOp", paramTypes);
                if (checkOp == null) {
                    return false;
                }
                int op = 24;
                Object[] args = new Object[3];
                args[0] = Integer.valueOf(op);
                // Outside an incoming binder call, Binder.getCallingUid returns this process's own
                // uid.
                args[1] = Integer.valueOf(Binder.getCallingUid());
                args[2] = WifiApplication.getContext().getPackageName();
                int mode = (Integer) checkOp.invoke(appOpsManager, args);
                // MODE_DEFAULT is accepted as well as MODE_ALLOWED.
                return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_DEFAULT;
            } catch (Exception ex) {
                // Any lookup, cast or invocation failure is logged and treated as not granted.
                ex.printStackTrace();
            }
            return false;
        }
    }
}
