// Stand-in for the ad SDK's native-ad icon view: an empty frame.
package net.vallara.ads.base.containerview;

import android.content.Context;
import android.widget.FrameLayout;

public class AcbNativeAdIconView extends FrameLayout {

    public AcbNativeAdIconView(Context context) {
        super(context);
    }
}
