// Stand-in for the feed-ad SDK (app.ads.sdk): no ad service is reachable here, so no ad is ever filled.
package app.ads.sdk.core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskPool {
    private static final TaskPool INSTANCE = new TaskPool();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskPool instance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
