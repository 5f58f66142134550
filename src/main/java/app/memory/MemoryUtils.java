package app.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.valravan.cn.WifiApplication;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils {
    public static long getAvailMemory() {
        return queryAvailableMemory();
    }

    /**
     * Returns the system's current available memory in bytes from ActivityManager. getAvailMemory
     * returns the same value.
     */
    public static long queryAvailableMemory() {
        ActivityManager am = (ActivityManager) WifiApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Gives total RAM in bytes from the first /proc/meminfo line. For example, "MemTotal: 3882456
     * kB" splits so index 1 is 3882456, and times 1024 that is 3975634944. Any failure, including
     * an empty file, returns 0.
     */
    public static long getTotalMemory() {
        String firstLine;
        String[] fields;
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            firstLine = reader.readLine();

            fields = firstLine.split("\\s+");

            totalMemory = Long.valueOf(fields[1]).longValue() * 1024;
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalMemory;
    }
}
