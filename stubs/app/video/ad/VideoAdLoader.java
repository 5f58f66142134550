// Stand-in for the video-ad SDK's loader (app.video.ad.VideoAdLoader): no ad service is reachable
// here, so it shows no ad; load() reports the ad closed on the main thread so the screen goes on.
package app.video.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.cleaner.common.task.callback.Callback;

public class VideoAdLoader {
    private final AdListener listener;

    private VideoAdLoader(AdListener listener) {
        this.listener = listener;
    }

    public static VideoAdLoader create(Activity activity, AdListener listener, String unitId, String scene) {
        return new VideoAdLoader(listener);
    }

    public void setCallback(Callback<String> callback) {
    }

    public void load() {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onAdClosed);
        }
    }
}
