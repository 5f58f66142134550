package app.wifi.connect;

import app.lib.core.feature.wifi.connect.ConnectListener;
import app.lib.core.feature.wifi.connect.StateListener;
import app.lib.core.feature.wifi.connect.WifiChangeListener;

/**
 * Wi-Fi scanning, connecting and state, as the screens use it. The add calls keep every listener
 * given; the set calls keep only the last one.
 */
public interface WifiConnectorInterface {

    void startScan();

    boolean connect(WifiNetwork wifiNetwork);

    boolean connectWithPassword(WifiNetwork wifiNetwork, String password);

    void enableWifi();

    boolean isWifiEnabled();

    /** The plain name of the current network, "<unknown ssid>" when the system has none. */
    String getName();

    void addWifiChangeListener(WifiChangeListener listener);

    void addConnectListener(ConnectListener listener);

    void addStateListener(StateListener listener);

    void setWifiChangeListener(WifiChangeListener listener);

    void setConnectListener(ConnectListener listener);

    void setStateListener(StateListener listener);

    void destroy();
}
