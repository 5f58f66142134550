/*
 * Shows a bottom permission hint in which a hand and a switch knob slide across a switch track in
 * a loop while the track fades in, under a title chosen by request code. Each constructor assigns
 * a home-key receiver and then runs initView, which inflates the layout, defers the animations to
 * the first layout pass and registers the receiver on the application context. stopAnimations
 * cancels the animators and unregisters that receiver, so it must run exactly once, after
 * initView. Back, Menu or a home-key broadcast asks PermissionTipManager to dismiss the tips.
 */
package com.valravan.cn.ui.accelerate;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;

import app.cleaner.core.permission.tip.CloseSystemDialogsReceiver;
import app.cleaner.core.PermissionTipManager;

public class PermissionHintTip extends RelativeLayout {
    /**
     * Holds the last params passed to setParams, alongside the copy applied to the view.
     */
    public RelativeLayout.LayoutParams layoutParams;
    public ImageView handImage;
    public ImageView switchBackgroundView;
    public ImageView switchCircleView;
    public ObjectAnimator handAnimator;
    public ObjectAnimator circleAnimator;
    public ObjectAnimator alphaAnimator;
    public AnimatorSet mSet;

    /**
     * Registered in initView and unregistered in stopAnimations, so it must be assigned before
     * initView runs.
     */
    public BroadcastReceiver homeKeyReceiver;

    public PermissionHintTip(Context context, int requestCode) {
        super(context);
        homeKeyReceiver = new CloseSystemDialogsReceiver();
        initView(context, requestCode);
    }

    /**
     * Created from XML, where no request code is available, so 1001 is used: the icon shows and
     * the title stays the app name.
     */
    public PermissionHintTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        homeKeyReceiver = new CloseSystemDialogsReceiver();
        initView(context, 1001);
    }

    public PermissionHintTip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Dismisses only for ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey"; closing system
        // dialogs for any other reason is ignored.
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (TextUtils.equals(reason, "homekey")) {
                        PermissionTipManager.getInstance().dismissTips();
                    }
                }
            }
        };
        initView(context, 1001);
    }

    public final void initView(Context context, int requestCode) {
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_tip, this);

        switchCircleView = findViewById(R.id.bottom_tip_switch_circle);
        switchBackgroundView = findViewById(R.id.bottom_tip_switch_background);
        handImage = findViewById(R.id.bottom_tip_hand);
        // 布局完成后开始动画
        switchCircleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Widths are 0 before layout, so the travel distance can only be measured here.
                // Removing the listener right after means the animations start once.
                startAnimations();
                // removeOnGlobalLayoutListener exists from API 16; older releases only offer
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    switchCircleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    switchCircleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        ((TextView) findViewById(R.id.bottom_white_area_title)).setText(R.string.app_name);
        // 1001, 1002 and 1008 keep the icon and the app-name title, and 1003 hides the icon. 1004
        // to 1007 hide the icon and fill permission_hint_body with a permission name. Any other
        // code leaves the layout defaults.
        switch (requestCode) {
            case 1001:
            case 1002:
            case 1008:
                findViewById(R.id.bottom_white_area_icon).setVisibility(VISIBLE);
                break;
            case 1003:
                findViewById(R.id.bottom_white_area_icon).setVisibility(GONE);
                break;
            case 1004:
                findViewById(R.id.bottom_white_area_icon).setVisibility(GONE);
                ((TextView) findViewById(R.id.bottom_white_area_title)).setText(context.getString(R.string.permission_hint_body, context.getString(R.string.permission_name_storage)));
                break;
            case 1005:
                findViewById(R.id.bottom_white_area_icon).setVisibility(GONE);
                ((TextView) findViewById(R.id.bottom_white_area_title)).setText(context.getString(R.string.permission_hint_body, context.getString(R.string.permission_name_camera)));
                break;
            case 1006:
            case 1007:
                findViewById(R.id.bottom_white_area_icon).setVisibility(GONE);
                ((TextView) findViewById(R.id.bottom_white_area_title)).setText(context.getString(R.string.permission_hint_body, context.getString(R.string.permission_name_contacts_and_phone)));
                break;
            default:
                break;
        }

        // The receiver is registered on the application context, so it stays registered after the
        // view goes away until stopAnimations runs. A second stopAnimations makes
        // unregisterReceiver throw IllegalArgumentException.
        WifiApplication.getContext().registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Each animator is null-checked because this can run before the first layout pass has created
     * them.
     */
    public void stopAnimations() {
        if (mSet != null) {
            mSet.cancel();
        }
        if (handAnimator != null) {
            handAnimator.cancel();
        }
        if (circleAnimator != null) {
            circleAnimator.cancel();
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        WifiApplication.getContext().unregisterReceiver(homeKeyReceiver);
    }

    public void startAnimations() {
        float startPos;
        float endPos;
        // getWidth() / 2 is integer division before widening to float. Width 101 gives startPos 50
        // and endPos 51; width 100 gives 50 and 50.
        startPos = switchBackgroundView.getWidth() / 2;
        endPos = switchBackgroundView.getWidth() - startPos;

        // 手
        handAnimator = ObjectAnimator.ofFloat(handImage, "translationX", 0, endPos);
        handAnimator.setRepeatMode(ValueAnimator.RESTART);
        handAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // 圆点
        circleAnimator = ObjectAnimator.ofFloat(switchCircleView, "translationX", 0, endPos);
        circleAnimator.setRepeatMode(ValueAnimator.RESTART);
        circleAnimator.setRepeatCount(ValueAnimator.INFINITE);

        // 背景色alpha过度
        alphaAnimator = ObjectAnimator.ofFloat(switchBackgroundView, "alpha", 0.2f, 0.2f, 1f);
        alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);


        // setDuration on the set gives each child 1500 ms per cycle. For alpha, keyframes 0.2,
        // 0.2, 1 hold 0.2 for about 750 ms and then rise to 1 over the rest. With infinite repeats
        // the set never ends on its own, so stopAnimations is needed.
        mSet = new AnimatorSet();
        mSet.playTogether(handAnimator, circleAnimator, alphaAnimator);
        mSet.setDuration(1500);
        mSet.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Matches both the down and up events of a key, so one press can request dismissal twice.
        // The event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            PermissionTipManager.getInstance().dismissTips();
        }
        return super.dispatchKeyEvent(event);
    }

    public void setDescription(String description) {
        ((TextView) findViewById(R.id.bottom_tip_content_desc)).setText(description);
    }

    /**
     * Keeps the params in the public field and applies them to this view.
     */
    public void setParams(RelativeLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        setLayoutParams(layoutParams);
    }
}
