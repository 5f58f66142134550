// Stand-in for the ad SDK's native-ad image/video view: an empty frame.
package net.vallara.ads.base.containerview;

import android.content.Context;
import android.widget.FrameLayout;

public class AcbNativeAdPrimaryView extends FrameLayout {

    public AcbNativeAdPrimaryView(Context context) {
        super(context);
    }
}
