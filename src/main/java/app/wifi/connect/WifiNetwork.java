package app.wifi.connect;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

/**
 * One network in range (or the current one, known by name only). getSsid is the quoted form that
 * WifiConfiguration.SSID and WifiInfo.getSSID use; name is the plain form shown to the user.
 */
public class WifiNetwork {

    public String name;
    public String ssid;
    public int rssi;
    public String capabilities = "";
    public boolean saved;
    public boolean connected;
    public int networkId = -1;
    public String statusText;

    public WifiNetwork(String name) {
        this.name = name;
        this.ssid = "\"" + name + "\"";
    }

    public WifiNetwork(ScanResult result, WifiConfiguration config, boolean connected) {
        this(result.SSID);
        this.rssi = result.level;
        this.capabilities = result.capabilities == null ? "" : result.capabilities;
        this.saved = config != null;
        this.networkId = config == null ? -1 : config.networkId;
        this.connected = connected;
    }

    public String name() {
        return name;
    }

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isSecured() {
        return isWep() || capabilities.contains("PSK") || capabilities.contains("EAP") || capabilities.contains("SAE");
    }

    public boolean isWep() {
        return capabilities.contains("WEP");
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * A connecting notice wins over the saved mark; a connected network always reads as connected.
     */
    public String getStatusText() {
        if (connected) {
            return "已连接";
        }
        if (statusText != null) {
            return statusText;
        }
        return saved ? "已保存" : "";
    }
}
