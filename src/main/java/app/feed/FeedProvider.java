/*
 * FeedProvider is a lazily created singleton provider for the EXPRESS ad type. It makes Feed
 * objects and SimpleAdSource nodes for a unit id, and Feed asks it for sessions.
 */
package app.feed;

import app.ads.sdk.model.AdSource;
import app.ads.sdk.source.AdSourceFactory;
import app.ads.sdk.source.SimpleAdSource;
import sdk.config.AdType;
import app.ads.sdk.config.BaseProvider;

import java.util.ArrayList;
import java.util.List;

public class FeedProvider extends BaseProvider {
    public static FeedProvider instance;

    /**
     * Defaults to false and is read through isEnabled.
     */
    public boolean enabled;

    public FeedProvider() {
        super(AdType.EXPRESS);
    }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized FeedProvider getInstance() {
        if (instance == null) {
            instance = new FeedProvider();
        }
        return instance;
    }

    @Override
    public <T extends AdSource> List<T> queryAll(List<AdSource> unfilled) {
        List<AdSource> nodeList = new ArrayList<>();
        return (List<T>) nodeList;
    }

    @Override
    public AdSource nodeFor(String unitId) {
        return new SimpleAdSource(AdSourceFactory.create(unitId));
    }

    public Feed createFeed(String unitId) {
        return new Feed(unitId);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
