package com.valravan.cn.ui.phonetest;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Debug;

import com.telnevex.device.clean.memory.MemoryService;
import com.telnevex.device.clean.memory.MemoryServiceImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's process table for the boost tests: Robolectric keeps the running processes, this
 * adds each process's memory (total PSS) and records every package asked to be killed; a killed
 * package's processes leave the table and their memory becomes free.
 */
@Implements(ActivityManager.class)
public class ProcessTableShadow extends ShadowActivityManager {
    public static final Map<Integer, Integer> pssKbByPid = new HashMap<>();
    public static final List<String> killedPackages = Collections.synchronizedList(new ArrayList<String>());
    public static final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            Integer pss = pssKbByPid.get(pids[i]);
            infos[i].otherPss = pss == null ? 0 : pss;
        }
        return infos;
    }

    @Override
    @Implementation
    protected void killBackgroundProcesses(String packageName) {
        synchronized (ProcessTableShadow.class) { // the app kills from several threads; the table is static
            killedPackages.add(packageName);
            super.killBackgroundProcesses(packageName);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            getMemoryInfo(info);
            for (Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator(); it.hasNext(); ) {
                ActivityManager.RunningAppProcessInfo process = it.next();
                if (Arrays.asList(process.pkgList).contains(packageName)) {
                    info.availMem += pssKbByPid.get(process.pid) * 1024L;
                    it.remove();
                }
            }
            setMemoryInfo(info);
            setProcesses(processes);
        }
    }

    /** Installs a user app whose one process (named after the package) uses pssKb. */
    public static void runApp(String packageName, int pid, int pssKb) {
        runProcess(packageName, pid, pssKb, packageName);
    }

    /** A process named processName shared by the given packages, each installed as a user app. */
    public static void runProcess(String processName, int pid, int pssKb, String... packages) {
        Context context = RuntimeEnvironment.getApplication();
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
            shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xFF000000 | pkg.hashCode()));
        }
        addProcess(processName, pid, pssKb, packages);
    }

    /** This app's own process (its package is already installed). */
    public static void runOwnProcess(int pid, int pssKb) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        addProcess(pkg, pid, pssKb, pkg);
    }

    private static void addProcess(String processName, int pid, int pssKb, String... packages) {
        Context context = RuntimeEnvironment.getApplication();
        processes.add(new ActivityManager.RunningAppProcessInfo(processName, pid, packages));
        pssKbByPid.put(pid, pssKb);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(processes);
    }

    /** Lets the agents' bindService reach the real MemoryService binder. */
    public static void serveMemoryService() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(context, MemoryService.class), new ComponentName(context, MemoryService.class),
                new MemoryService().onBind(null));
    }

    public static void clear() {
        pssKbByPid.clear();
        killedPackages.clear();
        processes.clear();
    }
}
