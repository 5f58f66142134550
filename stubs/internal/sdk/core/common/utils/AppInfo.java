// Stand-in for the internal ad SDK's app info: the app's own version.
package internal.sdk.core.common.utils;

import com.welvanor.common.utils.IRGVersionControlUtils;

public class AppInfo {

    public static String getVersionName() {
        return IRGVersionControlUtils.getAppVersionName();
    }

    public static int getVersionCode() {
        return IRGVersionControlUtils.getAppVersionCode();
    }
}
