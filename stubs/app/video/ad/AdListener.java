// Stand-in for the video-ad SDK's listener (app.video.ad.AdListener): no ad service is reachable here.
package app.video.ad;

public abstract class AdListener {
    public void onAdShown() {
    }

    public void onAdClosed() {
    }

    public void onAdFailed() {
    }
}
