package com.valravan.cn.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.alasa.cn.R;
import com.valravan.cn.ui.home.HomeFragment;
import com.valravan.cn.ui.view.dialog.WiFiLinkDialog;
import com.valravan.cn.ui.view.dialog.WiFiLinkingDialog;

import app.wifi.connect.WifiConnector;
import app.wifi.connect.WifiConnectorInterface;
import app.wifi.connect.WifiNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host's WifiManager / ConnectivityManager (Robolectric shadows) play the device: three
 * networks in range, HomeNet saved, CafeNet secured and unsaved, FreeNet open.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiListActivityTest {

    private Context context;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        HomeFragment.videoAdOpened = false;
        context = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"HomeNet\"";
        wifiManager.addNetwork(home);
        List<ScanResult> results = Arrays.asList(
                ShadowScanResult.newInstance("FreeNet", "00:00:00:00:00:03", "[ESS]", -80, 2437),
                ShadowScanResult.newInstance("CafeNet", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -60, 2437),
                ShadowScanResult.newInstance("HomeNet", "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -45, 2412));
        shadowOf(wifiManager).setScanResults(results);
    }

    /** Device state: connected to the given network over Wi-Fi, or (null) on no network. */
    private void deviceOn(String ssid) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (ssid == null) {
            shadowOf(cm).setActiveNetworkInfo(null);
            return;
        }
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    private WifiListActivity open() {
        WifiListActivity activity = Robolectric.buildActivity(WifiListActivity.class).setup().get();
        idle(0);
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    private WifiListActivity openOnHomeNetAndWaitForCurrentDialog() {
        deviceOn("HomeNet");
        WifiListActivity activity = open();
        // On Wi-Fi the list's first result shows the current network in a display-only dialog.
        assertEquals("HomeNet", activity.linkingDialog.ssid);
        idle(2000);
        assertFalse(activity.linkingDialog.isShowing());
        return activity;
    }

    @Test
    public void opensTurnsWifiOnAndShowsSavedApartFromOthers() {
        wifiManager.setWifiEnabled(false);
        deviceOn(null);
        WifiListActivity activity = open();

        assertTrue(wifiManager.isWifiEnabled());
        assertEquals(1, activity.usedRecycler.getAdapter().getItemCount());
        assertEquals("HomeNet", name(row(activity.usedRecycler, 0)));
        assertEquals(2, activity.unusedRecycler.getAdapter().getItemCount());
        View cafe = row(activity.unusedRecycler, 0);
        View free = row(activity.unusedRecycler, 1);
        assertEquals("CafeNet", name(cafe));
        assertEquals(View.VISIBLE, cafe.findViewById(R.id.iv_wifi_lock).getVisibility());
        assertEquals(View.GONE, free.findViewById(R.id.iv_wifi_lock).getVisibility());
        assertEquals(R.mipmap.wifi_signal_two_conn, shadowOf(((android.widget.ImageView) cafe.findViewById(R.id.iv_wifi_signal)).getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(R.string.text_no_conn_wifi), activity.statusText.getText().toString());
        assertEquals(R.drawable.bg_gray_wifi, shadowOf(activity.titleLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void offWifiTheSavedNetworkIsJoinedWithItsOwnConfiguration() {
        deviceOn(null);
        WifiListActivity activity = open();
        assertEquals("HomeNet", activity.linkingDialog.ssid);

        idle(2000);

        assertEquals(Integer.valueOf(0), shadowOf(wifiManager).getLastEnabledNetwork().first);
        assertEquals(1, wifiManager.getConfiguredNetworks().size());
    }

    @Test
    public void shortPasswordIsRefusedByTheDialog() {
        WifiListActivity activity = openOnHomeNetAndWaitForCurrentDialog();
        row(activity.unusedRecycler, 0).performClick();
        WiFiLinkDialog dialog = activity.connectDialog;
        ((EditText) dialog.findViewById(R.id.edt_pwd)).setText("1234567");
        dialog.findViewById(R.id.tv_link_btn).performClick();
        idle(0);

        assertTrue(dialog.isShowing());
        assertEquals("密码不能小于8位!请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(1, wifiManager.getConfiguredNetworks().size());
    }

    @Test
    public void goodPasswordConnectsAndTheResultUpdatesTheHeader() {
        WifiListActivity activity = openOnHomeNetAndWaitForCurrentDialog();
        row(activity.unusedRecycler, 0).performClick();
        WiFiLinkDialog dialog = activity.connectDialog;
        ((EditText) dialog.findViewById(R.id.edt_pwd)).setText("secret123");
        dialog.findViewById(R.id.tv_link_btn).performClick();
        idle(0);

        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof WiFiLinkingDialog);
        assertEquals("CafeNet", activity.linkingDialog.ssid);
        WifiConfiguration added = shadowOf(wifiManager).getWifiConfiguration(shadowOf(wifiManager).getLastEnabledNetwork().first);
        assertEquals("\"CafeNet\"", added.SSID);
        assertEquals("\"secret123\"", added.preSharedKey);

        // The device joins CafeNet and says so.
        deviceOn("CafeNet");
        Intent joined = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        joined.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(joined);
        idle(0);

        assertEquals("CafeNet", activity.nameText.getText().toString());
        assertEquals(context.getString(R.string.text_already_conn_wifi), activity.statusText.getText().toString());
        assertEquals(R.drawable.bg_blue_wifi, shadowOf(activity.titleLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void authenticationErrorShowsTheFailureToast() {
        openOnHomeNetAndWaitForCurrentDialog();
        Intent refused = new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        refused.putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING);
        context.sendBroadcast(refused);
        idle(0);

        assertEquals("连接失败，请确认您的密码是否正确！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAnOpenNetworkShowsLinkingAndConnects() {
        WifiListActivity activity = openOnHomeNetAndWaitForCurrentDialog();
        row(activity.unusedRecycler, 1).performClick();
        Dialog linking = ShadowDialog.getLatestDialog();
        assertTrue(linking instanceof WiFiLinkingDialog);
        assertEquals("FreeNet", activity.linkingDialog.ssid);

        idle(2000);

        WifiConfiguration added = shadowOf(wifiManager).getWifiConfiguration(shadowOf(wifiManager).getLastEnabledNetwork().first);
        assertNotNull(added);
        assertEquals("\"FreeNet\"", added.SSID);
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertFalse(linking.isShowing());
    }

    @Test
    public void backLeavesThroughTheVideoAdCallback() {
        WifiListActivity activity = openOnHomeNetAndWaitForCurrentDialog();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wifiTurnedOffWhileListingIsTurnedOnAgain() {
        openOnHomeNetAndWaitForCurrentDialog();
        wifiManager.setWifiEnabled(false);
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        idle(0);

        assertTrue(wifiManager.isWifiEnabled());
    }

    @Test
    public void oneRowPerNetworkFromItsStrongestAccessPointAndNoHiddenOnes() {
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("CafeNet", "00:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -85, 2437),
                ShadowScanResult.newInstance("", "00:00:00:00:00:09", "[ESS]", -30, 2437),
                ShadowScanResult.newInstance("CafeNet", "00:00:00:00:00:04", "[WPA2-PSK-CCMP][ESS]", -55, 2462)));
        WifiConnectorInterface connector = WifiConnector.create(context);
        List<List<WifiNetwork>> others = new ArrayList<>();
        connector.addWifiChangeListener((current, saved, other) -> others.add(other));
        idle(0);

        assertEquals(1, others.get(0).size());
        assertEquals(-55, others.get(0).get(0).getRssi());
    }
}
