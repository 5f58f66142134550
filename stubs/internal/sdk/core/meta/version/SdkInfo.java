// Stand-in for the internal ad SDK's version info.
package internal.sdk.core.meta.version;

public class SdkInfo {

    public static String getVersion() {
        return "0";
    }
}
