// Stand-in for the feed-ad SDK (app.ads.sdk): no ad service is reachable here, so no ad is ever filled.
package app.ads.sdk.source;

import app.ads.sdk.model.AdSource;

public class AdSourceFactory {
    public static AdSource create(String unitId) {
        return null;
    }
}
