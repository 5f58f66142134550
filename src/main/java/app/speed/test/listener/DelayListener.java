package app.speed.test.listener;

/**
 * Receives the measured delay in milliseconds as text, on the main thread; null when the server
 * could not be reached.
 */
public interface DelayListener {

    void onDelay(String delay);
}
