package app.lib.core.feature.wifi.connect;

public interface StateListener {
    void onStateChanged(WifiState state);
}
