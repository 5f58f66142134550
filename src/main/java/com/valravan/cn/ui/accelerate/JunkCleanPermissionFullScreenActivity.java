package com.valravan.cn.ui.accelerate;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alasa.cn.R;

import app.cleaner.core.Analytics;
import app.cleaner.core.BaseActivity;
import app.cleaner.core.FullScreenPermissionManager;
import app.util.PermissionUtils;

/**
 * Full-screen guide that asks for storage access before the junk clean. It shows the title and
 * button text FullScreenPermissionManager passed; the grant callback runs once storage access is
 * given, the deny callback when the user refuses or leaves.
 */
public class JunkCleanPermissionFullScreenActivity extends BaseActivity {

    public static final int REQUEST_CODE_STORAGE = 1004;

    public boolean answered;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean_permission);
        ((TextView) findViewById(R.id.permission_title))
                .setText(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_TITLE"));
        TextView button = findViewById(R.id.permission_button);
        button.setText(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_BUTTON_TEXT"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtils.hasStoragePermission(JunkCleanPermissionFullScreenActivity.this)) {
                    grant();
                } else {
                    ActivityCompat.requestPermissions(JunkCleanPermissionFullScreenActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE);
                }
            }
        });
        findViewById(R.id.permission_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deny();
            }
        });
        Analytics.logEvent("Permission_Guide_Show", "Entrance",
                getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_STORAGE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            grant();
        } else {
            deny();
        }
    }

    @Override
    public void onBackPressed() {
        deny();
    }

    public final void grant() {
        if (answered) {
            return;
        }
        answered = true;
        FullScreenPermissionManager.getInstance().runGrantCallback();
        finish();
    }

    public final void deny() {
        if (answered) {
            return;
        }
        answered = true;
        FullScreenPermissionManager.getInstance().runDenyCallback();
        finish();
    }
}
