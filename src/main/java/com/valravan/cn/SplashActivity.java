/*
 * Launch screen that either shows a first-run privacy prompt or goes straight to MainActivity,
 * based on the first_launch flag in the app_wifi preferences, which defaults to true. On API 23
 * and up it also asks for READ_PHONE_STATE when that permission is not granted. Agreeing,
 * signalled by a dismissal while privacyAgreed is still true, logs an event and opens
 * MainActivity. Cancelling logs a refusal and closes the activity.
 */
package com.valravan.cn;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.alasa.cn.R;

import app.base.BaseActivity;
import app.ui.dialog.DialogEventFragment;
import app.ui.dialog.PrivacyDialog;
import app.util.ClickDebouncer;
import app.util.DialogUtils;
import app.util.StatsUtils;
import app.util.WifiHitHelper;

public class SplashActivity extends BaseActivity {

    /**
     * Starts true and is cleared only by onCancel, so onDismiss can tell an accepted dialog from a
     * refused one.
     */
    public boolean privacyAgreed = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        boolean firstLaunch = getApplication().getSharedPreferences("app_wifi", Context.MODE_PRIVATE).getBoolean("first_launch", true);
        //需要对Android 6.0做特殊处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {Manifest.permission.READ_PHONE_STATE};
            for (String permission : permissions) {
                if (this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    // Requests the whole array with request code 101. The launch flow below
                    // continues without waiting for the answer.
                    this.requestPermissions(permissions, 101);//自定义的code
                }
            }
        }
        if (firstLaunch) {
            StatsUtils.saveFirstOpenDate(getApplicationContext());
            showPrivacyDialog();
        } else {
            goToMain();
        }
    }

    @Override
    public void onBackPressed() {
        // 开屏页不可点击返回
    }

    public final void goToMain() {
        if (ClickDebouncer.isFastClick()) {
            return;
        }
        // beforeFinish from the base class runs before MainActivity is started and before this
        // activity finishes.
        beforeFinish();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public final void showPrivacyDialog(){
        DialogEventFragment privacyDialog = new PrivacyDialog();
        privacyDialog.setListener(new DialogEventFragment.DialogEventListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface){
                WifiHitHelper.onWifiHit("Privacy_Refuse");
                privacyAgreed = false;
                finish();
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface){
                if (privacyAgreed) {
                    WifiHitHelper.onWifiHit("Privacy_Argree");
                    goToMain();
                }
            }
        });
        DialogUtils.showDialogFragment(this,privacyDialog);
    }
}
