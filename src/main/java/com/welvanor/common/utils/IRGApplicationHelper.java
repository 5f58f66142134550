/*
 * Holds the app-wide Application and config file name, and tracks the first, last and current
 * launch records. Each record is stored as JSON in a SharedPreferences file named per process.
 * init calls initLaunchInfo once per process. initLaunchInfo migrates older preferences, repairs a
 * half-missing pair of records, builds the current record and advances the launch counter. The
 * launch getters return null until initLaunchInfo has run.
 */
package com.welvanor.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.SdkApplication;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android Application 初始化工具 <br/>
 */
public class IRGApplicationHelper {

    private static boolean isInit = false;
    private static String configFileName = "";

    public static final String KEY_PREF_FIRST_LAUNCH_INFO = "irg.app.application.first_launch_info";
    public static final String KEY_PREF_LAST_LAUNCH_INFO = "irg.app.application.last_launch_info";
    private static Application application;
    private static IRGLaunchInfo currentLaunchInfo;
    private static IRGLaunchInfo firstLaunchInfo;
    private static IRGLaunchInfo lastLaunchInfo;

    /**
     * One launch record; toString and parseFromString convert it to and from the JSON kept in
     * preferences.
     */
    public static class IRGLaunchInfo {
        public int launchId;
        public int appVersionCode;
        public String appVersionName;
        public String osVersion;

        private static String KEY_LAUNCH_ID = "launchId";
        private static String KEY_APP_VERSION_CODE = "appVersionCode";
        private static String KEY_APP_VERSION_NAME = "appVersion";
        private static String KEY_OS_VERSION = "osVersion";

        /**
         * Returns null for a null or empty string, malformed JSON, or a missing launchId,
         * appVersion or osVersion. appVersionCode is optional and defaults to -1, so records
         * stored without it still parse.
         */
        public static IRGLaunchInfo parseFromString(String infoStr) {
            IRGLaunchInfo info = null;

            if (!TextUtils.isEmpty(infoStr)) {
                try {
                    JSONObject js = new JSONObject(infoStr);
                    info = new IRGLaunchInfo();
                    info.launchId = js.getInt(KEY_LAUNCH_ID);
                    info.appVersionCode = js.optInt(KEY_APP_VERSION_CODE, -1);
                    info.appVersionName = js.getString(KEY_APP_VERSION_NAME);
                    info.osVersion = js.getString(KEY_OS_VERSION);
                } catch (JSONException e) {
                    info = null;
                }
            }
            return info;
        }

        /**
         * Returns an empty string if building the JSON fails, and parseFromString reads that back
         * as no record.
         */
        @Override
        public String toString(){
            String infoStr = "";
            JSONObject js = new JSONObject();
            try {
                js.put(KEY_LAUNCH_ID, launchId);
                js.put(KEY_APP_VERSION_CODE, appVersionCode);
                js.put(KEY_APP_VERSION_NAME, appVersionName);
                js.put(KEY_OS_VERSION, osVersion);

                infoStr = js.toString();
            }catch (JSONException e){

            }

            return infoStr;
        }
    }

    /**
     * Sets only the application and config name; it neither touches launch info nor sets isInit,
     * so init still runs afterwards.
     */
    public static void frameworkInit(Application app, String configFileName) {
        IRGApplicationHelper.application = app;
        IRGApplicationHelper.setConfigFileName(configFileName);
    }

    public static void init(Application app) {
        // Makes repeated init calls in the same process no-ops, so the launch counter advances
        // once per process start.
        if (isInit) {
            return;
        }
        isInit = true;

        IRGApplicationHelper.application = app;
        if (currentLaunchInfo == null) {
            initLaunchInfo(app);
        }
    }

