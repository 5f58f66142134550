/*
 * Forwards messages to android.util.Log at five levels, using DefaultTag when no tag is given, but
 * only while logging is enabled. Logging is on when setEnabled forced it on, or when nothing was
 * forced and the app is debuggable. The debuggable flag is looked up once from SdkApplication's
 * context and cached.
 */
package com.welvanor.common.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import app.core.SdkApplication;

public class IRGLog {

    public static void d(String msg) {
        log(Log.DEBUG, "DefaultTag", msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, "DefaultTag", msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, "DefaultTag", msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static boolean isDebugging() {

        if (hasInit) {
            return isDebug;
        }

        // Without a context this returns false and caches nothing, so a later call tries again.
        if (SdkApplication.getContext() == null) {
            return false;
        }

        isDebug = (SdkApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        hasInit = true;
        return isDebug;
    }

    public static boolean isEnabled() {
        return enforceState == LogEnforceState.ENABLED ||
                (enforceState == LogEnforceState.NOT_SET && isDebugging());
    }

    private static void log(int logLevel, String tag, String msg) {

        if (!isEnabled()) {
            return;
        }

        Log.println(logLevel, tag, msg);
    }

    public static void setEnabled(boolean enabled) {
        // Ignored in non-debuggable apps, where the state stays NOT_SET and logging stays off.
        if (isDebugging()) {
            enforceState = enabled ? LogEnforceState.ENABLED : LogEnforceState.DISABLED;
        }
    }

    public static void v(String msg) {
        log(Log.VERBOSE, "DefaultTag", msg);
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, "DefaultTag", msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    /**
     * NOT_SET follows the debuggable flag; ENABLED and DISABLED override it.
     */
    private static LogEnforceState enforceState = LogEnforceState.NOT_SET;

    private static boolean isDebug;
    private static boolean hasInit;

    public enum LogEnforceState {
        NOT_SET, ENABLED, DISABLED
    }
}
