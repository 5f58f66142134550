// Stand-in for the ad SDK's entry point (sdk.ads.AdSdk): no ad service is reachable here.
package sdk.ads;

import android.app.Activity;

public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }
}
