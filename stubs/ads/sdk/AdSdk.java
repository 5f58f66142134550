// Stand-in for the ad SDK's entry point (ads.sdk.AdSdk): no ad service is reachable here.
package ads.sdk;

import android.app.Activity;

public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void attachActivity(Activity activity) {
    }
}
