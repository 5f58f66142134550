// Stand-in for the express (native banner) ad SDK's view (app.feed.ExpressAdView): no ad service
// is reachable here, so the view stays empty and never reports an ad shown.
package app.feed;

import android.app.Activity;
import android.widget.FrameLayout;

public class ExpressAdView extends FrameLayout {
    public interface ExpressAdViewListener {
        void onAdClicked(ExpressAdView expressAdView);

        void onAdViewed(ExpressAdView expressAdView);

        void onAdDisliked(ExpressAdView expressAdView);
    }

    public ExpressAdView(Activity activity, String placement, String scene) {
        super(activity);
    }

    public void setAutoSwitchAd(int seconds) {
    }

    public void setExpressAdViewListener(ExpressAdViewListener listener) {
    }

    public void destroy() {
        removeAllViews();
    }
}
