package com.valravan.cn.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.alasa.cn.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valravan.cn.MainActivity;
import com.valravan.cn.WebViewActivity;
import com.valravan.cn.ui.accelerate.JunkScanActivity;
import com.valravan.cn.ui.me.MeFragment;
import com.valravan.cn.ui.phonetest.NormalBoostActivity;
import com.valravan.cn.ui.safedetection.ReviewSafetyDetectActivity;
import com.valravan.cn.ui.speedtest.ReviewSpeedTestActivity;
import com.valravan.cn.ui.wifi.WifiListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Collections;

import app.feed.ExpressAdView;
import app.memory.MemoryUtils;
import app.util.ClickDebouncer;

/**
 * The main screen's jobs, started as the app starts it: MainActivity with Home as first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HomeFragment.connected = false;
        HomeFragment.videoAdOpened = false;
        HomeFragment.lastClickTime = 0;
        ClickDebouncer.lastClickTime = 0;
    }

    private MainActivity start(boolean locationGranted, boolean wifiEnabled) {
        if (locationGranted) {
            shadowOf(app).grantPermissions(LOCATION);
        } else {
            shadowOf(app).denyPermissions(LOCATION);
        }
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifiEnabled);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment current(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void onWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private void joinNetwork(String name) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(name);
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult result = new ScanResult();
        result.SSID = name;
        result.capabilities = "[WPA2-PSK]";
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
    }

    private void wifiState(int state) {
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state));
        idle();
    }

    private static Intent drain(MainActivity activity) {
        ShadowActivity shadow = shadowOf(activity);
        Intent last = null;
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    @Test
    public void tabsSwitchBetweenHomeAndMeAndReselectStays() {
        MainActivity activity = start(true, true);
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.navigation_home, navController.getCurrentDestination().getId());
        assertTrue(current(activity) instanceof HomeFragment);
        assertEquals(activity.getString(R.string.text_me),
                navView.getMenu().findItem(R.id.navigation_notifications).getTitle().toString());

        navView.setSelectedItemId(R.id.navigation_notifications);
        idle();
        Fragment me = current(activity);
        assertTrue(me instanceof MeFragment);
        navView.setSelectedItemId(R.id.navigation_notifications);
        idle();
        assertSame(me, current(activity));

        navView.setSelectedItemId(R.id.navigation_home);
        idle();
        assertEquals(R.id.navigation_home, navController.getCurrentDestination().getId());
        assertTrue(current(activity) instanceof HomeFragment);
    }

    @Test
    public void scoreAnimatesToFreeMemoryPercent() {
        // 35% of the memory free: 65% used
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = MemoryUtils.getTotalMemory() * 35 / 100;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        MainActivity activity = start(true, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        HomeFragment home = (HomeFragment) current(activity);
        assertEquals("35", ((TextView) activity.findViewById(R.id.tv)).getText().toString());
        assertEquals(126, home.circleView.sweepAngle);
        assertSame(home.circleViewLayout, home.circleView.getParent());
        assertEquals(activity.getString(R.string.fragment_home_speed),
                ((TextView) activity.findViewById(R.id.score_desc)).getText().toString());
    }

    @Test
    public void locationGrantedOpensWifiListOnceOrTurnsWifiOn() {
        MainActivity activity = start(true, true);
        Intent opened = drain(activity);
        assertEquals(WifiListActivity.class.getName(), opened.getComponent().getClassName());
        ((HomeFragment) current(activity)).refreshConnection();
        assertNull(drain(activity));

        HomeFragment.connected = false;
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        MainActivity second = start(true, false);
        assertTrue(wifi.isWifiEnabled());
        assertNull(drain(second));
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        assertEquals(WifiListActivity.class.getName(), drain(second).getComponent().getClassName());
    }

    @Test
    public void wifiLeftOffShowsVideoAdAfterHalfASecond() {
        start(true, false);
        wifiState(WifiManager.WIFI_STATE_DISABLED);
        assertFalse(HomeFragment.videoAdOpened);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(HomeFragment.videoAdOpened);
    }

    @Test
    public void locationAskedAndDeniedWithRationaleShowsVideoAd() {
        MainActivity activity = start(false, true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(LOCATION, request.requestedPermissions[0]);
        assertEquals(1, request.requestedPermissions.length);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
        activity.onRequestPermissionsResult(request.requestCode, new String[]{LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(HomeFragment.videoAdOpened);
        assertFalse(HomeFragment.connected);
    }

    @Test
    public void homeButtonsOpenTheirScreensAndWifiOnesNeedWifi() {
        onWifi(false);
        MainActivity activity = start(true, true);
        drain(activity);

        activity.findViewById(R.id.bt_home_net_speed).performClick();
        activity.findViewById(R.id.bt_home_optimization).performClick();
        idle();
        assertNull(drain(activity));
        assertEquals(activity.getString(R.string.text_now_connection_wifi), ShadowToast.getTextOfLatestToast());

        onWifi(true);
        joinNetwork("Home");
        activity.findViewById(R.id.bt_home_net_speed).performClick();
        assertEquals(ReviewSpeedTestActivity.class.getName(), drain(activity).getComponent().getClassName());
        activity.findViewById(R.id.bt_home_optimization).performClick();
        Intent safety = drain(activity);
        assertEquals(ReviewSafetyDetectActivity.class.getName(), safety.getComponent().getClassName());
        assertEquals("Home", safety.getStringExtra("wifiName"));

        activity.findViewById(R.id.bt_home_connect).performClick();
        assertEquals(WifiListActivity.class.getName(), drain(activity).getComponent().getClassName());
        activity.findViewById(R.id.bt_home_accelerate).performClick();
        assertEquals(JunkScanActivity.class.getName(), drain(activity).getComponent().getClassName());

        HomeFragment home = (HomeFragment) current(activity);
        home.circleView.performClick();
        assertEquals(NormalBoostActivity.class.getName(), drain(activity).getComponent().getClassName());
        home.circleView.performClick();
        assertNull(drain(activity));
    }

    @Test
    public void meRowsOpenTheWebViewOnTheirUrls() {
        MainActivity activity = start(true, true);
        drain(activity);
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        idle();

        activity.findViewById(R.id.rl_privacy).performClick();
        Intent privacy = drain(activity);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertTrue(privacy.getStringExtra("url").endsWith("privacy.html"));
        activity.findViewById(R.id.rl_user_agreement).performClick();
        Intent terms = drain(activity);
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("url").endsWith("TermsofService.html"));
    }

    @Test
    public void leavingMeDestroysItsAd() {
        MainActivity activity = start(true, true);
        BottomNavigationView navView = activity.findViewById(R.id.nav_view);
        navView.setSelectedItemId(R.id.navigation_notifications);
        idle();
        ExpressAdView ad = ((MeFragment) current(activity)).expressAd;
        ad.addView(new View(activity));

        navView.setSelectedItemId(R.id.navigation_home);
        idle();
        assertEquals(0, ad.getChildCount());
    }
}
