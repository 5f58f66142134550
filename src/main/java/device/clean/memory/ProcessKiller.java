/*
 * Stops the processes of one app described by an IRGAppMemory record. It first asks the
 * ActivityManager to kill the package's background processes. Below Lollipop it also calls the
 * hidden forceStopPackage method by reflection. Finally it kills every nonzero pid in the record's
 * pid array. The ActivityManager is a shared static taken from the SDK context at class load, and
 * it is fetched again if it is null.
 */
package device.clean.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.telnevex.device.clean.memory.IRGAppMemory;

import app.core.SdkApplication;

import java.lang.reflect.Method;

/**
 * 进程结束器
 */

public class ProcessKiller {
    public static ActivityManager activityManager = (ActivityManager) SdkApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);

    /**
     * 强制结束进程
     */
    public static void killProcesses(IRGAppMemory appInfo) {
        if(activityManager == null) {
            activityManager = (ActivityManager) SdkApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        }
        activityManager.killBackgroundProcesses(appInfo.getPackageName());
        // 5.0以下通过反射调用forceStopPackage强制停止应用
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                // getDeclaredMethod throws rather than returning null when the method is absent,
                // and the empty catch keeps a failed reflective stop from skipping the pid loop
                // below.
                Method forceStopPackage = activityManager.getClass().getDeclaredMethod("forceStopPackage", String.class);
                if (forceStopPackage != null) {
                    forceStopPackage.setAccessible(true);
                    forceStopPackage.invoke(activityManager, appInfo.getPackageName());
                }
            } catch (Exception e) {
            }
        }
        try {
            if (appInfo.getPidArray() != null) {
                int[] pids = appInfo.getPidArray();
                for (int pid : pids) {
                    if (pid != 0) {
                        android.os.Process.killProcess(pid);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
