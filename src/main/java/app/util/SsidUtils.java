/*
 * Classifies SSID strings that carry no usable network name, treating the literal text "null" like
 * an empty string.
 */
package app.util;

import android.text.TextUtils;

public class SsidUtils {

    /**
     * 判断wifi名字是不是null
     * @param ssid
     * @return
     */
    public static boolean isEmptyOrNull(String ssid) {
        return TextUtils.isEmpty(ssid) ||  ssid.equals("null");
    }

    /**
     * Also rejects "<unknown ssid>", the placeholder the platform reports when the real name is
     * unavailable.
     */
    public static boolean isInvalidSsid(String ssid) {
        return TextUtils.isEmpty(ssid) ||  ssid.equals("null") || ssid.equals("<unknown ssid>");
    }
}
