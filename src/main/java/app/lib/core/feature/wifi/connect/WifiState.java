package app.lib.core.feature.wifi.connect;

import android.net.wifi.WifiManager;

/**
 * The Wi-Fi radio state, one value per WifiManager.WIFI_STATE_* constant.
 */
public enum WifiState {
    DISABLING, DISABLED, ENABLING, ENABLED, UNKNOWN;

    public static WifiState valueOf(int wifiState) {
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLING:
                return DISABLING;
            case WifiManager.WIFI_STATE_DISABLED:
                return DISABLED;
            case WifiManager.WIFI_STATE_ENABLING:
                return ENABLING;
            case WifiManager.WIFI_STATE_ENABLED:
                return ENABLED;
            default:
                return UNKNOWN;
        }
    }
}
