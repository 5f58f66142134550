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
        String str1 = "/proc/meminfo";
        String str2;
        String[] arrayOfString;
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            str2 = localBufferedReader.readLine();

            arrayOfString = str2.split("\\s+");

            initial_memory = Long.valueOf(arrayOfString[1]).longValue() * 1024;
            localBufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initial_memory;
    }
}
