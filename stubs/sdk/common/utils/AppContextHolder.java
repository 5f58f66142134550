// Stand-in for the ad SDK's context holder: hands out the application context.
package sdk.common.utils;

import android.content.Context;

import app.core.SdkApplication;

public class AppContextHolder {

    public static Context getContext() {
        return SdkApplication.getContext();
    }
}
