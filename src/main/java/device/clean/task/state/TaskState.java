package device.clean.task.state;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import app.sdk.device.info.util.HandlerUtils;

import java.util.List;

/**
 * Progress state of an accessibility task and the reporting of its result.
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
            handler = HandlerUtils.resolveHandler(null);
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
        String message = "total count:" + processedCount + "/" + totalCount + " ms:" + (SystemClock.elapsedRealtime() - startTime);
        // Completion reports code 0 with progress 100.
        reportResult(0 ,100, "", 0, "Completed");
    }
}
