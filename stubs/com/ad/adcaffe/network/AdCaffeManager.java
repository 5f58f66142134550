// Stand-in for the AdCaffe ad network's manager: only the screen size it reports.
package com.ad.adcaffe.network;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AdCaffeManager {

    private static AdCaffeManager instance;
    private final DisplayMetrics metrics;

    private AdCaffeManager(Context context) {
        metrics = context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static synchronized AdCaffeManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdCaffeManager(context);
        }
        return instance;
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
