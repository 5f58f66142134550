// Stand-in for the feed-ad SDK (app.ads.sdk): no ad service is reachable here, so no ad is ever filled.
package app.ads.sdk.config;

import java.util.List;

import app.ads.sdk.core.task.AdError;
import app.ads.sdk.model.AdSource;
import sdk.config.AdType;

public abstract class BaseFeed {
    public interface Callback {
        void onItem(BaseFeed feed, AdError error);

        void onItems(BaseFeed feed, List<AdSource> list);
    }

    public final String placementId;
    public final AdType adType = AdType.EXPRESS;
    public Session session;

    public BaseFeed(String placementId) {
        this.placementId = placementId;
    }

    public abstract AdSource newItem();

    public abstract Session getSession();

    public void load(int count, Callback callback) {
        if (callback != null) {
            callback.onItem(this, new AdError("no fill"));
        }
    }
}
