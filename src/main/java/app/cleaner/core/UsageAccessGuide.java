/*
 * Guides the user to grant usage access. It opens the system usage-access settings, asks
 * AppLockProvider to ignore the settings package, and shows a type 1001 permission tip. The
 * callback variant also polls on the main thread every two seconds and runs its callback once
 * PermissionUtils reports the permission granted. A clear message queued one minute later cancels
 * any poll still pending.
 */
package app.cleaner.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;

import app.util.PermissionUtils;

public class UsageAccessGuide {

    /**
     * Handler codes for one poll step and for the one-minute stop.
     */
    private static final int USAGE_ACCESS_CHECK = 10086;
    private static final int GUIDE_MESSAGE_CLEAR = 10087;

    public static volatile UsageAccessGuide instance;

    public static UsageAccessGuide getInstance() {
        if (instance == null) {
            synchronized (UsageAccessGuide.class) {
                if (instance == null) {
                    instance = new UsageAccessGuide();
                }
            }
        }
        return instance;
    }
    
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USAGE_ACCESS_CHECK: {
                    // The callback must not be null. It runs on the first granted check, and no
                    // further poll is queued after that.
                    Runnable callback = (Runnable) msg.obj;
                    if (PermissionUtils.isPermissionGranted()) {
                        callback.run();
                    } else {
                        Message aMessage = Message.obtain();
                        aMessage.what = USAGE_ACCESS_CHECK;
                        aMessage.obj = callback;
                        sendMessageDelayed(aMessage, 2000);
                    }
                }
                break;
                // Ends polling even if access was never granted, so in that case the callback
                // never runs.
                case GUIDE_MESSAGE_CLEAR: {
                    removeMessages(USAGE_ACCESS_CHECK);
                }
                break;
            }
        }
    };

    public void startUsageAccessGuide(Activity activity) {
        // Builds the usage-access hint text with the app name filled in, then continues through
        // the text variant.
        String messageText = WifiApplication.getContext().getString(R.string.permission_hint_tip_usage_access_text,
                WifiApplication.getContext().getString(R.string.app_name));
        startUsageAccessGuideWithText(activity, messageText);
    }

    /**
     * 使用情况访问权限引导的入口
     *
     * @param activity
     * @param simpleMessageText 展示文字
     */
    public void startUsageAccessGuideWithText(Activity activity, String simpleMessageText) {
        AppProvider.init(activity.getApplicationContext(), false);
        AppLockProvider.startIgnoreLockOnApp("com.android.settings");
        PermissionUtils.openUsageAccessSettings(activity);
        PermissionTipManager.getInstance().showTipWithParams(WifiApplication.getContext(),
                simpleMessageText, 1001);
    }

    /**
     * 引导开启使用记录的权限，每2秒检查一次，获取到权限后执行callback，1分钟后停止检查
     * @param activity
     * @param callback
     */
    public void startUsageAccessGuideWithCallback(BaseActivity activity, @NonNull Runnable callback) {
        AppProvider.init(activity.getApplicationContext(), false);
        startUsageAccessGuide(activity);
        // Polls and clear timers left from an earlier call are removed. A new call therefore
        // restarts the one-minute window and drops the earlier callback.
        handler.removeMessages(USAGE_ACCESS_CHECK);
        handler.removeMessages(GUIDE_MESSAGE_CLEAR);

        Message aMessage = Message.obtain();
        aMessage.what = USAGE_ACCESS_CHECK;
        aMessage.obj = callback;
        // The first check comes after 2000 ms. For example, a user who never grants access gets up
        // to about 30 checks (60000 / 2000) before the clear message stops them.
        handler.sendMessageDelayed(aMessage, 2000);

        handler.sendEmptyMessageDelayed(GUIDE_MESSAGE_CLEAR, 1000 * 60);
    }
}
