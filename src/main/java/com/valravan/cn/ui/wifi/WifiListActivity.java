/*
 * Lists nearby Wi-Fi in two RecyclerViews, one for saved ("used") networks and one for the rest. A
 * header shows the current connection. initData creates the WifiConnectorInterface, turns Wi-Fi on
 * if needed and registers this activity for list, connection and state callbacks. Those callbacks
 * refill the adapters, update the header and open password or linking dialogs. Linking dialogs
 * started with linking true call connect when they finish. The static HomeFragment.videoAdOpened
 * flag decides whether the current-network dialog and the video ads are shown.
 */
package com.valravan.cn.ui.wifi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.util.Logger;
import app.util.NetworkInfoHolder;
import app.util.ScreenUtils;
import app.util.SsidUtils;
import app.video.ad.AdListener;
import app.video.ad.VideoAdLoader;
import app.lib.core.feature.wifi.connect.ConnectListener;
import app.lib.core.feature.wifi.connect.StateListener;
import app.lib.core.feature.wifi.connect.WifiChangeListener;
import app.wifi.connect.WifiConnector;
import app.wifi.connect.WifiConnectorInterface;
import app.wifi.connect.WifiNetwork;
import app.lib.core.feature.wifi.connect.WifiState;

import com.alasa.cn.R;
import com.valravan.cn.ui.home.HomeFragment;
import com.valravan.cn.ui.view.dialog.WiFiLinkDialog;
import com.valravan.cn.ui.view.dialog.WiFiLinkingDialog;

import app.lib.core.feature.wifi.ItemClickListener;

import java.util.List;

/**
 * Shows saved ("used") and other networks in two lists. It reacts to list, connection and state
 * callbacks from the WifiConnectorInterface.
 */
public class WifiListActivity extends BaseActivity implements WifiChangeListener, ConnectListener, StateListener {

    public WifiConnectorInterface wifiController;
    public RecyclerView usedRecycler, unusedRecycler;
    public WifiAdapter usedAdapter, unusedAdapter;
    public TextView statusText, nameText, usedTitle, unusedTitle;

