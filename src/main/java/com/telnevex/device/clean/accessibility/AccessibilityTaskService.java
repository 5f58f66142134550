package com.telnevex.device.clean.accessibility;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import device.clean.accessibility.runner.AccessibilityTaskRunner;

import java.util.List;

/**
 * Bound by the task agents; every call goes to AccessibilityTaskRunner.
 */
public class AccessibilityTaskService extends Service {

    public final IAccessibilityTaskService.Stub binder = new IAccessibilityTaskService.Stub() {
        @Override
        public void startTask(int action, List<String> packageNames, int timeoutSeconds, IAccessibilityProcessListener listener) {
            AccessibilityTaskRunner.getInstance().startProcessing(action, packageNames, timeoutSeconds, listener);
        }

        @Override
        public void cancelTask() {
            AccessibilityTaskRunner.getInstance().cancelTask();
        }

        @Override
        public void startManualTask(int action, int timeoutSeconds, String packageName, IManualAccessibilityListener listener) {
            AccessibilityTaskRunner.getInstance().startManualTask(action, timeoutSeconds, packageName, listener);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
