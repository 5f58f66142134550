/*
 * Static helpers around the promote page. The preload methods only query isAdSupported and
 * isModuleAdAllowed, whose fixed results they ignore. The page-shown and page-closed hooks only
 * write debug logs. startPromoteActivityWithIntent is the one with effects: it records the module,
 * strips origin extras from the calling activity's intent, and starts the promote activity with
 * its labels. It starts that activity alone or stacked above an optional leading intent.
 */
package app.cleaner.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.valravan.cn.ui.accelerate.PromoteAdActivity;

import app.util.Logger;

public class PromoteAdHelper {

    public static boolean isModuleAdAllowed() {
        // Always false, so no module is reported as allowed ads.
        return false;
    }

    public static boolean isAdSupported() {
        // Always true.
        return true;
    }

    public static void preLoadAd(String moduleName) {
        isAdSupported();
        isModuleAdAllowed();
    }

    public static void preLoadDonePageAd(String moduleName) {
        isAdSupported();
    }

    public static void preLoadDefaultAd() {
        isAdSupported();
    }

    /**
     * The done page's entrance has gone and its content takes over; only logged.
     */
    public static void onPromotePageClosed() {
        Logger.logDebug("onPromotePageClosed");
    }

    public static void onPromotePageShown() {
        Logger.logDebug("onPromotePageShown");
    }

    public static void startPromoteActivity(Activity activity, String moduleTag, String toolbarTitle,
                                            CharSequence labelTitle, CharSequence labelSubtitle) {
            // Starts the promote page alone, keeping the entrance animator.
            startPromoteActivityWithIntent(false, null, activity, moduleTag,
                    toolbarTitle, labelTitle, labelSubtitle);
    }

    /**
     * leftIntent不为空时，与PromoteAd页面一起启动，leftIntent放在Intent list中最前面
     *
     * @param isRemoveEntranceAnimator
     * @param leftIntent
     * @param activity
     * @param moduleTag
     * @param toolbarTitle
     * @param labelTitle
     * @param labelSubtitle
     */
    public static void startPromoteActivityWithIntent(boolean isRemoveEntranceAnimator, @Nullable Intent leftIntent, Activity activity,
                                                      String moduleTag, String toolbarTitle,
                                                      CharSequence labelTitle, CharSequence labelSubtitle) {
        ModuleTracker.getInstance().trackModule(moduleTag);
        Intent fromIntent = activity.getIntent();
        // Stays empty when there is no calling intent. If the extra is missing it becomes null,
        // and that null is what gets forwarded.
        String origin = "";
        if (fromIntent != null) {
            origin = fromIntent.getStringExtra("EXTRA_ORIGIN_NAME");
            // Origin, push-origin and banner-origin extras are removed from the caller's intent,
            // and only the first is forwarded, as EXTRA_KEY_ORIGIN. Because of this removal, an
            // overriding startActivity such as BaseActivity's finds nothing left to copy.
            if (!TextUtils.isEmpty(origin)) {
                fromIntent.removeExtra("EXTRA_ORIGIN_NAME");
            }
            String pushOrigin = fromIntent.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            if (!TextUtils.isEmpty(pushOrigin)) {
                fromIntent.removeExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            }
            String bannerOrigin = fromIntent.getStringExtra("EXTRA_ORIGIN_EXTERNAL_BANNER_NAME");
            if (!TextUtils.isEmpty(bannerOrigin)) {
                fromIntent.removeExtra("EXTRA_ORIGIN_EXTERNAL_BANNER_NAME");
            }
        }
        Logger.logDebug("shouldDisplayPromoteAd");
        Intent intent = new Intent(activity, PromoteAdActivity.class);
        intent.putExtra("EXTRA_KEY_MODULE_NAME", moduleTag);
        intent.putExtra("EXTRA_KEY_ORIGIN", origin);
        intent.putExtra("EXTRA_KEY_TOOLBAR_TITLE", toolbarTitle);
        intent.putExtra("EXTRA_KEY_LABEL_TITLE", labelTitle);
        intent.putExtra("EXTRA_KEY_LABEL_SUBTITLE", labelSubtitle);
        intent.putExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", isRemoveEntranceAnimator);
        // Passes the caller's CPU-cooler flag through, defaulting to false.
        intent.putExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE"
                , activity.getIntent().getBooleanExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE", false));
        // Without a leading intent, the page starts alone. With one, both start together with
        // leftIntent first, so the promote page sits on top and back returns to leftIntent's
        // activity. Transitions are disabled in both cases, but only the stacked start catches
        // exceptions.
        if (leftIntent == null) {
            Logger.logDebug("shouldDisplayPromoteAd135");
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        } else {
            try {
                activity.startActivities(new Intent[]{leftIntent, intent});
                activity.overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
