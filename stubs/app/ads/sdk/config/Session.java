// Stand-in for the feed-ad SDK (app.ads.sdk): no ad service is reachable here, so no ad is ever filled.
package app.ads.sdk.config;

import sdk.config.AdConfig;

public class Session {
    public AdConfig getConfig() {
        return null;
    }
}
