package app.wifi.connect;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiConfigHelper {

    /**
     * Without a password a saved network's own id is used. Otherwise a new configuration is added:
     * open, WEP key or WPA pre-shared key, as the network's capabilities say.
     *
     * @return the network id, -1 when the manager refused it
     */
    public static int addNetwork(WifiManager wifiManager, WifiNetwork wifiNetwork, String password) {
        if (password == null) {
            List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
            if (configs != null) {
                for (WifiConfiguration config : configs) {
                    if (wifiNetwork.getSsid().equals(config.SSID)) {
                        return config.networkId;
                    }
                }
            }
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = wifiNetwork.getSsid();
        if (!wifiNetwork.isSecured()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (wifiNetwork.isWep()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.preSharedKey = "\"" + password + "\"";
        }
        return wifiManager.addNetwork(config);
    }
}
