package app.cleaner.core;

/**
 * The app-lock disguise feature. It has no state beyond having been set up: the disguised apps
 * themselves are kept by AppLockProvider.
 */
public class DisguiseManager {

    private static final DisguiseManager INSTANCE = new DisguiseManager();

    private boolean initialized;

    public static DisguiseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        initialized = true;
    }
}
