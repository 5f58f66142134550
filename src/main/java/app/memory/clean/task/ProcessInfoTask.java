/*
 * Background task that fills in measurements for one IRGAppMemory. The memory size comes from the
 * per-process PSS that ActivityManager reports, weighted per pid. The main process's launch time
 * is the start-time field of /proc/<pid>/stat divided by the system clock tick rate. The tick rate
 * comes from Os.sysconf on Lollipop and later, and otherwise from a sysconf method found by
 * reflection on the os object of libcore.io.Libcore; that object and the looked-up methods live in
 * static fields shared by all tasks. If filling throws, the item is still returned with whatever
 * was set before the exception.
 */
package app.memory.clean.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.system.Os;

import androidx.annotation.NonNull;

import com.telnevex.device.clean.memory.IRGAppMemory;

import app.core.SdkApplication;
import device.info.common.task.AsyncScanTask;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ProcessInfoTask extends AsyncScanTask<IRGAppMemory, Void, IRGAppMemory> {

    /**
     * Resolved on the first reflective lookup and reused after that; it is also the receiver
     * passed to each reflective invoke.
     */
    public static Object osInstance = null;
    public static final HashMap<String, Method> methodCache = new HashMap<String, Method>();

    public static Method getOsMethod(String methodName) {
        // Locking on the cache guards both methodCache and the lazy setup of osInstance.
        synchronized (methodCache) {
            Method method = methodCache.get(methodName);
            if (method == null) {
                try {
                    if (osInstance == null) {
                        final Class<?> libcoreClass = Class.forName("libcore.io.Libcore");
                        final Field osField = libcoreClass.getDeclaredField("os");
                        osField.setAccessible(true);
                        osInstance = osField.get(null);
                    }
                    if (osInstance == null) {
                        return method;
                    }
                    Class<?> osClass = osInstance.getClass();
                    // The first public method with the given name wins, so when a name is
                    // overloaded the one picked depends on the order getMethods returns.
                    for (Method m : osClass.getMethods()) {
                        if (methodName.equals(m.getName())) {
                            method = m;
                            try {
                                m.setAccessible(true);
                                methodCache.put(methodName, method);
                            } catch (Exception e) {
                                // the method is still returned, just not cached
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any reflection failure returns null and caches nothing, so the lookup is
                    // tried again on the next call.
                    method = null;
                }
            }
            return method;
        }
    }

    public ProcessInfoTask(@NonNull TaskCallback<Void, IRGAppMemory> callback) {
        super(callback);
    }

    public static long readProcessStartTime(int pid) {
        // Stays 0 when the file cannot be read or parsed, and fillLaunchTime accepts 0 as a valid
        // start time.
        long startTime = 0;
        // read stat file
        BufferedReader bufferedReader = null;
        InputStream inputStream = null;
        InputStreamReader streamReader = null;
        try {
            inputStream = new FileInputStream("/proc/" + pid + "/stat");
            streamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(streamReader);
            String str = "";
            while ((str = bufferedReader.readLine()) != null) {
                // Fields are split on single spaces, and index 21 is the 22nd field, which in the
                // Linux stat layout is the process start time in clock ticks after boot; if
                // several lines match, the last one wins.
                String[] strArray = str.trim().split(" ");
                if (strArray != null && strArray.length >= 22) {
                    startTime = Long.valueOf(strArray[21]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the others
            // be closed.
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (streamReader != null) {
                    streamReader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return startTime;
    }

    /**
     * get sc_clk set (units of Hz).
     * @return sc_clk_tck (units of Hz)
     */
    public static long getClockTicks() {
        long clockTicks;
        // Both branches request the same sysconf name; only how it is reached depends on the
        // platform level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            clockTicks = Os.sysconf(6); // _SC_CLK_TCK
        }
        else {
            Method sysconf = getOsMethod("sysconf");
            if (sysconf == null) {
                // -1 marks the tick rate as unknown, and fillLaunchTime then stores -1 as the
                // launch time.
                return -1;
            }
            Object res = null;
            try {
                res = sysconf.invoke(osInstance, 6); // _SC_CLK_TCK
                if (res == null) {
                    return -1;
                }
                clockTicks = (Long) res;
            } catch (Throwable ignored) {
                return -1;
            }
        }
        return clockTicks;
    }

    @Override
    public IRGAppMemory doInBackground(IRGAppMemory... memories) {
        IRGAppMemory memory = null;
        if (memories != null && memories.length > 0) {
            memory = memories[0];
        }

        // A task that is no longer running hands back the item unchanged.
        if (!isRunning()) {
            return memory;
        }
        if (memory != null) {
            try {
                // Size is filled before launch time, so if measuring size throws, the launch time
                // is left as it was.
                fillMemorySize(memory);
                fillLaunchTime(memory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return memory;
    }

    public final IRGAppMemory fillLaunchTime(IRGAppMemory item) {
        int pid = item.getMainPid();
        // A main pid of -1 falls back to the first entry of the pid array; if that array is empty
        // too, pid -1 is read, the read fails, and the start time becomes 0.
        if (pid == -1) {
            int[] pids = item.getPidArray();
            if (pids != null && pids.length > 0) {
                pid = pids[0];
            }
        }
        long kernelStartTime = readProcessStartTime(pid);
        long clockTicks = getClockTicks();
        // Ticks are divided before scaling, so the result is whole seconds expressed in
        // milliseconds; for example, 12345 ticks at 100 Hz gives 123, then 123000.
        long startTime = kernelStartTime >= 0 && clockTicks > 0 ? 1000 * (kernelStartTime / clockTicks) : -1;
        item.setMainProcessLaunchTime(startTime);
        return item;
    }

    public final IRGAppMemory fillMemorySize(IRGAppMemory item) {
        ActivityManager am = ((ActivityManager)SdkApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE));
        int[] pids = item.getPidArray();
        double[] pidMemoryWeight = item.getPidMemoryWeightArray();
        int memorySize = 0;
        // The weight array must be at least as long as the pid array.
        for (int i = 0; i < pids.length; i++) {
            Debug.MemoryInfo pidInfo = am.getProcessMemoryInfo(new int[] { pids[i] })[0];
            double weight = pidMemoryWeight[i];
            // The compound assignment casts the running sum back to int after each add; for
            // example, 0 + 2001 × 0.5 gives 1000.
            memorySize += pidInfo.getTotalPss() * weight;
        }
        // The stored size is therefore in bytes; for example, 1000 kB becomes 1024000.
        item.setSize(memorySize * 1024); // total PSS is in kB
        return item;
    }

}
