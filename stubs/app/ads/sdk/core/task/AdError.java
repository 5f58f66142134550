// Stand-in for the feed-ad SDK (app.ads.sdk): no ad service is reachable here, so no ad is ever filled.
package app.ads.sdk.core.task;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
