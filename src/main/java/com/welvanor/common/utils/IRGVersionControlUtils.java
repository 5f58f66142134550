/*
 * Static helpers that read the app's version code and name from PackageManager, return the OS
 * release string, and turn a dotted version string into one comparable long. The no-argument
 * overloads delegate to the Context-taking ones, passing the context from
 * SdkApplication.getContext().
 */
package com.welvanor.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import app.core.SdkApplication;

public class IRGVersionControlUtils {
    /**
     * 获取应用版本号
     *
     * @return 应用的整形版本号 如果context为空或异常则返回-1
     */
    public static int getAppVersionCode() {
        return getAppVersionCode(SdkApplication.getContext());
    }

    /**
     * 获取应用版本号
     *
     * @return 应用的整形版本号 如果context为空或异常则返回-1
     */
    public static int getAppVersionCode(Context context) {
        if (context == null) {
            return -1;
        }
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        try {
            // Flag 0 requests no extra package details; if the package is not found the result
            // stays -1.
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用版本名称
     *
     * @return 应用的字符串版本号 如果context为空或异常则返回null
     */
    public static String getAppVersionName() {
        return getAppVersionName(SdkApplication.getContext());
    }

    /**
     * 获取应用版本名称
     *
     * @return 应用的字符串版本号 如果context为空或异常则返回null
     */
    public static String getAppVersionName(Context context) {
        if (context == null) {
            return null;
        }
        String versionName = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pkgInfo.versionName;
            // An empty version name is returned as null, the same as a missing one.
            if (versionName == null || versionName.length() <= 0) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取系统版本号
     */
    public static String getOSVersionCode() {
        // This is the release string, not the numeric API level.
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Note:
     * 根据versionCode里面的每组数字最大位数是3位,
     */
    public static long valueOf(String versionStr) {
        // Packs the first three dot-separated parts into one long with three decimal digits each,
        // so "1.2.3" gives 1,000,000,000 + 2,000,000 + 3,000 = 1,002,003,000. Fewer than three
        // parts gives 0, and parts after the third are ignored.
        if (TextUtils.isEmpty(versionStr)) {
            return 0;
        }

        String[] numsStr = versionStr.split("[.]");
        if (numsStr.length < 3) {
            return 0;
        }
        for (int i = 0; i < 3; i++) {
            // A part longer than three characters keeps only its first three, so "1.2.1234" is
            // read as 1.2.123.
            if (numsStr[i].length() > 3) {
                numsStr[i] = numsStr[i].substring(0, 3);
            }
        }

        long totalVersion = 0;
        // The 1000L makes this product a long; the next two stay within int, since they reach at
        // most 999,000,000. A non-numeric part makes Integer.valueOf throw NumberFormatException,
        // which is not caught here.
        totalVersion += Integer.valueOf(numsStr[0]) * 1000L * 1000 * 1000;
        totalVersion += Integer.valueOf(numsStr[1]) * 1000 * 1000;
        totalVersion += Integer.valueOf(numsStr[2]) * 1000;
        return totalVersion;
    }
}
