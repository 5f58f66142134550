package app.settings.accessibility.base;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.RequiresApi;

import device.info.common.util.HandlerUtils;

import com.telnevex.device.clean.accessibility.task.SettingLaunchpad;
import com.welvanor.common.utils.IRGLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task runs steps against settings screens. The running flag makes sure only the first of
 * finishWith, complete or the timeout reports to the callback.
 */
public abstract class AccessibilityTask {
    public final AtomicBoolean running = new AtomicBoolean(false);
    public final AtomicBoolean finished = new AtomicBoolean(false);
    private final AtomicBoolean complete = new AtomicBoolean(false);
    public String packageName;
    public List<SettingsNodeStep> steps;
    public TaskCallback callback;
    //default 5s
    public int timeoutSeconds = 5;
    /**
     * Runs on the main looper. Message 1 ends the task with status 6, and message 2 ends it with
     * status 5.
     */
    public Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    finishWith(6, "Time Out");
                    break;
                case 2:
                    finishWith(5, "Can't open setting,is locked?");
                    break;
            }
            return true;
        }
    });

    public AccessibilityTask() {
        steps = createSteps();
        finished.set(false);
    }

    public abstract List<SettingsNodeStep> createSteps();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public abstract void onAccessibilityEvent(AccessibilityEvent event);

    public void cancel() {
        finishWith(1, "Canceled");
    }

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
        this.callback = callback;
        this.packageName = packageName;
        // Steps are rebuilt so each run starts with a fresh result and tryCount.
        steps = createSteps();
        SettingLaunchpad.launchAppDetail(packageName);
        // Clears leftover messages from an earlier run before the new timeout is armed.
        handler.removeCallbacksAndMessages(null);
        // message 1: timeout of the whole task
        handler.sendEmptyMessageDelayed(1,
                timeoutSeconds * 1000);
    }

    public void finishWith(int status, final String msg) {
        // Pending messages are removed even when the task is not running, so a late timeout can't
        // report twice.
        handler.removeCallbacksAndMessages(null);
        if (running.compareAndSet(true, false)) {
            if (callback != null) {
                try {
                    callback.onFailed(status, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (IRGLog.isDebugging()) {
                        throw e;
                    }
                }

                // The callback is dropped so that no later path can call it again.
                callback = null;
            }
        }
    }

    public void complete() {
        handler.removeCallbacksAndMessages(null);
        if (running.compareAndSet(true, false)) {
            if (callback != null) {
                try {
                    callback.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (IRGLog.isDebugging()) {
                        throw e;
                    }
                }
                callback = null;
            }
        }
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        // Values of 3 or less become 5. For example, 2 becomes 5 and 4 stays 4. Call this before
        // start, because start reads it.
        this.timeoutSeconds = timeoutSeconds > 3 ? timeoutSeconds : 5;
    }

    public interface TaskCallback {
        void onFailed(int status, String reason);

        void onSuccess();
    }
}