    /**
     * 初始化本次启动信息
     * @param app
     */
    public static void initLaunchInfo(Application app) {

        IRGApplicationHelper.application = app;

        SharedPreferences pref = null;
        // The file name includes the process name, so each process keeps its own launch counter.
        pref = app.getSharedPreferences(SdkApplication.getProcessName() + "_launch_info", Context.MODE_PRIVATE);

        String firstLaunch = null;
        String lastLaunch = null;

        // 以前在主进程中存储了该数据，从以前的sp里更新至这个进程中，只做一次
        File version1Checker = new File(app.getFilesDir() +
                "launchinfoupdateflag");
        // A marker file makes the copy from the older "<process>_preferences" file run once.
        // Copying a missing old value writes null, which removes the key. If the marker cannot be
        // created, the copy runs again on the next call.
        if (!version1Checker.exists()) {
            SharedPreferences oldPref = app.getSharedPreferences((SdkApplication.getProcessName() + "_preferences"), Context.MODE_PRIVATE);
            SharedPreferences launchInfoPref = app.getSharedPreferences((SdkApplication.getProcessName() + "_launch_info"), Context.MODE_PRIVATE);
            // commit writes synchronously, so the reads below already see the copied values.
            launchInfoPref.edit().putString(IRGApplicationHelper.KEY_PREF_FIRST_LAUNCH_INFO,oldPref.getString(IRGApplicationHelper.KEY_PREF_FIRST_LAUNCH_INFO, null)).commit();
            launchInfoPref.edit().putString(IRGApplicationHelper.KEY_PREF_LAST_LAUNCH_INFO,oldPref.getString(IRGApplicationHelper.KEY_PREF_LAST_LAUNCH_INFO, null)).commit();
            try {
                version1Checker.createNewFile();
            } catch (Exception e) {
            }
        }

        firstLaunch = pref.getString(KEY_PREF_FIRST_LAUNCH_INFO, null);
        lastLaunch = pref.getString(KEY_PREF_LAST_LAUNCH_INFO, null);
        firstLaunchInfo = IRGLaunchInfo.parseFromString(firstLaunch);
        lastLaunchInfo = IRGLaunchInfo.parseFromString(lastLaunch);

        // clear old error data
        if (firstLaunchInfo == null && lastLaunchInfo != null) {
            firstLaunchInfo = lastLaunchInfo;
            pref.edit().putString(KEY_PREF_FIRST_LAUNCH_INFO,firstLaunchInfo.toString()).apply();
        } else if (firstLaunchInfo != null && lastLaunchInfo == null) {
            lastLaunchInfo = firstLaunchInfo;
            pref.edit().putString(KEY_PREF_LAST_LAUNCH_INFO,lastLaunchInfo.toString()).apply();
        }

        // 更新本次启动信息
        currentLaunchInfo = new IRGLaunchInfo();
        currentLaunchInfo.appVersionCode = IRGVersionControlUtils.getAppVersionCode(app);
        currentLaunchInfo.appVersionName = IRGVersionControlUtils.getAppVersionName(app);
        currentLaunchInfo.osVersion = IRGVersionControlUtils.getOSVersionCode();

        // First launch: the record gets launchId 1 and is stored, and held, as both first and
        // last.
        if (firstLaunchInfo == null && lastLaunchInfo == null) {
            // first time
            currentLaunchInfo.launchId = 1;
            pref.edit().putString(KEY_PREF_LAST_LAUNCH_INFO,currentLaunchInfo.toString()).apply();
            firstLaunchInfo = currentLaunchInfo;
            pref.edit().putString(KEY_PREF_FIRST_LAUNCH_INFO,firstLaunchInfo.toString()).apply();
            lastLaunchInfo = currentLaunchInfo;
        } else if (firstLaunchInfo != null && lastLaunchInfo != null) {
            currentLaunchInfo.launchId = lastLaunchInfo.launchId + 1;
            pref.edit().putString(KEY_PREF_LAST_LAUNCH_INFO,currentLaunchInfo.toString()).apply();
        }
    }

    /**
     * 获取本次启动信息
     * @return 本次启动信息 {@code IRGLaunchInfo}
     */
    public static IRGLaunchInfo getCurrentLaunchInfo() {
        return currentLaunchInfo;
    }

    /**
     * 获取上次启动信息
     * @return 上次启动信息 {@code IRGLaunchInfo}
     */
    public static IRGLaunchInfo getLastLaunchInfo() {
        return lastLaunchInfo;
    }

    /**
     * 获取第一次启动信息
     * @return 第一次启动信息 {@code IRGLaunchInfo}
     */
    public static IRGLaunchInfo getFirstLaunchInfo() {
        return firstLaunchInfo;
    }

    public static String getConfigFileName() {
        return configFileName;
    }

    public static void setConfigFileName(String configFileName) {
        IRGApplicationHelper.configFileName = configFileName;
    }

    public static Application getApplication() {
        return application;
    }
}
