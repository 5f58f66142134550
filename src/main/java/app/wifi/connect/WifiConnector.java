/*
 * Connects to Wi-Fi through the WifiManager held by WifiConnectorBase by registering a network
 * configuration, enabling it, and reporting progress through notifyConnecting. Every operation
 * first checks that the manager exists; if it does not, the operation does nothing or returns
 * false.
 */
package app.wifi.connect;

import android.content.Context;

import app.util.Logger;

public class WifiConnector extends WifiConnectorBase {

    public WifiConnector(Context context) {
        super(context);
    }

    public static WifiConnectorInterface create(Context context) {
        return new WifiConnector(context);
    }

    @Override
    public void startScan() {
        if (mWifiManager == null)
            return;
        mWifiManager.startScan();
    }

    @Override
    public boolean connect(WifiNetwork wifiNetwork) {
        if (mWifiManager == null)
            return false;
        // A null password is passed, so the configuration is registered without one.
        int netId = WifiConfigHelper.addNetwork(mWifiManager, wifiNetwork, null);
        // Passing true asks the system to disable the other configured networks so this one is
        // tried; the result reports whether the request succeeded, not whether the link is up.
        boolean result = mWifiManager.enableNetwork(netId, true);
        notifyConnecting(wifiNetwork.getSsid(), "开始连接...");
        return result;
    }

    @Override
    public void enableWifi() {
        if (mWifiManager == null)
            return;
        if (!mWifiManager.isWifiEnabled())
            mWifiManager.setWifiEnabled(true);
    }

    @Override
    public boolean connectWithPassword(WifiNetwork wifiNetwork, String password) {
        if (mWifiManager == null) return false;
        Logger.logDebug("password===***");
        // Compares the SSID with getSSID exactly as returned; on a match it returns true without
        // adding a configuration.
        if (mWifiManager.getConnectionInfo() != null && wifiNetwork.getSsid().equals(mWifiManager.getConnectionInfo().getSSID())) {
            return true;
        }
        int netId = WifiConfigHelper.addNetwork(mWifiManager, wifiNetwork, password);
        boolean result = mWifiManager.enableNetwork(netId, true);
        notifyConnecting(wifiNetwork.getSsid(), "开始连接...");

        return result;
    }

    @Override
    public boolean isWifiEnabled() {
        if (mWifiManager == null) return false;
        return mWifiManager.isWifiEnabled();
    }
}
