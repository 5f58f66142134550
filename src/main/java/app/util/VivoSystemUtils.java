package app.util;

import java.lang.reflect.Method;

public class VivoSystemUtils {
    /**
     * The vivo system version (ro.vivo.os.version), or "0" where the device has none.
     */
    public static String getSystemVersion() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String version = (String) get.invoke(null, "ro.vivo.os.version", "0");
            return version.isEmpty() ? "0" : version;
        } catch (Exception e) {
            return "0";
        }
    }
}
