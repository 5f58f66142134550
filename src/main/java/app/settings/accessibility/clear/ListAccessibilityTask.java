package app.settings.accessibility.clear;

import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.RequiresApi;

import app.core.SdkApplication;
import app.settings.accessibility.base.AccessibilityTask;
import app.settings.accessibility.base.SettingsNodeStep;

import com.telnevex.device.clean.accessibility.task.SettingLaunchpad;

import java.util.ArrayList;
import java.util.List;

public class ListAccessibilityTask extends AccessibilityTask {

    @Override
    public List<SettingsNodeStep> createSteps() {
        List<SettingsNodeStep> steps = new ArrayList<>();

        steps.add(new DetailClickStep());
        steps.add(new ClearButtonStep());

        return steps;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public synchronized void onAccessibilityEvent(AccessibilityEvent event) {
        // Events that arrive after the task has ended only ask the launchpad to finish.
        if (!running.get()) {
            SettingLaunchpad.sendFinishAction();
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            finishWith(9,
                    "VERSION.SDK_INT:" + Build.VERSION.SDK_INT + " not support accessibility action");
            return;
        }
        // message 2: settings did not come to the front in time
        if (!TextUtils.isEmpty(event.getPackageName()) &&
                !event.getPackageName().equals("com.android.settings") &&
                !event.getPackageName().equals(SdkApplication.getContext().getPackageName()) &&
                !handler.hasMessages(2)) {
            SettingLaunchpad.launchAppDetail(packageName);
            handler.sendEmptyMessageDelayed(2, 5000);
        } else {
            handler.removeMessages(2);
            boolean checkNext = true;
            // Steps run in list order. A later step runs only when every earlier one reports true
            // or null. When all of them pass, the task completes.
            for (SettingsNodeStep step : steps) {
                if (checkNext) {
                    step.execute(event, packageName);
                    checkNext = step.shouldContinue();
                }
            }
            if (checkNext) {
                complete();
            }
        }
    }
}
