package device.info.core.common.cpu;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * CPU core count and the fixed-size thread pools the services run their tasks on.
 */
public class CpuInfo {

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * A pool of exactly n threads with an unbounded queue.
     */
    public static ThreadPoolExecutor createThreadPool(int n) {
        return new ThreadPoolExecutor(n, n, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }
}
