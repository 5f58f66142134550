/*
 * Polls on the main thread until the accessibility service is enabled. It then records that the
 * permission was granted, logs the requesting source, runs the caller's Runnable and dismisses the
 * prompt dialog. Message 300 carries the Runnable and reposts itself every two seconds while the
 * service is off. Message 301 removes pending 300 messages, which stops the polling. One shared
 * instance comes from getInstance.
 */
package app.cleaner.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valravan.cn.WifiApplication;

import app.prefs.PreferenceStore;
import app.util.PermissionUtils;

/**
 * 在无障碍弹窗后监听是否获取到了权限并且执行赋予权限后的相关操作
 *
 */
public class PermissionHandler {

    public volatile static PermissionHandler instance;

    public PromptDialog dialog;

    /**
     * Takes message 300 (obj: the Runnable to run once accessibility is enabled) and 301.
     */
    public Handler handler;


    /**
     * 获取应用权限的来源，用于统计
     */
    public String fromSource = "";

    public PermissionHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 300:
                        Runnable callback = (Runnable) msg.obj;
                        // Each failed check reposts a new message with the same Runnable. Polling
                        // continues until the service is on or a 301 message removes the pending
                        // check.
                        if (PermissionUtils.isAccessibilityEnabled()) {
                            PreferenceStore.create(WifiApplication.getContext(),
                                    "optimizer_permission").putBooleanInterProcess("PREF_KEY_HAS_EVER_GRANTED_PERMISSION", true);
                            if (fromSource != null && fromSource.length() > 0) {
                                Analytics.logParamEvent("Accessibility_Enabled", "From", fromSource);
                            }
                            //清空fromSource
                            fromSource = "";
                            callback.run();
                            if (dialog != null) {
                                // If dismiss throws IllegalArgumentException, it is logged and the
                                // dialog reference is left set, because the nulling line is
                                // skipped.
                                try {
                                    dialog.dismiss();
                                    dialog = null;
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Message message = Message.obtain();
                            message.what = 300;
                            message.obj = callback;
                            sendMessageDelayed(message, 2000L);
                        }
                        break;
                    case 301:
                        // Only pending 300 messages are removed; a check already running still
                        // finishes.
                        removeMessages(300);
                }
            }
        };
    }

    public boolean hasPermission() {
        return PermissionUtils.isAccessibilityEnabled();
    }

    public static PermissionHandler getInstance() {
        if (instance == null) {
            synchronized (PermissionHandler.class) {
                if (instance == null) {
                    instance = new PermissionHandler();
                }
            }
        }
        return instance;
    }

}
