package settings.forcestop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import com.telnevex.device.clean.accessibility.agent.LaunchpadActivity;
import com.welvanor.common.utils.IRGLog;

import app.core.SdkApplication;
import app.settings.accessibility.base.AccessibilityTask;
import app.settings.accessibility.base.SettingsNodeStep;
import device.info.common.util.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

//在应用详情界面点击"强行停止"，随后在确认对话框中点击OK

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AppDetailsTask extends AccessibilityTask {
    /**
     * Becomes 1 once the force stop step reports it can continue, and the dialog step waits for
     * that. Nothing here resets it to 0, so a reused instance keeps the value 1.
     */
    public int detailsState=0;//0: 未点击，1: 已点击强行停止
    @Override
    public List<SettingsNodeStep> createSteps() {
        List<SettingsNodeStep> actionList = new ArrayList<SettingsNodeStep>();
        return actionList;
    }
    @Override
    public synchronized void start(String name, final TaskCallback cb) {
        // A second start while the task is running is refused. The "already running" failure is
        // posted to a handler instead of being called directly. Outside debug builds, exceptions
        // thrown by the callback are swallowed.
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
        this.packageName = name;
        this.callback = cb;
        // Clears every queued message and callback, then schedules message 1 after timeoutSeconds.
        // For example, 30 seconds becomes 30000 ms.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1, timeoutSeconds*1000);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // An event from a foreign package opens app details through LaunchpadActivity and queues
        // message 2 for timeoutSeconds. While that message is queued, no further reopen happens.
        if (event.getPackageName()!=null&& !event.getPackageName().equals("com.android.settings")
                &&!event.getPackageName().equals(SdkApplication.getContext().getPackageName())&&!handler.hasMessages(2)) {
            Intent intent = new Intent(SdkApplication.getContext(), LaunchpadActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                    .FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setAction("action_start_setting_detail");
            intent.putExtra("START_SETTING_DETAIL_APP_PACKAGE_NAME", packageName);
            SdkApplication.getContext().startActivity(intent);
            handler.sendEmptyMessageDelayed(2,timeoutSeconds*1000);
            return;
        }
        // The step is chosen by event class name. A name ending in "InstalledAppDetailsTop" gets
        // the force stop click, and one ending in "AlertDialog" gets the OK click.
        handler.removeMessages(2);
        //judge apptop by eventClassName
       if (event.getClassName() != null && event.getClassName().toString().endsWith("InstalledAppDetailsTop")) {
                // 第二步，选择强行停止(需要判断按钮的状态)
                  SettingsNodeStep  actionStep = new ForceStopClicker();
           // A new step is created for every event, so only detailsState carries over from one
           // event to the next.
           actionStep.execute(event, packageName);
           if (actionStep.shouldContinue())
                    detailsState=1;
            }
        // The OK button is clicked only after detailsState has reached 1, so an AlertDialog seen
        // before the force stop click is ignored.
        if (event.getClassName() != null && event.getClassName().toString().endsWith("AlertDialog")&&detailsState==1) {
                // 第三步点击强行停止后出现的确认按钮OK按钮
                 SettingsNodeStep actionStep = new ForceStopDialogClicker();
            actionStep.execute(event, packageName);
            if (actionStep.shouldContinue()) {
                 complete();
            }
        }
    }
}
