// Stand-in for the ad SDK's logger: writes to logcat only in debug builds.
package sdk.common.utils;

import com.welvanor.common.utils.IRGLog;

public class Logger {

    public static boolean isDebug() {
        return IRGLog.isDebugging();
    }

    public static void d(String tag, String msg) {
        IRGLog.d(tag, msg);
    }

    public static void e(String msg) {
        IRGLog.e(msg);
    }
}
