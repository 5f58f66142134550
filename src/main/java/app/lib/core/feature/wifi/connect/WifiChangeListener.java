package app.lib.core.feature.wifi.connect;

import java.util.List;

import app.wifi.connect.WifiNetwork;

public interface WifiChangeListener {
    /**
     * @param current     the connected network, or null
     * @param savedList   networks in range that have a saved configuration
     * @param otherList   the other networks in range
     */
    void onWifiChanged(WifiNetwork current, List<WifiNetwork> savedList, List<WifiNetwork> otherList);
}
