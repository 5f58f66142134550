// Stand-in for the ad SDK's provider of user ids: the app's installation UUID, no customer id.
package net.vallara;

import app.core.SdkApplication;

public class AcbAdsProvider {

    public static String getCustomerUserId() {
        return "";
    }

    public static String getUuid() {
        return SdkApplication.getInstallationUuid();
    }
}
