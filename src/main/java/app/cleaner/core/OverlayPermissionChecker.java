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
        // From M on, overlay permission is read through Settings.canDrawOverlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(WifiApplication.getContext());
        } else if (Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")) {
            // 华为、荣耀机型直接视为已授权
            return true;
        } else {
            // Below M the checkOp call is made through reflection; any failure counts as not
            // granted.
            try {
                Object object = WifiApplication.getContext().getSystemService(Context.APP_OPS_SERVICE);
                if (object == null) {
                    return false;
                }
                Class localClass = object.getClass();
                Class[] arrayOfClass = new Class[3];
                arrayOfClass[0] = Integer.TYPE;
                arrayOfClass[1] = Integer.TYPE;
                arrayOfClass[2] = String.class;
                Method method1 = localClass.getMethod("checkOp", arrayOfClass);
                if (method1 == null) {
                    return false;
                }
                // Op code, calling uid and package name are passed in checkOp's parameter order.
                int op = 24;
                Object[] arrayOfObject1 = new Object[3];
                arrayOfObject1[0] = Integer.valueOf(op);
                // Outside a binder call this is the app's own uid.
                arrayOfObject1[1] = Integer.valueOf(Binder.getCallingUid());
                arrayOfObject1[2] = WifiApplication.getContext().getPackageName();
                int m = (Integer) method1.invoke(object, arrayOfObject1);
                // Mode 3 is accepted as well as MODE_ALLOWED.
                return m == AppOpsManager.MODE_ALLOWED || m == 3;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }
    }
}
