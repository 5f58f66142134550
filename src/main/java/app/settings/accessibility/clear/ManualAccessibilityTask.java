package app.settings.accessibility.clear;

import android.annotation.TargetApi;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import device.info.common.util.HandlerUtils;
import app.core.SdkApplication;
import app.settings.accessibility.base.AccessibilityTask;
import app.settings.accessibility.base.SettingsNodeStep;

import com.telnevex.device.clean.accessibility.agent.LaunchpadActivity;
import com.welvanor.common.utils.IRGLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps are built only in the constructor and are reused by every start, so results from an
 * earlier run carry over.
 */
@TargetApi(16)
public class ManualAccessibilityTask extends AccessibilityTask {

    @Override
    public List<SettingsNodeStep> createSteps() {
        List<SettingsNodeStep> steps = new ArrayList<>();

        steps.add(new DetailClickStep());
        steps.add(new ClearButtonStep());

        return steps;
    }

    @Override
    public synchronized void start(final String packageName, final TaskCallback callback) {
        // A second start during a run leaves that run alone. It reports status 2 asynchronously to
        // the new callback only.
        if (!running.compareAndSet(false, true)) {
            HandlerUtils.ensureHandler(null).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onFailed(2, "already running");
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (IRGLog.isDebugging()) {
                                throw e;
                            }
                        }
                    }
                }
            });
            return;
        }
        // Unlike the base start, this does not open the app detail screen. The first foreign event
        // triggers the jump instead.
        this.packageName = packageName;
        this.callback = callback;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1,
                timeoutSeconds * 1000);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // There is no running check here. When the task is not running, complete() is a no-op.
        // Only a null package name is excluded; an empty one counts as foreign.
        if (event.getPackageName() != null &&
                !event.getPackageName().equals("com.android.settings") &&
                !event.getPackageName().equals(SdkApplication.getContext().getPackageName()) &&
                !handler.hasMessages(2)) {
            //force jump
            Intent intent = new Intent(SdkApplication.getContext(), LaunchpadActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setAction("action_start_setting_detail");
            intent.putExtra("START_SETTING_DETAIL_APP_PACKAGE_NAME", this.packageName);
            SdkApplication.getContext().startActivity(intent);
            // The wait for settings uses timeoutSeconds rather than a fixed 5 seconds.
            handler.sendEmptyMessageDelayed(2,
                    timeoutSeconds * 1000);
        } else {
            // Same step chain as ListAccessibilityTask: later steps wait until earlier ones report
            // true or null.
            handler.removeMessages(2);
            boolean checkNext = true;
            for (SettingsNodeStep step : steps) {
                if (checkNext) {
                    step.execute(event, this.packageName);
                    checkNext = step.shouldContinue();
                }
            }
            if (checkNext) {
                complete();
            }
        }
    }
}
