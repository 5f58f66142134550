package app.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.lib.core.feature.wifi.connect.ConnectListener;
import app.lib.core.feature.wifi.connect.StateListener;
import app.lib.core.feature.wifi.connect.WifiChangeListener;
import app.lib.core.feature.wifi.connect.WifiState;

/**
 * Holds the WifiManager and the listeners, and turns the system's Wi-Fi broadcasts into listener
 * calls: scan results become the saved / other lists, radio state becomes WifiState, network state
 * becomes connected or not, and a supplicant authentication error becomes onConnectFailed.
 * Listeners are called on the main thread.
 */
public abstract class WifiConnectorBase implements WifiConnectorInterface {

    public Context mContext;
    public WifiManager mWifiManager;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public final List<WifiChangeListener> wifiChangeListeners = new ArrayList<>();
    public final List<ConnectListener> connectListeners = new ArrayList<>();
    public final List<StateListener> stateListeners = new ArrayList<>();

    /** Connecting notices by quoted SSID, shown as the network's status until it connects or fails. */
    public final Map<String, String> connectingStatus = new HashMap<>();

    public WifiNetwork currentWifi;
    public List<WifiNetwork> savedList = new ArrayList<>();
    public List<WifiNetwork> otherList = new ArrayList<>();
    public boolean receiverRegistered;

    public final BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                onScanResults();
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                onWifiState(WifiState.valueOf(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)));
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    onNetworkState(info.isConnected());
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                    onAuthError();
                }
            }
        }
    };

    public WifiConnectorBase(Context context) {
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mContext.registerReceiver(wifiReceiver, filter);
        receiverRegistered = true;
    }

    @Override
    public void addWifiChangeListener(WifiChangeListener listener) {
        if (!wifiChangeListeners.contains(listener)) {
            wifiChangeListeners.add(listener);
        }
        // A new list listener asks for a fresh scan; the results arrive by broadcast.
        startScan();
    }

    @Override
    public void addConnectListener(ConnectListener listener) {
        if (!connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    @Override
    public void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    @Override
    public void setWifiChangeListener(WifiChangeListener listener) {
        wifiChangeListeners.clear();
        addWifiChangeListener(listener);
    }

    @Override
    public void setConnectListener(ConnectListener listener) {
        connectListeners.clear();
        addConnectListener(listener);
    }

    @Override
    public void setStateListener(StateListener listener) {
        stateListeners.clear();
        addStateListener(listener);
    }

    @Override
    public String getName() {
        if (mWifiManager == null)
            return null;
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null ? null : unquote(info.getSSID());
    }

    @Override
    public void destroy() {
        if (receiverRegistered) {
            mContext.unregisterReceiver(wifiReceiver);
            receiverRegistered = false;
        }
        mHandler.removeCallbacksAndMessages(null);
        wifiChangeListeners.clear();
        connectListeners.clear();
        stateListeners.clear();
    }

    /**
     * Marks the network as connecting with the given status. The lists are sent again on the next
     * main-loop turn, so a screen that opens a dialog right after connecting is not interrupted.
     */
    public void notifyConnecting(String ssid, String status) {
        connectingStatus.put(ssid, status);
        applyConnectingStatus();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyWifiChanged();
            }
        });
    }

    public void onScanResults() {
        if (mWifiManager == null)
            return;
        List<ScanResult> results = mWifiManager.getScanResults();
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        WifiInfo info = mWifiManager.getConnectionInfo();
        String connectedSsid = info == null ? null : info.getSSID();
        // One row per SSID, from its strongest access point; hidden networks (no SSID) are left out.
        Map<String, ScanResult> strongest = new LinkedHashMap<>();
        if (results != null) {
            for (ScanResult result : results) {
                if (TextUtils.isEmpty(result.SSID))
                    continue;
                ScanResult known = strongest.get(result.SSID);
                if (known == null || known.level < result.level) {
                    strongest.put(result.SSID, result);
                }
            }
        }
        WifiNetwork current = null;
        List<WifiNetwork> saved = new ArrayList<>();
        List<WifiNetwork> other = new ArrayList<>();
        for (ScanResult result : strongest.values()) {
            String quoted = "\"" + result.SSID + "\"";
            WifiNetwork network = new WifiNetwork(result, findConfig(configs, quoted), quoted.equals(connectedSsid));
            if (network.isConnected()) {
                current = network;
            }
            if (network.isSaved()) {
                saved.add(network);
            } else {
                other.add(network);
            }
        }
        sortBySignal(saved);
        sortBySignal(other);
        currentWifi = current;
        savedList = saved;
        otherList = other;
        applyConnectingStatus();
        notifyWifiChanged();
    }

    public void onWifiState(WifiState state) {
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.onStateChanged(state);
        }
        if (state == WifiState.ENABLED) {
            startScan();
        }
    }

    public void onNetworkState(boolean connected) {
        if (connected) {
            connectingStatus.clear();
        }
        for (ConnectListener listener : new ArrayList<>(connectListeners)) {
            listener.onConnectChanged(connected);
        }
        // The connected mark moves with the network, so the lists are built again.
        onScanResults();
    }

    public void onAuthError() {
        connectingStatus.clear();
        for (ConnectListener listener : new ArrayList<>(connectListeners)) {
            listener.onConnectFailed();
        }
        onScanResults();
    }

    public void notifyWifiChanged() {
        for (WifiChangeListener listener : new ArrayList<>(wifiChangeListeners)) {
            listener.onWifiChanged(currentWifi, savedList, otherList);
        }
    }

    public void applyConnectingStatus() {
        for (WifiNetwork network : savedList) {
            network.statusText = connectingStatus.get(network.getSsid());
        }
        for (WifiNetwork network : otherList) {
            network.statusText = connectingStatus.get(network.getSsid());
        }
    }

    public static WifiConfiguration findConfig(List<WifiConfiguration> configs, String quotedSsid) {
        if (configs == null)
            return null;
        for (WifiConfiguration config : configs) {
            if (quotedSsid.equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    /** Connected first, then strongest signal first. */
    public static void sortBySignal(List<WifiNetwork> list) {
        Collections.sort(list, new Comparator<WifiNetwork>() {
            @Override
            public int compare(WifiNetwork a, WifiNetwork b) {
                if (a.isConnected() != b.isConnected()) {
                    return a.isConnected() ? -1 : 1;
                }
                return Integer.compare(b.getRssi(), a.getRssi());
            }
        });
    }

    public static String unquote(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
