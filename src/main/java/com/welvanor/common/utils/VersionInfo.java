/*
 * Holds the app version code, version name and OS version, and converts them to and from a JSON
 * string with the keys appVersionCode, appVersion and osVersion.
 */
package com.welvanor.common.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo {

    public int appVersionCode;
    public String appVersionName;
    public String osVersion;

    private static String KEY_APP_VERSION_CODE = "appVersionCode";
    /**
     * The name is stored under "appVersion", not "appVersionName"; parsing and toString both use
     * this key.
     */
    private static String KEY_APP_VERSION_NAME = "appVersion";
    private static String KEY_OS_VERSION = "osVersion";

    public static VersionInfo parseFromString(String jsonStr) {
        // Returns null for empty input, for malformed JSON, or when appVersion or osVersion is
        // absent, because getString throws; a missing version code alone just yields -1.
        VersionInfo versionInfo = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonValue = new JSONObject(jsonStr);
                VersionInfo parsedInfo = new VersionInfo();
                parsedInfo.appVersionCode = jsonValue.optInt(KEY_APP_VERSION_CODE, -1);
                parsedInfo.appVersionName = jsonValue.getString(KEY_APP_VERSION_NAME);
                parsedInfo.osVersion = jsonValue.getString(KEY_OS_VERSION);
                // Assigned only after every field has parsed, so a partly filled object is never
                // returned.
                versionInfo = parsedInfo;
            } catch (JSONException e) {

            }
        }
        return versionInfo;
    }

    @Override
    public String toString() {
        // If building the JSON fails, the empty string is returned.
        String jsonStr = "";
        try {
            JSONObject currentVersionObj = new JSONObject();
            currentVersionObj.put(KEY_APP_VERSION_CODE, appVersionCode);
            currentVersionObj.put(KEY_APP_VERSION_NAME, appVersionName);
            currentVersionObj.put(KEY_OS_VERSION, osVersion);
            jsonStr = currentVersionObj.toString();
        } catch (JSONException exception) {

        }
        return jsonStr;
    }
}
