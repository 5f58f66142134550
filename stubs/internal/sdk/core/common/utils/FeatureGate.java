// Stand-in for the internal ad SDK's main-thread poster.
package internal.sdk.core.common.utils;

import android.os.Handler;
import android.os.Looper;

public class FeatureGate {

    private static final FeatureGate INSTANCE = new FeatureGate();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static FeatureGate getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
