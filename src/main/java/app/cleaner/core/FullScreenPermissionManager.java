/*
 * Keeps one shared instance holding a grant and a deny callback for a full-screen permission
 * guide, plus polling loops on the main thread. launchFullScreenGuide stores both callbacks and
 * starts the guide activity in a new task. runGrantCallback and runDenyCallback each run one
 * stored callback and then clear both, so a stored pair fires at most once. The handler's ADD
 * codes each re-check one permission every two seconds and run the Runnable carried in the message
 * once the check passes. The matching STOP code removes pending checks of that kind.
 */
package app.cleaner.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;
import com.valravan.cn.ui.accelerate.JunkCleanPermissionFullScreenActivity;

import java.util.HashMap;

import app.util.PermissionUtils;

/**
 * 全屏权限引导的入口管理以及权限开启判定
 */

public class FullScreenPermissionManager {
    /**
     * Paired handler codes: each ADD code polls one permission, and the STOP code right after it
     * cancels that poll.
     */
    private static final int ADD_ACCESSIBILITY_CHECK_QUEUE = 300;
    private static final int STOP_ACCESSIBILITY_CHECK_QUEUE = 301;
    private static final int ADD_OVERLAY_CHECK_QUEUE = 302;
    private static final int STOP_OVERLAY_CHECK_QUEUE = 303;
    private static final int ADD_BACKGROUND_POPUP_CHECK_QUEUE = 304;
    private static final int STOP_BACKGROUND_POPUP_CHECK_QUEUE = 305;
    private static final int ADD_USAGE_ACCESS_CHECK_QUEUE = 306;
    private static final int STOP_USAGE_ACCESS_CHECK_QUEUE = 307;

    /**
     * Shared instance, created on the first getInstance call.
     */
    public static volatile FullScreenPermissionManager instance;

    /**
     * Set by launchFullScreenGuide; runGrantCallback runs it and then clears it.
     */
    public Runnable grantCallback;

    /**
     * Set by launchFullScreenGuide; runDenyCallback runs it and then clears it.
     */
    public Runnable denyCallback;

