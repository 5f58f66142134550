// Stand-in for the ad SDK's entry point (GDPR consent setting); there is no ad SDK.
package ads.core;

public class AdSdk {

    private static final AdSdk INSTANCE = new AdSdk();

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void setGdprInfo(int gdprUser, int gdprGranted) {
    }
}
