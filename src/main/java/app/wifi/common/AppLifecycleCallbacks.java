package app.wifi.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.util.Logger;

/**
 * Logs each activity's lifecycle for the whole app.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.logDebug("created " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.logDebug("destroyed " + activity.getClass().getSimpleName());
    }
}
