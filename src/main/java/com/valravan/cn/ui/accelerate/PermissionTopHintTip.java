/*
 * Shows a top permission hint by inflating layout_top_tip. Like the bottom tip, it dismisses the
 * tips through PermissionTipManager on Back, Menu or a home-key broadcast. initView registers the
 * receiver on the application context, and unregisterHomeKeyReceiver must then be called exactly
 * once to release it.
 */
package com.valravan.cn.ui.accelerate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;

import app.cleaner.core.permission.tip.CloseSystemDialogsReceiver;
import app.cleaner.core.PermissionTipManager;

public class PermissionTopHintTip extends RelativeLayout {


    public BroadcastReceiver homeKeyReceiver;

    public PermissionTopHintTip(Context context) {
        super(context);
        homeKeyReceiver = new CloseSystemDialogsReceiver();
        initView(context);
    }

    public PermissionTopHintTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        homeKeyReceiver = new CloseSystemDialogsReceiver();
        initView(context);
    }

    public PermissionTopHintTip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Dismisses only when ACTION_CLOSE_SYSTEM_DIALOGS carries reason "homekey".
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
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_top_tip, this);

        // homeKeyReceiver must already be assigned here, so every constructor sets it before
        // calling initView.
        WifiApplication.getContext().registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unregisterHomeKeyReceiver() {
        // A second call, or a call before initView, makes unregisterReceiver throw
        // IllegalArgumentException.
        WifiApplication.getContext().unregisterReceiver(homeKeyReceiver);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Matches both down and up events, so a single press can request dismissal twice.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            PermissionTipManager.getInstance().dismissTips();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Unlike the bottom tip, the params are applied but not kept in a field.
     */
    public void setParams(RelativeLayout.LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
    }
}
