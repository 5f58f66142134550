package device.info.core.common.app;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.telnevex.device.clean.memory.IRGAppMemory;
import com.telnevex.device.common.AppInfoProvider;
import com.telnevex.device.common.IRGAppFilter;

import app.core.SdkApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The installed apps the filter lets through that have running processes, each with its pids.
 * This app itself is never listed.
 */
public class AppMemoryQuery {

    @NonNull
    public static <T extends IRGAppMemory> List<T> query(Class<T> cls, IRGAppFilter filter) {
        Context context = SdkApplication.getContext();
        Map<String, T> apps = new HashMap<>();
        for (T app : AppInfoProvider.getApps(cls, filter)) {
            apps.put(app.getPackageName(), app);
        }
        List<T> running = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return running;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            String[] pkgList = process.pkgList;
            if (pkgList == null || pkgList.length == 0) {
                pkgList = new String[]{process.processName};
            }
            double weight = 1.0 / pkgList.length;
            for (String pkg : pkgList) {
                T app = apps.get(pkg);
                if (app == null || context.getPackageName().equals(pkg)) {
                    continue;
                }
                if (app.getPidArray().length == 0) {
                    running.add(app);
                }
                app.addPid(process.pid, weight, pkg.equals(process.processName));
            }
        }
        return running;
    }
}
