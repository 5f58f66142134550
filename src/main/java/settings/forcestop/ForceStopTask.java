package settings.forcestop;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.RequiresApi;

import app.core.SdkApplication;
import app.settings.accessibility.base.AccessibilityTask;
import app.settings.accessibility.base.SettingsNodeStep;

import com.telnevex.device.clean.accessibility.task.SettingLaunchpad;

import java.util.ArrayList;
import java.util.List;

/**
 * 强行停止应用
 * 第一步 打开应用详情
 * 第二步 在应用详情界面 点击"强行停止"
 * 第三步 在确认对话框 点击OK
 */
public class ForceStopTask extends AccessibilityTask {

    @Override
    public List<SettingsNodeStep> createSteps() {
        List<SettingsNodeStep> actionList = new ArrayList<SettingsNodeStep>();
        // 第二步，选择强行停止(需要判断按钮的状态)
        actionList.add(new ForceStopClicker());
        // 第三步点击强行停止后出现的确认按钮OK按钮
        actionList.add(new ForceStopDialogClicker());
        return actionList;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public synchronized void onAccessibilityEvent(AccessibilityEvent event) {
        // An event that arrives after the task has stopped only sends the finish action.
        if (!running.get()) {//task already stopped
            SettingLaunchpad.sendFinishAction();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//not support accessibiliy
            finishWith(9, "VERSION.SDK_INT:" + Build.VERSION.SDK_INT + " not support accessibility action");
            return;
        }
        // An event from a package other than Settings or this app reopens the app details screen.
        // The reopen is skipped while message 2 is still queued, and the 5000 ms delay marks that
        // window after each reopen.
        if (event.getPackageName()!=null&& !event.getPackageName().equals("com.android.settings")
                &&!event.getPackageName().equals(SdkApplication.getContext().getPackageName())&&!handler.hasMessages(2)) {
            SettingLaunchpad.launchAppDetail(packageName);
                 handler.sendEmptyMessageDelayed(2,5000L);
            return;
       }
        // Any event that reaches the steps cancels a queued message 2, so the next foreign event
        // can reopen the screen again.
        handler.removeMessages(2);
        // This stays true only if every step's shouldContinue() is true, or if a step returns
        // null, which ends the task at once.
        boolean nextAction = true;//所有的action都完成或被中断时结束
        for (SettingsNodeStep step : steps) {
            Boolean result = step.execute(event, packageName);
            if (result == null) {
                // 某个步骤中断时直接结束task
                nextAction = true;
                break;
            }
            nextAction &= step.shouldContinue();
        }
        if (nextAction) {
            complete();
        }
    }
}
