/*
 * The running flag allows one startAction run at a time. startAction sets it on the main looper,
 * and the first of dispatchFailure, completeTask or stopTask to clear it ends the run; only the
 * first two report a result. For list actions, processNextPackage starts the current task on the
 * head of pendingPackages. On success or error code 6, it reports progress, drops the head and
 * queues MSG_START_NEXT for the next package; action 3 runs its task once with no package. Window
 * events from IRGAccessibilityManager are posted to the main looper and handed to whichever task
 * is current. Listener callbacks go through callbackHandler, chosen per run from the caller's
 * handler.
 */
package device.clean.accessibility.runner;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.accessibility.AccessibilityEvent;

import com.telnevex.device.accessibility.service.IRGAccessibilityManager;
import com.telnevex.device.clean.accessibility.IAccessibilityProcessListener;
import com.telnevex.device.clean.accessibility.IManualAccessibilityListener;
import com.telnevex.device.clean.accessibility.task.SettingLaunchpad;

import app.settings.accessibility.base.AccessibilityTask;
import settings.cache.CacheClearTask;
import app.settings.accessibility.clear.ListAccessibilityTask;
import app.settings.accessibility.clear.ManualAccessibilityTask;
import settings.forcestop.AppDetailsTask;
import settings.forcestop.ForceStopTask;

