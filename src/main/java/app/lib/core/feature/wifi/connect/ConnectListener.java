package app.lib.core.feature.wifi.connect;

public interface ConnectListener {
    void onConnectChanged(boolean connected);

    /**
     * The supplicant refused the credentials. Listeners that only follow the connected state keep
     * this default.
     */
    default void onConnectFailed() {
    }
}
