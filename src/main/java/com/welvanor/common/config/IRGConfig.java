/*
 * Static configuration access in which each path-based getter ignores its path and returns a fixed
 * value: false, -1, an empty string, an empty list or map, or the current date. The opt* variants
 * return the caller's default unchanged. The only mutable state is the plistParseWithStream flag
 * and the shared map from getConfigMap, which starts empty. fetchRemote passes true to
 * RemoteConfigUtils.fetchRemote.
 */
package com.welvanor.common.config;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class IRGConfig {

    public static final String EXTRA_USER_LEVEL_FINISHED = "EXTRA_CONFIG_PERMANENT";

    public static final String IRG_NOTIFICATION_CONFIG_CHANGED = "irg.commons.config.CONFIG_CHANGED";
    public static final String IRG_NOTIFICATION_CONFIG_LOAD_FINISHED = "irg.commons.config.CONFIG_LOAD_FINISHED";

    private static boolean plistParseWithStream = false;

    /**
     * getConfigMap hands out this same instance, so every caller sees one shared map; the wildcard
     * value type means nothing can be put into it without a cast.
     */
    private static Map<String, ?> map = new HashMap<>();

    public static boolean exists(String... path) {
        return false;
    }

    public static void fetchRemote() {
        RemoteConfigUtils.fetchRemote(true);
    }

    public static boolean getBoolean(String... path) {
        return false;
    }

    public static Map<String, ?> getConfigMap() {
        return map;
    }

    public static Date getDate(String... path) {
        // A new Date is built on each call, so it holds the time of the call.
        return new Date();
    }

    public static float getFloat(String... path) {
        return -1;
    }

    public static int getInteger(String... path) {
        return -1;
    }

    public static <T> List<T> getList(String... path) {
        // Each call builds a fresh list, so changes a caller makes to it are not seen by anyone
        // else.
        return new ArrayList<>();
    }

    public static Map<String, ?> getMap(String... path) {
        return new HashMap<String, Object>();
    }

    @Deprecated
    public static String getRestrictedUserDescription() {
        return "";
    }

    public static String getString(String... path) {
        return "";
    }

    public static int getTestUserToken() {
        // A new Random is made per call, so any int, negative ones included, can come back and two
        // calls rarely match.
        return new Random().nextInt();
    }

    public static int getUserLevel() {
        return -1;
    }

    public static boolean isPlistParseWithStream() {
        return plistParseWithStream;
    }

    @Deprecated
    public static boolean isRestrictedUser() {
        return false;
    }

    public static boolean optBoolean(boolean default_val, String... path) {
        return default_val;
    }

    public static Date optDate(Date default_val, String... path) {
        return default_val;
    }

    public static float optFloat(float default_val, String... path) {
        return default_val;
    }

    public static int optInteger(int default_val, String... path) {
        return default_val;
    }

    public static String optString(String default_val, String... path) {
        return default_val;
    }

    public static void setPlistParseWithStream(boolean plistParseWithStream) {
        IRGConfig.plistParseWithStream = plistParseWithStream;
    }

    public static void setSegmentToken(int segmentToken) {

    }
}
