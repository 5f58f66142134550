package com.telnevex.device.clean.accessibility.agent;

import android.os.RemoteException;

import com.telnevex.device.clean.accessibility.IManualAccessibilityListener;

import app.events.EventBus;
import app.events.EventListener;
import app.prefs.PayloadBundle;
import device.clean.task.state.TaskState;

/**
 * Each callback consumes the head of the pending list. Callbacks must therefore arrive in list
 * order and never outnumber the pending packages.
 */
public class ManualAccessibilityTaskAgent$3 extends IManualAccessibilityListener.Stub {
    public TaskState state;

    public final void reportProgress(long delayTime, final int resultCode, final String errorMsg) {
        // The package is removed before the delayed report, so a callback arriving during the
        // delay already sees the next package.
        final String packageName = TaskState.getPendingPackages(state).get(0);
        TaskState.getPendingPackages(state).remove(0);
        String str = "callbackProgress delayTime = " + delayTime;
        TaskState.getHandler(state).postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskState current = state;
                TaskState.reportResult(current, TaskState.getProcessedCount(current), TaskState.getTotalCount(state), packageName, resultCode, errorMsg);
                if (TaskState.getPendingPackages(state).isEmpty()) {
                    // The listener subscribes before the finish event is published, so the
                    // activity's destroy event can't be missed.
                    EventBus.subscribe("ACTIVITY_DESTROY_ACTION", new EventListener() {
                        @Override
                        public void onEvent(String eventId, PayloadBundle extras) {
                            TaskState.completeTask(state);
                            EventBus.unsubscribe(this);
                        }
                    });
                    EventBus.publish("action_finish_activity");
                }
            }
        }, delayTime);
    }

    @Override
    public void onManualResult(int resultCode, String errorMsg) throws RemoteException {
        String packageName = TaskState.getPendingPackages(state).get(0);
        String str = "onFailed() packageName = " + packageName;
        TaskState.setLastUpdateTime(state, System.currentTimeMillis());
        reportProgress(0, resultCode, errorMsg);
    }

    @Override
    public void onManualDone() throws RemoteException {
        String packageName = TaskState.getPendingPackages(state).get(0);
        String str = "onSucceeded() packageName = " + packageName;
        TaskState.setLastUpdateTime(state, System.currentTimeMillis());
        long delay = 0;
        // This applies only for code 16. For example, 2000 ms since start with 3 packages left
        // gives 2000 * 3 / 20 = 300 ms. Otherwise the delay is 0.
        if (TaskState.getCode(state) == 16) {
            delay = ((TaskState.getLastUpdateTime(state) - TaskState.getStartTime(state)) * ((long) (TaskState.getTotalCount(state) - TaskState.getProcessedCount(state)))) / 20;
        }
        reportProgress(delay, -1, "Succeed");
    }
}
