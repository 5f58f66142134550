package settings.cache;

import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.telnevex.device.clean.accessibility.task.SettingLaunchpad;
import com.welvanor.common.utils.IRGLog;

import app.core.SdkApplication;
import app.settings.accessibility.base.AccessibilityTask;
import app.settings.accessibility.base.SettingsNodeStep;
import device.info.common.util.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

public class CacheClearTask extends AccessibilityTask {
    @Override
    public List<SettingsNodeStep> createSteps() {
        List<SettingsNodeStep> actionList = new ArrayList<SettingsNodeStep>();
        actionList.add(new CacheDataClicker());
        actionList.add(new CacheDialogClicker());
        return actionList;
    }

    @Override
    public synchronized void start(String name, final TaskCallback cb) {
        // A start during a run is refused, with "already running" posted to the callback. Errors
        // thrown by the callback are rethrown only in debug builds.
        if (!running.compareAndSet(false, true)) {
            HandlerUtils.ensureHandler(null).post(new Runnable() {
                @Override
                public void run() {
                    if (cb != null) {
                        try {
                            cb.onFailed(2, "already running");
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (IRGLog.isDebugging())
                                throw e;
                        }
                    }
                }
            });
            return;
        }
        this.callback = cb;
        // The steps are rebuilt on every start, so each run begins with fresh click steps.
        steps = createSteps();
        SettingLaunchpad.launchStorageSettings();
        // Also drops a queued message 2 before message 1 is scheduled after timeoutSeconds. For
        // example, 20 seconds becomes 20000 ms.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, timeoutSeconds*1000);
    }

    @Override
    public synchronized void onAccessibilityEvent(AccessibilityEvent event) {
        if (!running.get()) {//task already stopped
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//not support accessibiliy
            finishWith(9, "VERSION.SDK_INT:" + Build.VERSION.SDK_INT + " not support accessibility action");
            return;
        }
        // An empty package name is skipped as well. A foreign event reopens storage settings, and
        // further reopens are suppressed for 5000 ms while message 2 stays queued.
        if (!TextUtils.isEmpty(event.getPackageName())&& !event.getPackageName().equals("com.android.settings")
                &&!event.getPackageName().equals(SdkApplication.getContext().getPackageName())&&!handler.hasMessages(2)) {
            SettingLaunchpad.launchStorageSettings();
            handler.sendEmptyMessageDelayed(2,5000L);
            return;
        }
        handler.removeMessages(2);
          // Steps run strictly in order. Once one reports false from shouldContinue(), the later
          // steps are skipped for this event, so the dialog click waits for the cache click.
          // complete() runs only when all steps report true.
          boolean nextAction = true;//当所有的action都完成才结束
            for (SettingsNodeStep step : steps) {
                if (nextAction) {
                    step.execute(event, packageName);
                    nextAction = step.shouldContinue();
                }
            }
        if (nextAction) {
            complete();
        }
    }
    /**
     * Only stores the value. A task that has already started keeps its scheduled message 1 until
     * the next start.
     */
    @Override
    public void setTimeoutSeconds(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
    }
}
