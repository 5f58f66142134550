// Stand-in for the install-attribution (publisher tracking) SDK; accepts the call.
package com.welvanor.common.analytics.publisher;

import android.content.Context;

public class IRGPublisherMgr {

    public static void startTrack(Context context) {
    }
}