import device.info.common.util.HandlerUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs accessibility tasks package by package on the main looper and reports
 * progress and results to the listener through the callback handler.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AccessibilityTaskRunner {

    /**
     * The runner, and with it its accessibility listener registration, is created on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static final AccessibilityTaskRunner instance = new AccessibilityTaskRunner();

        public static AccessibilityTaskRunner getInstance() {
            return instance;
        }
    }

    public static AccessibilityTaskRunner getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * True from a successful startAction until dispatchFailure, completeTask or stopTask clears
     * it; manual tasks never set it.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);
    private int mode;
    /**
     * Listener of the current startAction run; after its final callback it is cleared only if no
     * newer run has replaced it.
     */
    private IAccessibilityProcessListener listener;
    /**
     * Packages not yet finished, head first; the head is removed only after its task reports
     * success or code 6.
     */
    private final List<String> pendingPackages = new CopyOnWriteArrayList<>();
    /**
     * List size at start; progress reports pair it with processedCount, which counts packages
     * started.
     */
    private volatile int totalCount;
    private volatile int processedCount = 0;
    /**
     * Main-looper handler that runs starts, cancels, next-package steps and accessibility events
     * one at a time on the main thread.
     */
    private Handler workHandler;
    /**
     * Handler that listener callbacks are posted to; set by each startAction and cleared together
     * with listener.
     */
    private Handler callbackHandler;

    /**
     * The only message the workHandler callback acts on; other messages are ignored but still
     * reported as handled.
     */
    private static final int MSG_START_NEXT = 1;

    /**
     * Task that receives accessibility events; replaced by startAction and startManualTask and
     * cleared when a run or manual task ends.
     */
    private AccessibilityTask currentTask;

    /**
     * Builds the main-looper handler and subscribes once to the accessibility manager for the
     * runner's whole lifetime.
     */
    private AccessibilityTaskRunner() {
        workHandler =
                new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            case MSG_START_NEXT:
                                processNextPackage();
                                break;
                        }
                        return true;
                    }
                });

        IRGAccessibilityManager.getInstance().addListener(new IRGAccessibilityManager.AccessibilityListener() {
            @Override
            public void onAccessibilityEvent(AccessibilityEvent event) {
                if (event == null) {
                    return;
                }

                // Only window content and window state changes are forwarded; every other event
                // type is dropped here.
                if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED ||
                        event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                    AccessibilityTaskRunner.this.onAccessibilityEvent(event);
                }
            }

            @Override
            public void onInterrupt() {

            }

            @Override
            public void onError(final int code, final String msg) {
                // Ends the current run with code 4; if no run is active, dispatchFailure does
                // nothing.
                dispatchFailure(4,
                        "Accessibility unavailable:" + msg + " code:" + code);
            }
        });
    }

    /**
     * A null secondary handler lets HandlerUtils.ensureHandler choose where callbacks are posted.
     */
    public void startProcessing(final int action, final List<String> toProcessList,
                                final int timeoutSeconds, final IAccessibilityProcessListener listener) {
        startAction(action, toProcessList, timeoutSeconds, listener, null);
    }

    public void startAction(final int action,
                            final List<String> toProcessList,
                            final int timeoutSeconds,
                            final IAccessibilityProcessListener listener, final Handler secondaryHandler) {
        // All setup runs on the main looper, so the running check, field setup and first step
        // cannot interleave with a queued next step or cancel.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                // A start during a run is refused with code 2 on the caller's handler, and the
                // running task and its listener are left untouched.
                if (!running.compareAndSet(false, true)) {
                    HandlerUtils.ensureHandler(secondaryHandler).post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        try {
                                            listener.onResult(2,
                                                    "already running:" + action);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                    return;
                }
                AccessibilityTaskRunner.this.listener = listener;
                callbackHandler = HandlerUtils.ensureHandler(secondaryHandler);
                // Action 3 ignores the list and leaves pendingPackages and both counts as they
                // were; every other action needs a non-empty list.
                if (action != 3) {
                    if (toProcessList == null || toProcessList.isEmpty()) {
                        // listener and callbackHandler are already set and running is true, so
                        // this clears running and reports code 3 to this caller.
                        dispatchFailure(3, "toProcessList is empty");
                        return;
                    }
                    // The caller's list is copied, so removing finished packages never changes it.
                    pendingPackages.clear();
                    pendingPackages.addAll(toProcessList);
                    totalCount = pendingPackages.size();
                    processedCount = 0;
                }
                // The task timeout in seconds is also stored as mode.
                AccessibilityTaskRunner.this.mode = timeoutSeconds;
                switch (action) {
                    case 2:
                        currentTask = new ListAccessibilityTask();
                        break;
                    case 1:
                        currentTask = new ForceStopTask();
                        break;
                    case 3:
                        currentTask = new CacheClearTask();
                        break;
                    default:
                        // Any other action fails with code 3, which also clears running.
                        dispatchFailure(3, "unknown action:" + action);
                        return;

                }
                currentTask.setTimeoutSeconds(timeoutSeconds);
                // onStart is posted before the first step, so on the same handler it arrives ahead
                // of any progress or result.
                dispatchStart();

                // Action 3 runs its task once with no package; the other actions go package by
                // package.
                if (action == 3) {
                    startTaskCore();
                }else{
                    processNextPackage();
                }
            }
        });
    }

    /**
     * Manual tasks do not set running and start on the caller's thread. While a task from
     * startAction runs, a manual task gets onManualResult(2), as a second start does, so it never
     * takes that task's place. Only actions 16 and 32 create a new task; any other action gets
     * onManualResult(3).
     */
    public void startManualTask(final int action, final int timeoutSeconds, final String pkgName,
                                final IManualAccessibilityListener callback) {
        if (running.get()) {
            postManualResult(callback, 2, "already running:" + action);
            return;
        }
        switch (action) {
            case 16:
                currentTask = new AppDetailsTask();
                break;
            case 32:
                currentTask = new ManualAccessibilityTask();
                break;
            default:
                postManualResult(callback, 3, "unknown action:" + action);
                return;
        }
        // The manual task replaces currentTask, so accessibility events are passed to it from now
        // on.
        currentTask.setTimeoutSeconds(timeoutSeconds);
        currentTask.start(pkgName, new AccessibilityTask.TaskCallback() {
            @Override
            public void onSuccess() {
                // Drops every pending message and runnable on workHandler, unless a task from
                // startAction has begun since: its queued next-package step and current task stay.
                if (!running.get()) {
                    workHandler.removeCallbacksAndMessages(null);
                }
                if (callback != null) {
                    try {
                        callback.onManualDone();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (!running.get()) {
                    currentTask = null;
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Same rule as onSuccess; the task's own error code and message go to the callback
                // unchanged.
                if (!running.get()) {
                    workHandler.removeCallbacksAndMessages(null);
                }
                if (callback != null) {
                    try {
                        callback.onManualResult(errorCode, errorMsg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                if (!running.get()) {
                    currentTask = null;
                }
            }
        });
    }

    /**
     * Posted, so a refused manual task is reported after startManualTask returns, as every other
     * manual result is.
     */
    private void postManualResult(final IManualAccessibilityListener callback, final int errorCode,
                                  final String errorMsg) {
        // Posted to the handler HandlerUtils picks for null, since a manual task has no caller
        // handler.
        HandlerUtils.ensureHandler(null).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        callback.onManualResult(errorCode, errorMsg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns quietly once the run has ended, so a late MSG_START_NEXT starts nothing.
     */
    private void processNextPackage() {
        if (!running.get()) {
            return;
        }
        int size = pendingPackages.size();
        // An empty list ends the run through completeTask, which reports onFinish.
        if (size == 0) {
            completeTask();
            return;
        }
        final String pkg = pendingPackages.get(0);
        // Counted when the package starts, so with three packages the first progress report is (1,
        // 3, first package).
        processedCount++;
        currentTask.start(pkg, new AccessibilityTask.TaskCallback() {
            @Override
            public void onSuccess() {
                skipPackage(pkg);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // Code 6 counts that package as done and moves on; any other code ends the whole
                // run with that code.
                switch (errorCode) {
                    case 6:
                        skipPackage(pkg);
                        break;
                    default:
                        dispatchFailure(errorCode, errorMsg);
                        break;
                }
            }

            // Reports progress for the finished package, then drops the head; if the run has
            // already ended, no progress is posted.
            private void skipPackage(String pkg) {
                dispatchProgress(processedCount, totalCount, pkg);
                pendingPackages.remove(0);
                // The next package starts through a message rather than recursion, so the stack
                // stays flat and removing the message can stop the chain.
                workHandler.sendEmptyMessage(MSG_START_NEXT);
            }
        });
    }

    /**
     * Runs the task once with a null package; success ends the run with onFinish, and any failure
     * ends it with the task's code.
     */
    private void startTaskCore(){
        if (!running.get()) {
            return;
        }
        currentTask.start(null, new AccessibilityTask.TaskCallback() {
            @Override
            public void onSuccess() {
                completeTask();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                dispatchFailure(errorCode, errorMsg);
            }
        });
    }

    private void dispatchFailure(final int errorCode, final String msg) {
        // The first of failure or completion wins. It sends the finish action and drops the queued
        // next-package step before posting the result; a start or cancel already queued still runs.
        if (running.compareAndSet(true, false)) {
            SettingLaunchpad.sendFinishAction();
            workHandler.removeMessages(MSG_START_NEXT);
            // The result goes to this task's listener, even if a new task has begun by the time it
            // runs.
            final IAccessibilityProcessListener resultListener = listener;
            callbackHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (resultListener != null) {
                                try {
                                    resultListener.onResult(errorCode, msg);
                                    // Listener and handler are cleared only if the callback
                                    // returns without throwing, and no new task has set its own.
                                    if (listener == resultListener) {
                                        callbackHandler = null;
                                        listener = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            // Cleared immediately, before the posted result runs, so later accessibility events no
            // longer reach the finished task.
            currentTask = null;
        }
    }

    /**
     * Posts nothing once the run has ended; the listener is captured now, so a newer run's
     * listener is never called with this progress.
     */
    private void dispatchProgress(final int count, final int totalCount, final String pkg) {
        if (running.get()) {
            final IAccessibilityProcessListener taskListener = listener;
            callbackHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (taskListener != null) {
                                try {
                                    taskListener.onProgress(count, totalCount, pkg);
                                } catch (Exception e) {
                                    e.printStackTrace();//just ignore
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Called only from startAction after running is set; the listener is captured the same way as
     * in dispatchProgress.
     */
    private void dispatchStart() {
        if (running.get()) {
            final IAccessibilityProcessListener taskListener = listener;
            callbackHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (taskListener != null) {
                                try {
                                    taskListener.onStart();
                                } catch (Exception e) {
                                    e.printStackTrace();//just ignore
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Same steps as dispatchFailure but reports onFinish; if a failure has already ended the run,
     * this does nothing.
     */
    private void completeTask() {
        if (running.compareAndSet(true, false)) {
            SettingLaunchpad.sendFinishAction();
            workHandler.removeMessages(MSG_START_NEXT);
            final IAccessibilityProcessListener resultListener = listener;
            callbackHandler.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (resultListener != null) {
                                try {
                                    resultListener.onFinish();
                                    if (listener == resultListener) {
                                        callbackHandler = null;
                                        listener = null;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            currentTask = null;
        }
    }

    /**
     * Posted behind steps already queued on the main looper. It cancels whatever task is current,
     * a manual one included, and then ends any active run with code 1.
     */
    public void cancelTask() {
        workHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (currentTask != null) {
                            currentTask.cancel();
                        }
                        dispatchFailure(1, "Canceled");
                    }
                });
    }

    /**
     * Runs on the caller's thread and reports nothing. Unlike dispatchFailure and completeTask, it
     * sends no finish action and leaves listener and callbackHandler set. If it clears running, it
     * also drops every queued runnable and message on workHandler.
     */
    public void stopTask() {
        if (currentTask != null) {
            currentTask.cancel();
            currentTask = null;
        }

        if (running.compareAndSet(true, false)) {
            workHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Each event is posted and goes to whichever task is current when it runs, or to none.
     */
    public void onAccessibilityEvent(final AccessibilityEvent event) {
        workHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (currentTask != null) {
                            currentTask.onAccessibilityEvent(event);
                        }
                    }
                });
    }

}
