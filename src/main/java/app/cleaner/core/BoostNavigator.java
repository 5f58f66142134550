/*
 * Chooses which screen to open for the junk-clean and memory-boost features, showing a promotion
 * or result page instead of a new scan or boost when recent results allow it. setOrigin writes an
 * origin extra onto the current activity's intent.
 */
package app.cleaner.core;

import android.app.Activity;
import android.content.Intent;

import com.alasa.cn.R;
import com.valravan.cn.ui.accelerate.JunkScanActivity;
import com.valravan.cn.ui.accelerate.NormalBoostProvider;
import com.valravan.cn.ui.accelerate.PromoteAdActivity;
import com.valravan.cn.ui.phonetest.NormalBoostActivity;
import app.memory.ShakeBoostUtil;
import app.util.PermissionUtils;

/**
 * Centralized helper for navigating between cleaning boost features.
 */
public class BoostNavigator {

    /**
     * Goes straight to the promote page only when storage permission is held,
     * PermissionChecker.isRequired() is false and the stored scan result reports isFresh. Every
     * other case starts JunkScanActivity.
     */
    public static void openJunkClean(Activity activity) {
        if (PermissionUtils.hasStoragePermission(activity)) {
            if (!PermissionChecker.isRequired()) {
                if (CleanManager.getInstance().getScanResult().isFresh()) {
                    PromoteAdHelper.startPromoteActivity(activity,
                            "JunkClean", DensityUtil.getString(R.string.clean_uppercase),
                            DensityUtil.getString(R.string.optimized), "");
                    return;
                }
            }
        }
        // CLEAR_TOP with SINGLE_TOP reuses an existing JunkScanActivity in the back stack instead
        // of stacking a new copy.
        activity.startActivity(new Intent(activity, JunkScanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public static void openMemoryBoost(Activity activity) {
        // Until a memory clean counts as valid for the current session, the boost screen runs,
        // flagged as opened from another module.
        boolean hasBoosted = NormalBoostProvider.isMemoryCleanValidInCurrentSession();
        if (!hasBoosted) {
            Intent intent = new Intent(activity, NormalBoostActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_KEY_FROM_OTHER_MODULE", true);
            activity.startActivity(intent);
            return;
        }
        // Once boosted, a shown shake guide leads to PromoteAdActivity with no transition
        // animation. Otherwise the generic promote page opens with the memory texts.
        if (ShakeBoostUtil.isShakeGuideShown(activity)) {
            Intent intent = new Intent(activity, PromoteAdActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
            return;
        }
        PromoteAdHelper.startPromoteActivity(activity,
                "MemoryBoost",
                activity.getString(R.string.memory_name),
                activity.getString(R.string.memory_optimized), "");
    }

    public static void setOrigin(Activity activity, String origin) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            intent.putExtra("EXTRA_ORIGIN_NAME", origin);
        }
    }
}
