/*
 * Exposes one static call that passes the given context to IRGPublisherMgr.startTrack.
 */
package app.analytics;

import android.content.Context;

import com.welvanor.common.analytics.publisher.IRGPublisherMgr;

public class Tracker {

    //启动sdk
    public static void startTracking(Context context){
        IRGPublisherMgr.startTrack(context);
    }

}
