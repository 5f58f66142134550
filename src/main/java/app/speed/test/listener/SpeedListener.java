package app.speed.test.listener;

/**
 * Receives the download/upload phases of a speed test on the main thread. Speeds are in bytes per
 * second; progress runs from 0 to 100 over the whole test (download up to 50, upload up to 100).
 */
public interface SpeedListener {

    void onStart();

    void onProgress(long downloadSpeed, long uploadSpeed, int progress);

    /**
     * Both values are -1 when the test could not produce a result.
     */
    void onFinish(long downloadSpeed, long uploadSpeed);
}
