// Stand-in for the feed-ad SDK (app.ads.sdk): no ad service is reachable here, so no ad is ever filled.
package app.ads.sdk.feed.adapter;

import app.ads.sdk.model.FeatureGate;
import app.ads.sdk.model.NativeAd;
import sdk.config.AdConfig;

public class NativeAdapter implements FeatureGate {
    public NativeAdapter(NativeAd ad, AdConfig config) {
    }
}
