package device.clean.task.state;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import device.info.common.util.HandlerUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Progress state of an accessibility task and the reporting of its result. The agent that runs
 * the task extends it (ManualAccessibilityTaskAgent) and its listener classes reach the state
 * through the static accessors.
 */
public class TaskState {
    private int code;
    private int processedCount;
    private int totalCount;
    private long startTime;
    private long lastUpdateTime;
    private List<String> pendingPackages;
    private Handler handler;

    private void reportResult(final int code,final int progress, final String detail, final int cleanCount, final String msg){
        // Resolved on the first report and reused afterwards.
        if(handler == null){
            handler = HandlerUtils.ensureHandler(null);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(code == 0) {
                    // A success report with progress other than -1 advances lastUpdateTime at most
                    // once per 1500 ms. For example, after an update, a report 1000 ms later
                    // leaves it unchanged, and one 2000 ms later moves it.
                    if(progress != -1){
                        if(SystemClock.elapsedRealtime() - lastUpdateTime > 1500L){
                            lastUpdateTime = SystemClock.elapsedRealtime();
                        }
                    }
                } else {
                    // Non-zero codes are only logged.
                    Log.e("AccessibilityTaskAgent", "report Error:" + code + " msg:" + msg);
                }

            }
        });
    }

    private void completeTask(){
        // Completion reports code 0 with progress 100.
        reportResult(0 ,100, "", 0, "Completed");
    }

    /**
     * Resets the state for a run of the given code over a copy of the packages. The start time is
     * wall-clock time, as the agent's listener sets lastUpdateTime when it computes its delay.
     */
    protected void begin(int code, List<String> packages, Handler handler) {
        this.code = code;
        this.pendingPackages = new CopyOnWriteArrayList<>(packages);
        this.totalCount = pendingPackages.size();
        this.processedCount = 0;
        this.startTime = System.currentTimeMillis();
        this.lastUpdateTime = startTime;
        this.handler = handler;
    }

    /**
     * Counts the head of the pending list as started and returns it.
     */
    protected String nextPackage() {
        processedCount++;
        return pendingPackages.get(0);
    }

    /**
     * One package is done: resultCode -1 is a success, any other value the task's error code.
     * The agent passes it on to its listener.
     */
    protected void onPackageResult(int processed, int total, String packageName, int resultCode, String msg) {
    }

    protected void onTaskCompleted() {
    }

    public static void reportResult(TaskState state, int processed, int total, String packageName, int resultCode, String msg) {
        state.onPackageResult(processed, total, packageName, resultCode, msg);
    }

    public static void completeTask(TaskState state) {
        state.completeTask();
        state.onTaskCompleted();
    }

    public static List<String> getPendingPackages(TaskState state) {
        return state.pendingPackages;
    }

    public static Handler getHandler(TaskState state) {
        return state.handler;
    }

    public static int getCode(TaskState state) {
        return state.code;
    }

    public static int getProcessedCount(TaskState state) {
        return state.processedCount;
    }

    public static int getTotalCount(TaskState state) {
        return state.totalCount;
    }

    public static long getStartTime(TaskState state) {
        return state.startTime;
    }

    public static long getLastUpdateTime(TaskState state) {
        return state.lastUpdateTime;
    }

    public static void setLastUpdateTime(TaskState state, long time) {
        state.lastUpdateTime = time;
    }
}
