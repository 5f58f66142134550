// Stand-in for the internal ad SDK's device identifiers: none are read.
package internal.sdk.core.common.utils;

public class DeviceInfo {

    public static String getImei() {
        return "";
    }

    public static String getAndroidId() {
        return "";
    }

    public static String getDeviceType() {
        return "phone";
    }
}
