// Stand-in for the feed-ad SDK (app.ads.sdk): no ad service is reachable here, so no ad is ever filled.
package app.ads.sdk.config;

import java.util.List;

import app.ads.sdk.model.AdSource;
import sdk.config.AdType;

public abstract class BaseProvider {
    public BaseProvider(AdType adType) {
    }

    public abstract <T extends AdSource> List<T> queryAll(List<AdSource> unfilled);

    public abstract AdSource nodeFor(String unitId);

    public Session createSession(AdType adType, String placementId) {
        return new Session();
    }

    public void preload(int count, String placementId) {
    }

    public void requestAd(int count, String placementId) {
    }
}
