/*
 * Runs the Wi-Fi safety check screen: a Lottie background animation plays while a DetectAdapter
 * works through the items from DetectItemProvider, and the optional wifiName intent extra is shown
 * above the list. The activity hands itself to the adapter as its DetectCallback, so onAllDetected
 * starts a video ad load, swaps the top area for the result layout, pushes the detect layout down
 * and cancels the animation. The animation is paused and resumed with the activity, and onDestroy
 * stops the adapter.
 */
package com.valravan.cn.ui.safedetection;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alasa.cn.R;

import app.video.ad.VideoAdLoader;
import app.base.BaseActivity;
import app.ui.detect.DetectAdapter;
import app.ui.detect.DetectItemProvider;
import app.util.DimenUtils;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.WifiHitHelper;

public class ReviewSafetyDetectActivity extends BaseActivity implements DetectAdapter.DetectCallback {
    public RecyclerView detectList;
    public LottieAnimationView scoreBgAnimation;
    public LinearLayout safeResultLayout;
    public DetectAdapter detectAdapter;
    public TextView wifiNameText;
    public RelativeLayout topLayout;
    public RelativeLayout wifiDetectLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_review_safety_detect;
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        scoreBgAnimation = findViewById(R.id.lt_animation_score_bg);
        safeResultLayout = findViewById(R.id.ll_safe_result);
        detectList = findViewById(R.id.rv_detect_list);
        topLayout = findViewById(R.id.rl_top);
        wifiNameText = findViewById(R.id.tv_wifi_name);
        wifiDetectLayout = findViewById(R.id.rl_wifi_detect);
        ImageView backBtn = findViewById(R.id.iv_back_btn);
        backBtn.setOnClickListener(v -> onBackClick(v));
        // setupContent uses every view looked up above, so it must run after them.
        setupContent();
    }

    @Override
    public void onDestroy() {
        WifiHitHelper.onWifiHit("WIFIOptimize_Back");
        super.onDestroy();
        // The adapter is stopped after the base teardown; the null check covers a destroy that
        // happens before setupContent created it.
        if (detectAdapter != null) {
            detectAdapter.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing rather than cancelling lets onResume carry on from the same frame.
        scoreBgAnimation.pauseAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        scoreBgAnimation.resumeAnimation();
    }

    public void loadAd() {
        VideoAdLoader.create(this, null, "ZEBRAF", "WIFIOptimize").load();
    }

    public void setupContent() {
        // The image folder is set before setAnimation loads the JSON that refers to those images.
        scoreBgAnimation.setImageAssetsFolder("wifioptimization/images");
        scoreBgAnimation.setAnimation("wifioptimization/data.json");
        scoreBgAnimation.playAnimation();
        detectAdapter = new DetectAdapter(this, false, this);
        detectList.setLayoutManager(new LinearLayoutManager(this));
        detectList.setAdapter(detectAdapter);
        // Nested scrolling and focus are turned off so the list does not take scroll or focus from
        // the layout around it.
        detectList.setNestedScrollingEnabled(false);
        detectList.setFocusable(false);
        detectList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 4dp above and below each item, so two neighbouring items end up 8dp apart.
                outRect.top = DimenUtils.dp2px(4.0F);
                outRect.bottom = DimenUtils.dp2px(4.0F);
            }
        });
        detectAdapter.setItems(DetectItemProvider.buildItems());
        String wifiName = this.getIntent().getStringExtra("wifiName");
        // Without the extra, the name text keeps the visibility the layout gives it.
        if (wifiName != null) {
            wifiNameText.setText(wifiName);
            wifiNameText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAllDetected() {
        loadAd();
        Logger.logDebug("animationEnd");
        topLayout.setVisibility(View.GONE);
        safeResultLayout.setVisibility(View.VISIBLE);
        // A new params object replaces the layout's own, giving full width, wrapped height and a
        // 200dp top margin; any rules the old params carried are dropped.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtils.dipToPx(200), 0, 0);
        wifiDetectLayout.setLayoutParams(layoutParams);
        // Stops the background animation once the result layout is visible.
        scoreBgAnimation.cancelAnimation();
    }
}