    public static FullScreenPermissionManager getInstance() {
        if (instance == null) {
            synchronized (FullScreenPermissionManager.class) {
                instance = new FullScreenPermissionManager();
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper, so every callback it runs executes on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            Runnable callback;
            switch (msg.what) {
                // If accessibility is enabled, the carried callback runs and this loop ends.
                // Otherwise the same callback is re-queued for another check in 2000 ms, repeating
                // until the check passes or a STOP message removes it.
                case ADD_ACCESSIBILITY_CHECK_QUEUE:
                    callback = (Runnable) msg.obj;
                    if (PermissionUtils.isAccessibilityEnabled()) {
                        if (callback != null) {
                            callback.run();
                        }
                    } else {
                        Message aMessage = Message.obtain();
                        aMessage.what = ADD_ACCESSIBILITY_CHECK_QUEUE;
                        aMessage.obj = callback;
                        sendMessageDelayed(aMessage, 2000);
                    }
                    break;
                // Cancels pending accessibility checks. If the service is still off, the device's
                // release, model, SDK level, manufacturer and brand are logged as one analytics
                // event.
                case STOP_ACCESSIBILITY_CHECK_QUEUE:
                    removeMessages(ADD_ACCESSIBILITY_CHECK_QUEUE);
                    if (!PermissionUtils.isAccessibilityEnabled()) {
                        String releaseVersion = Build.VERSION.RELEASE;
                        String model = Build.MODEL;
                        String sdkVersion = "" + Build.VERSION.SDK_INT;
                        String manufacture = Build.MANUFACTURER;
                        String brand = Build.BRAND;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("android_version", releaseVersion);
                        map.put("model", model);
                        map.put("sdk", sdkVersion);
                        map.put("manufacture", manufacture);
                        map.put("brand", brand);
                        Analytics.logEvent("ACC_FAILED_DEVICE_INFO", map);
                    }
                    break;
                // Same poll loop as accessibility, but checking overlay permission.
                case ADD_OVERLAY_CHECK_QUEUE:
                    callback = (Runnable) msg.obj;
                    if (OverlayPermissionChecker.hasOverlayPermission()) {
                        if (callback != null) {
                            callback.run();
                        }
                    } else {
                        Message aMessage = Message.obtain();
                        aMessage.what = ADD_OVERLAY_CHECK_QUEUE;
                        aMessage.obj = callback;
                        sendMessageDelayed(aMessage, 2000);
                    }
                    break;
                // Cancels only pending overlay checks; unlike the accessibility stop, nothing is
                // logged.
                case STOP_OVERLAY_CHECK_QUEUE:
                    removeMessages(ADD_OVERLAY_CHECK_QUEUE);
                    break;
                // Same poll loop, checking whether background pop-ups are allowed.
                case ADD_BACKGROUND_POPUP_CHECK_QUEUE:
                    callback = (Runnable) msg.obj;
                    if (PermissionUtils.isBackgroundPopupAllowed()) {
                        if (callback != null) {
                            callback.run();
                        }
                    } else {
                        Message aMessage = Message.obtain();
                        aMessage.what = ADD_BACKGROUND_POPUP_CHECK_QUEUE;
                        aMessage.obj = callback;
                        sendMessageDelayed(aMessage, 2000);
                    }
                    break;
                case STOP_BACKGROUND_POPUP_CHECK_QUEUE:
                    removeMessages(ADD_BACKGROUND_POPUP_CHECK_QUEUE);
                    break;
                case ADD_USAGE_ACCESS_CHECK_QUEUE:
                    callback = (Runnable) msg.obj;
                    Message aMessage = Message.obtain();
                    aMessage.what = ADD_USAGE_ACCESS_CHECK_QUEUE;
                    aMessage.obj = callback;
                    sendMessageDelayed(aMessage, 2000);
                    break;
                case STOP_USAGE_ACCESS_CHECK_QUEUE:
                    removeMessages(ADD_USAGE_ACCESS_CHECK_QUEUE);
                    break;
            }
        }
    };

    /**
     * Runs the grant callback if one is set, then clears both callbacks so neither can run again
     * for this request.
     */
    public void runGrantCallback() {
        if (grantCallback != null) {
            grantCallback.run();
        }
        grantCallback = null;
        denyCallback = null;
    }

    /**
     * Deny-side counterpart of runGrantCallback; both fields end up null either way.
     */
    public void runDenyCallback() {
        if (denyCallback != null) {
            denyCallback.run();
        }
        grantCallback = null;
        denyCallback = null;
    }

    /**
     * Callbacks stored here replace any earlier pair that was never run. Starting an activity from
     * the application context needs FLAG_ACTIVITY_NEW_TASK. The extras carry the request title,
     * the fixed grant_to_clean button text and the entrance tag.
     */
    public void launchFullScreenGuide(Runnable grantCallback, Runnable denyCallback, String requestTitle, String entrance) {
        Context context = WifiApplication.getContext();
        this.grantCallback = grantCallback;
        this.denyCallback = denyCallback;
        context.startActivity(new Intent(context, JunkCleanPermissionFullScreenActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("INTENT_EXTRA_PERMISSION_REQUEST_TITLE", requestTitle)
                .putExtra("INTENT_EXTRA_PERMISSION_REQUEST_BUTTON_TEXT", context.getString(R.string.grant_to_clean))
                .putExtra("INTENT_EXTRA_ENTRANCE", entrance));
    }

    public void requestPermission(Activity activity, Runnable grantedCallback, Runnable deniedCallback) {
        // Delegates with an empty title text.
        requestPermissionWithText(activity, grantedCallback, deniedCallback, "");
    }

    // 空实现
    public void requestPermissionWithText(Activity activity, Runnable grantedCallback, Runnable deniedCallback, String simpleTitleText) {
    }
}
