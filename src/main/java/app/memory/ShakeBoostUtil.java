package app.memory;

import android.content.Context;

import app.prefs.PreferenceStore;

public class ShakeBoostUtil {
    public static boolean isShakeGuideShown(Context context) {
        PreferenceStore defaultPrefs = PreferenceStore.create(context, "optimizer_shake_boost");
        // Returns false until the key has been written to "optimizer_shake_boost".
        boolean prefs = defaultPrefs.getBoolean("PREF_KEY_SHAKE_BOOST_GUIDE_ACTIVITY_SHOWED", false);
        return prefs;
    }
}
