/*
 * Feed loads native ads for one placement on a background pool and hands the results to a listener
 * as FeatureGate items. fetch queues a task that calls the inherited load with count and a
 * callback. The callback casts the reported feed back to Feed and converts each returned AdSource
 * through wrapAll and wrap, using the config of this feed's session. That session is created on
 * first use from the FeedProvider singleton, under this object's lock.
 */
package app.feed;

import app.ads.sdk.feed.adapter.NativeAdapter;
import app.ads.sdk.model.AdSource;
import app.ads.sdk.model.FeatureGate;
import app.ads.sdk.model.NativeAd;
import app.ads.sdk.core.task.AdError;
import app.ads.sdk.core.task.TaskPool;
import app.ads.sdk.source.AdSourceFactory;
import app.ads.sdk.source.SimpleAdSource;
import sdk.config.AdConfig;
import app.ads.sdk.config.BaseFeed;
import app.ads.sdk.config.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * feed定义，代表一个native 广告位，用于请求native广告填充到该位置
 */
public class Feed extends BaseFeed {
    public interface Listener {
        void onItem(Feed feed, AdError error);

        void onItems(Feed feed, List<FeatureGate> list);
    }

    public Feed(String placementId) {
        super(placementId);
    }

    /**
     * Returns the source unchanged if it is already a FeatureGate and adapts a NativeAd with the
     * given config. It returns null for a null source or any other type.
     */
    public static FeatureGate wrap(AdSource source, AdConfig config) {
        if (source == null) {
            return null;
        }
        if (source instanceof FeatureGate) {
            return (FeatureGate) source;
        }
        if (source instanceof NativeAd) {
            return new NativeAdapter((NativeAd) source, config);
        }
        return null;
    }

    //fetch native ad
    public void fetch(final int count, final Listener listener) {
        TaskPool.instance().execute(new Runnable() {
            @Override
            public void run() {
                // With no listener the callback stays null, and load is still called with it.
                Callback callback = null;
                if (listener != null) {
                    callback = new Callback() {
                        @Override
                        public void onItem(BaseFeed feed, AdError error) {
                            // The cast assumes the reported feed is a Feed; any other BaseFeed
                            // would throw ClassCastException.
                            listener.onItem((Feed) feed, error);
                        }

                        @Override
                        public void onItems(BaseFeed feed, List<AdSource> list) {
                            listener.onItems((Feed) feed, wrapAll(list));
                        }
                    };
                }
                load(count, callback);
            }
        });
    }

    public final List<FeatureGate> wrapAll(List<AdSource> list) {
        List<FeatureGate> wrapped = new ArrayList<>();
        // The list must not be null. Null entries are skipped, but wrap can still add null. For
        // example, [nativeAd, null, otherSource] yields [adapter, null].
        for (AdSource ad : list) {
            if (ad != null) {
                wrapped.add(wrap(ad, getSession().getConfig()));
            }
        }
        return wrapped;
    }

    @Override
    public AdSource newItem() {
        // Each new item wraps a factory-made source for this placement in a SimpleAdSource.
        AdSource ad = AdSourceFactory.create(placementId);
        return new SimpleAdSource(ad);
    }

    @Override
    public synchronized Session getSession() {
        if (session == null) {
            session = FeedProvider.getInstance().createSession(adType, placementId);
        }
        return session;
    }
}
