/*
 * Runs the main screen: a memory score with a ring and colored text, four buttons that open
 * feature screens, and a first-run Wi-Fi flow. initData sizes the ring from the screen, builds the
 * color table, creates the Wi-Fi connector and then either asks for location permission or calls
 * refreshState. Each onResume animates the score from the previous end value to 100 minus the
 * used-memory percent. The static flags connected and videoAdOpened are shared by every instance
 * and decide whether the Wi-Fi list opens or a video ad is shown.
 */
package com.valravan.cn.ui.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;
import com.valravan.cn.ui.safedetection.ReviewSafetyDetectActivity;
import com.valravan.cn.ui.speedtest.ReviewSpeedTestActivity;
import com.valravan.cn.ui.view.ColorfulButton;
import com.valravan.cn.ui.view.SuperCircleView;
import com.valravan.cn.ui.wifi.WifiListActivity;

import app.lib.permission.PermissionHelper;
import app.video.ad.VideoAdLoader;
import app.base.BaseFragment;
import app.cleaner.core.Analytics;
import app.cleaner.core.BoostNavigator;
import app.cleaner.core.DensityUtil;
import app.memory.MemoryUsage;
import app.home.permission.LocationPermissionPresenter;
import app.lib.core.feature.wifi.connect.ConnectListener;
import app.wifi.connect.WifiConnector;
import app.wifi.connect.WifiNetwork;
import app.lib.core.feature.wifi.connect.WifiChangeListener;
import app.wifi.connect.WifiConnectorInterface;
import app.lib.core.feature.wifi.connect.WifiState;
import app.lib.core.feature.wifi.connect.StateListener;
import app.util.ClickDebouncer;
import app.util.Logger;
import app.util.NetworkInfoHolder;
import app.util.ScreenUtils;
import app.util.SsidUtils;
import app.util.WifiHitHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 程序主页面
 */

public class HomeFragment extends BaseFragment<LocationPermissionPresenter> implements View.OnClickListener, ConnectListener, StateListener, WifiChangeListener {

    /**
     * A static field, so the two-second gap between circle clicks is measured across every
     * instance.
     */
    public static long lastClickTime = 0;
    /**
     * Within this class it is only ever set to true, by showVideoAd, and once set it stops
     * refreshState and onStateChanged from opening the Wi-Fi list.
     */
    public static volatile boolean videoAdOpened = false;
    public static boolean connected = false;
    /**
     * -1 means not yet computed; computeCircleSize keeps the first value it stores here.
     */
    public int circleSize = -1;