    public ImageView backButton;
    public LinearLayout titleLayout;
    public View usedTopLine, unusedTopLine, hiddenTopLine;
    public WiFiLinkDialog connectDialog;
    public WiFiLinkingDialog linkingDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        usedRecycler = findViewById(R.id.rc_use_wifi);
        unusedRecycler = findViewById(R.id.rc_unuse_wifi);
        backButton = findViewById(R.id.iv_back_btn);
        statusText = findViewById(R.id.tv_wifi_status);
        nameText = findViewById(R.id.tv_wifi_name);
        titleLayout = findViewById(R.id.ly_wifi_title);
        usedTitle = findViewById(R.id.tv_rc_use_wifi);
        unusedTitle = findViewById(R.id.tv_rc_unuse_wifi);
        usedTopLine = findViewById(R.id.view_rc_show_top);
        unusedTopLine = findViewById(R.id.view_rc_hide_top);
        hiddenTopLine = findViewById(R.id.view_tv_hide_top);
    }

    @Override
    public void initData(Bundle bundle) {
        wifiController = WifiConnector.create(getActivityRef());
        // Wi-Fi is switched on before the listeners are registered. onStateChanged switches it on
        // again if it later reports DISABLED.
        if (!wifiController.isWifiEnabled()) {
            wifiController.enableWifi();
        }
        wifiController.addWifiChangeListener(this);
        wifiController.addConnectListener(this);
        wifiController.addStateListener(this);
        LinearLayoutManager usedLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        LinearLayoutManager unusedLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        usedRecycler.setLayoutManager(usedLayoutManager);
        unusedRecycler.setLayoutManager(unusedLayoutManager);
        usedAdapter = new WifiAdapter(this);
        // setHasStableIds must be called while the adapter has no observers, so it comes before
        // setAdapter. RecyclerView throws IllegalStateException if it is called after the adapter
        // is attached.
        usedAdapter.setHasStableIds(true);
        unusedAdapter = new WifiAdapter(this);
        unusedAdapter.setHasStableIds(true);

        usedRecycler.setAdapter(usedAdapter);
        unusedRecycler.setAdapter(unusedAdapter);
        // Turning off nested scrolling lets an enclosing scroll container scroll both lists as one
        // page.
        usedRecycler.setNestedScrollingEnabled(false);
        unusedRecycler.setNestedScrollingEnabled(false);

        backButton.setOnClickListener(this::onBackClick);
        // The casts give the method references ItemClickListener as their target type, so
        // setListener's instanceof check stores them as click listeners.
        usedAdapter.setListener((ItemClickListener<WifiNetwork>) this::onUsedItemClick);
        unusedAdapter.setListener((ItemClickListener<WifiNetwork>) this::onUnusedItemClick);
        // Fills the header before any onConnectChanged callback arrives.
        updateConnectionStatus(NetworkInfoHolder.getCurrent(getActivityRef()).isWifi());
    }

    @Override
    public void onDestroy() {
        // The controller is torn down before super.onDestroy, and open dialogs are dismissed after
        // it.
        wifiController.destroy();
        super.onDestroy();
        if (connectDialog != null) {
            connectDialog.dismiss();
            connectDialog = null;
        }

        if (linkingDialog != null) {
            linkingDialog.dismiss();
            linkingDialog = null;
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onWifiChanged(WifiNetwork selectedSsid, List<WifiNetwork> usedWifis, List<WifiNetwork> unusedWifis) {
        Logger.logDebug("onWifiChanged");
        usedAdapter.updateItems(usedWifis);
        usedAdapter.notifyDataSetChanged();
        unusedAdapter.updateItems(unusedWifis);
        unusedAdapter.notifyDataSetChanged();
        // The unused check runs second, so its hide wins for hiddenTopLine. With 2 used and 0
        // unused networks, the line is hidden. With 0 used and 3 unused, it stays hidden. It is
        // visible only when both lists are non-empty.
        if (usedWifis.size() <= 0) {
            ScreenUtils.hideViews(usedTitle, usedTopLine, hiddenTopLine);
        } else {
            ScreenUtils.showViews(usedTitle, usedTopLine, hiddenTopLine);
        }
        if (unusedWifis.size() <= 0) {
            ScreenUtils.hideViews(unusedTitle, unusedTopLine, hiddenTopLine);
        } else {
            ScreenUtils.showViews(unusedTitle, unusedTopLine);
        }
        // While the ad flag is set, the list still refreshes but no dialog is opened.
        if (HomeFragment.videoAdOpened) {
            return;
        }
        showCurrentWifi(usedWifis);
    }

    @Override
    public void onConnectChanged(boolean connected) {
        Logger.logDebug("onConnectChanged==" + connected);
        updateConnectionStatus(connected);
        if (connected) {
            HomeFragment.showVideoAd(getActivityRef());
        }
    }

    @Override
    public void onStateChanged(WifiState state) {
        Logger.logDebug("onStateChanged===" + state);
        // Wi-Fi is re-enabled only when the controller confirms it is still off, so a DISABLED
        // report that arrives after Wi-Fi is back on does nothing.
        if (state == WifiState.DISABLED && !wifiController.isWifiEnabled()) {
            wifiController.enableWifi();
        }
    }

    @Override
    public void onConnectFailed() {
        showToast("连接失败，请确认您的密码是否正确！");
        if (!HomeFragment.videoAdOpened) {
            HomeFragment.showVideoAd(getActivityRef());
        }
    }

    @Override
    public void onBackPressed() {
        // With the flag set, back behaves normally. Otherwise an ad is loaded and the activity
        // finishes once it closes or fails to load.
        if (HomeFragment.videoAdOpened) {
            super.onBackPressed();
            return;
        }
        VideoAdLoader.create(getActivityRef(), new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdFailed() {
                finish();
            }
        }, "ZEBRAF", "Home").load();
    }

    /**
     * On Wi-Fi, this shows the current network with linking false, so finishing the dialog does
     * not reconnect. A null name and the literal "<unknown ssid>" both fall back to a generic
     * label. Off Wi-Fi, it offers the first saved network with linking true. An empty list shows
     * nothing.
     */
    public final synchronized void showCurrentWifi(List<WifiNetwork> usedList) {
        if (NetworkInfoHolder.getCurrent(getActivityRef()).isWifi()) {
            String name = wifiController.getName();
            showLinkingDialog(new WifiNetwork(name == null || name.equals("<unknown ssid>") ? "无线网络" : name), false);
        } else if (usedList.size() > 0) {
            showLinkingDialog(usedList.get(0), true);
        }
    }

    public final void updateConnectionStatus(boolean connected) {
        if (!connected) {
            statusText.setText(R.string.text_no_conn_wifi);
            nameText.setText(R.string.text_please_conn);
            titleLayout.setBackgroundResource(R.drawable.bg_gray_wifi);
        } else {
            String name = wifiController.getName();
            statusText.setText(getString(R.string.text_already_conn_wifi));
            nameText.setText(name == null || name.equals("<unknown ssid>") ? "无线网络" : name);
            titleLayout.setBackgroundResource(R.drawable.bg_blue_wifi);
        }
    }

    private void onUsedItemClick(WifiNetwork item) {
        // Clicks on connected networks do nothing. A secured, unsaved network asks for a password,
        // and any other network goes straight to a linking dialog that connects when it finishes.
        if (!item.isConnected()) {
            if (!item.isSaved() && item.isSecured()) {
                showPasswordDialog(item);
            } else {
                showLinkingDialog(item, true);
            }
        }
    }

    private void onUnusedItemClick(WifiNetwork item) {
        if (!item.isConnected()) {
            if (!item.isSaved() && item.isSecured()) {
                showPasswordDialog(item);
            } else {
                showLinkingDialog(item, true);
            }
        }
    }

    public void showToast(final String msg) {
        if (SsidUtils.isEmptyOrNull(msg)) {
            return;
        }

        // Posting through handler lets controller callbacks show a toast from any thread. Null or
        // empty messages are dropped before posting.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(WifiListActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void showPasswordDialog(WifiNetwork item) {
        // Returns early if either dialog is open, so at most one of them is on screen at a time.
        if (connectDialog != null && connectDialog.isShowing()) {
            return;
        }
        if (linkingDialog != null && linkingDialog.isShowing()) {
            return;
        }
        WiFiLinkDialog connectWaysDialog = new WiFiLinkDialog(getActivityRef());
        connectWaysDialog.setSsid(item.name());
        // The dialog hands back the entered password string. The connection attempt starts only
        // from that callback.
        connectWaysDialog.setListener(v -> {
            connectWithPassword(item, v);
        });
        connectDialog = connectWaysDialog;
        connectDialog.show();
    }

    private void connectWithPassword(WifiNetwork item, String password) {
        wifiController.connectWithPassword(item, password);
        // linking is false here because connectWithPassword has already started the attempt.
        // Finishing this dialog must not call connect a second time.
        showLinkingDialog(item, false);
    }

    public final void showLinkingDialog(WifiNetwork item, boolean linking) {
        if (linkingDialog != null && linkingDialog.isShowing()) {
            return;
        }
        // This local shadows the field. The assignment to the field below is what lets later
        // isShowing checks see this dialog.
        WiFiLinkingDialog linkingDialog = new WiFiLinkingDialog(getActivityRef());
        linkingDialog.setSsid(item.name());
        linkingDialog.setListener(new WiFiLinkingDialog.OnFinishedListener() {
            @Override
            public void onFinished() {
                // linking is captured when the dialog is created, so each dialog keeps the item
                // and choice it was opened with.
                if (linking) {
                    wifiController.connect(item);
                }
            }
        });
        this.linkingDialog = linkingDialog;
        linkingDialog.show();
    }
}