    public SuperCircleView circleView;
    public TextView scoreText;
    public FrameLayout ballFrame;
    public TextView scoreDescText;
    public FrameLayout circleViewLayout;
    public LinearLayout scoreLayout;
    public int targetScore;
    public float lastProgress;
    public int displayScore;
    public ColorfulButton netSpeedButton;
    public ColorfulButton accelerateButton;
    public ColorfulButton optimizationButton;
    public ColorfulButton connectButton;
    public String wifiName;
    /**
     * Keys 49 to 52 and 69 to 72 map to intermediate colors for score values inside those two
     * bands.
     */
    public Map<Integer, String> scoreColors;
    public WifiConnectorInterface wifiConnector;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        scoreText = rootView.findViewById(R.id.tv);
        ballFrame = rootView.findViewById(R.id.frame_ball);
        scoreDescText = rootView.findViewById(R.id.score_desc);
        circleViewLayout = rootView.findViewById(R.id.layout_circleView);
        scoreLayout = rootView.findViewById(R.id.score_layout);
        netSpeedButton = rootView.findViewById(R.id.bt_home_net_speed);
        accelerateButton = rootView.findViewById(R.id.bt_home_accelerate);
        optimizationButton = rootView.findViewById(R.id.bt_home_optimization);
        connectButton = rootView.findViewById(R.id.bt_home_connect);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        circleView = new SuperCircleView(getContext());
        if (computeCircleSize() > 0) {
            // circleSize is in pixels and is converted to sp for the score digits. The description
            // text uses a fifth of it, and the ring's minimum radius uses it unchanged.
            scoreText.setTextSize(DensityUtil.pxToSp(WifiApplication.getContext(), circleSize));
            scoreText.setHeight(circleSize + 20);

            scoreDescText.setTextSize(DensityUtil.pxToSp(WifiApplication.getContext(), circleSize / 5));
            circleView.setMinRadius(circleSize);
        }
        circleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 2 * 1000) {
                    lastClickTime = currentTime;
                    logBoostClick();
                }
            }
        });

        // The ring and the score layout move down by the same 25dp, so they stay aligned.
        circleView.setOffsetY(ScreenUtils.dpToPxRound(25));
        scoreLayout.setTranslationY(ScreenUtils.dpToPxRound(25));
        scoreDescText.setText(R.string.fragment_home_speed);
        circleViewLayout.addView(circleView);
        scoreColors = new HashMap<>();
        scoreColors.put(49, "#F43531");
        scoreColors.put(50, "#F14831");
        scoreColors.put(51, "#ED5B31");
        scoreColors.put(52, "#E96E30");
        scoreColors.put(69, "#E68130");
        scoreColors.put(70, "#AC8064");
        scoreColors.put(71, "#738097");
        scoreColors.put(72, "#3A7FCB");
        // Must be set before refreshState, which registers listeners on it, and onDestroyView
        // destroys it.
        this.wifiConnector = WifiConnector.create(context);

        netSpeedButton.setOnClickListener(this);
        accelerateButton.setOnClickListener(this);
        optimizationButton.setOnClickListener(this);
        connectButton.setOnClickListener(this);

        PermissionHelper rxPermission = new PermissionHelper(this);
        // With the permission granted, refreshState runs at once; otherwise the presenter's
        // request runs and refreshState is skipped here.
        if (!rxPermission.isGranted(LocationPermissionPresenter.LOCATION_PERMISSIONS[0])) {
            getPresenter().requestLocationPermission();
        } else {
            refreshState();
        }
    }

    /**
     * 刷新WiFi连接状态
     */
    public void refreshConnection() {
        refreshState();
    }

    public final void animateScore() {
        int targetScore = 100 - MemoryUsage.getMemoryUsedPercent();
        this.targetScore = targetScore;
        // A target inside a band is raised by 4, so 50 ends at 54 and 70 ends at 74, outside both
        // bands.
        if ((targetScore >= 49 && targetScore < 53) || (targetScore >= 69 && targetScore < 73)) {
            targetScore += 4;
            this.targetScore = targetScore;
            displayScore = targetScore;
        }
        // lastProgress starts at 0, so the first animation runs from 100 down to the target.
        ValueAnimator animator = ValueAnimator.ofInt(100 - (int) lastProgress, this.targetScore);
        animator.setTarget(scoreText);
        animator.setDuration(4000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                int color;
                // The value is red from 1 to 49, from the table for 50 to 52, orange for 53 to 69,
                // from the table for 70 to 72, and blue otherwise, including 0 and anything above
                // 72.
                if (value > 0 && value < 50) {
                    color = Color.parseColor("#F43531");
                } else if (value >= 49 && value < 53) {
                    color = Color.parseColor(scoreColors.get(value));
                } else if (value >= 53 && value < 70) {
                    color = Color.parseColor("#E68130");
                } else if (value >= 69 && value < 73) {
                    color = Color.parseColor(scoreColors.get(value));
                } else {
                    color = Color.parseColor("#357df6");
                }
                applyColor(color);
                scoreText.setText("" + value);
                // The score maps to a sweep angle, so 75 gives 270 degrees.
                circleView.setSelect((int) ((value / 100f) * 360));
            }
        });
        animator.start();
        // Stores the used percent, so the next start equals this end value. When the score was
        // raised, it stores 100 - this.targetScore instead; 54 gives 46, so the next run starts
        // at 54.
        lastProgress = this.targetScore > 100 - MemoryUsage.getMemoryUsedPercent() ?
                100 - this.targetScore : MemoryUsage.getMemoryUsedPercent();
    }


    public final int computeCircleSize() {
        int navigationBarHeight = 0;
        int topHeight = 0;
        int widthSize = 0;
        try {
            if (hasNavigationBar(getActivityRef())) {
                navigationBarHeight = ScreenUtils.dpToPxRound(30);
            } else {
                navigationBarHeight = ScreenUtils.dpToPxRound(20);
            }
            // Takes half of the height left after a fixed 471dp block and subtracts the bottom
            // allowance. For example, at 1080 by 2340 with 471dp as 1413px and 30dp as 90px,
            // topHeight is 463 - 90 = 373 and widthSize is 345.
            int circleSpace = (ScreenUtils.getRealScreenHeight() - ScreenUtils.dpToPxRound(471)) / 2;


            topHeight = circleSpace - navigationBarHeight;
            widthSize = ScreenUtils.getScreenWidth() * 32 / 100;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (circleSize < 0) {
            // Uses 32% of the width when the vertical space allows it, so the example above gives
            // 345. Otherwise it uses topHeight plus 15dp. If an exception leaves both values at 0,
            // the result is 0 and initData skips the sizing.
            circleSize = topHeight >= widthSize ? widthSize : topHeight + ScreenUtils.dpToPxRound(15);
        }
        return circleSize;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_home_accelerate:
                jumpToAccelerate();
                break;
            case R.id.bt_home_net_speed:
                openSpeedTest();
                break;
            case R.id.bt_home_optimization:
                openOptimization();
                break;
            case R.id.bt_home_connect:
                openWifiList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // wifiConnector is created in initData and released together with the view.
        wifiConnector.destroy();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen replays the score animation.
        animateScore();
    }

    /**
     * 修改颜色
     */
    public final void applyColor(int color) {
        GradientDrawable scoreDrawable = new GradientDrawable();
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two bottom corners are rounded, by 59px.
        scoreDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 59, 59, 59, 59});
        scoreDrawable.setColor(color);
        ballFrame.setBackground(scoreDrawable);
        circleView.setProgressCircleColor(color);
        scoreText.setTextColor(color);
        scoreDescText.setTextColor(color);
    }


    public final boolean hasNavigationBar(@NonNull Activity activity) {
        // Looks for a decor child whose resource entry name is navigationBarBackground.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView == null)
            return false;
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            int id = child.getId();
            // Children without an id are skipped before any name lookup, since NO_ID has no
            // resource entry.
            if (id != View.NO_ID) {
                String resName = activity.getResources().getResourceEntryName(decorView.getChildAt(i).getId());
                if ("navigationBarBackground".equals(resName))
                    return true;
            }
        }
        return false;
    }


    public final void logBoostClick() {
        BoostNavigator.setOrigin(getActivityRef(), "MainPage");
        BoostNavigator.openMemoryBoost(getActivityRef());
        Logger.logDebug("jumpAndLogBoostClick");
        Analytics.logEvent("Boost_Clicked");
    }

    public final void jumpToAccelerate() {
        BoostNavigator.setOrigin(getActivityRef(), "MainPage");
        BoostNavigator.openJunkClean(getActivityRef());
    }

    public final void openOptimization() {
        // Both the safety check and the speed test open only when the current network is Wi-Fi;
        // otherwise a toast appears.
        if (NetworkInfoHolder.getCurrent(getActivityRef()).isWifi()) {
            WifiHitHelper.onWifiHit("home_WIFIOptimizeButton_click");
            Intent intent = new Intent(getActivityRef(), ReviewSafetyDetectActivity.class);
            // wifiName stays null until onWifiChanged has reported a current network.
            intent.putExtra("wifiName", wifiName);
            startActivity(intent);

        } else {
            showToast(getString(R.string.text_now_connection_wifi));
        }
    }

    public final void openSpeedTest() {
        if (NetworkInfoHolder.getCurrent(getActivityRef()).isWifi()) {
            WifiHitHelper.onWifiHit("Home_NetCheckButton_click");
            startActivity(new Intent(getActivity(), ReviewSpeedTestActivity.class));
        } else {
            showToast(getString(R.string.text_now_connection_wifi));
        }
    }

    public final void openWifiList() {
        startActivity(new Intent(getActivityRef(), WifiListActivity.class));
    }

    public void showToast(final String msg) {
        // An empty or null message shows nothing; otherwise the toast is posted to handler.
        if (SsidUtils.isEmptyOrNull(msg))
            return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public LocationPermissionPresenter createPresenter() {
        return new LocationPermissionPresenter();
    }

    public final void refreshState() {
        // The listeners are registered on every call and before the ad check, so callbacks arrive
        // even when the method returns early.
        wifiConnector.setConnectListener(this);
        wifiConnector.setStateListener(this);
        wifiConnector.setWifiChangeListener(this);
        if (videoAdOpened) {
            return;
        }


        // When Wi-Fi is off, it is only switched on here; the Wi-Fi list opens later from
        // onStateChanged if ENABLED is reported.
        if (!wifiConnector.isWifiEnabled()) {    // Wi-Fi 关闭时直接打开
            wifiConnector.enableWifi();

        } else if (connected || videoAdOpened) {
            connected = true;
        } else {
            // The list opens only while connected is false, and connected is then set so later
            // calls do not reopen it.
            openWifiList();
            connected = true;
        }
    }

    @Override
    public void onWifiChanged(WifiNetwork currentWifi, List<WifiNetwork> wifiList, List<WifiNetwork> hotList) {
        // The connected network's name, handed to the safety check.
        wifiName = currentWifi == null ? null : currentWifi.name();
    }

    @Override
    public void onConnectChanged(boolean connected) {
        Logger.logDebug("onConnectChanged === " + connected);
    }

    @Override
    public void onStateChanged(WifiState state) {
        Logger.logDebug("onStateChanged===" + state);
        switch (state) {
            case ENABLED:
                Logger.logDebug("onStateChanged===ENABLED");
                // Opens the Wi-Fi list once, and only when neither the list nor a video ad has
                // been opened before.
                if (!connected && !videoAdOpened) {
                    connected = true;
                    openWifiList();
                }
                break;
            case DISABLED:
                // Waits 500ms and shows the video ad only if connected is still false by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!connected) {
                            showVideoAd(getActivityRef());

                        }
                    }
                }, 500);
                break;
            default:
                break;
        }
    }

    public void showVideoAdForSelf() {
        showVideoAd(getActivityRef());
    }

    public static void showVideoAd(final Activity activity) {
        // A fast repeat call or an ad already opened returns without loading. The flag is set
        // before load, so later calls from refreshState, onStateChanged or the DISABLED delay stop
        // here.
        if (ClickDebouncer.isFastClick()) {
            return;
        }
        if (videoAdOpened) {
            return;
        }
        Logger.logDebug("isOpenVideoAd = true;");
        videoAdOpened = true;
        VideoAdLoader.create(activity, null, "ZEBRAF", "Home").load();
    }
}
