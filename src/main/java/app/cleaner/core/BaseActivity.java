/*
 * Base activity that shares screen setup across its subclasses. Before attaching, it rebuilds its
 * context from the current configuration. On create it applies the status bar style and theme. It
 * reports pause and resume to the analytics agent. It carries the two origin extras from its
 * current intent into each intent it starts or receives. It owns at most one dialog through the
 * dialog field: showAlertDialog and showDialog dismiss the old dialog before showing a new one,
 * and onDestroy dismisses whatever is left.
 */
package app.cleaner.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alasa.cn.R;
import com.umeng.analytics.MobclickAgent;

import app.util.StatusBarUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * The one dialog this activity owns. showAlertDialog and showDialog replace it, and
     * dismissDialog clears it to null.
     */
    public Dialog dialog;
    /**
     * One-shot flag read in onResume. When true, onResume clears it and then recreates the
     * activity.
     */
    public boolean recreateOnResume;

    @Override
    public void attachBaseContext(Context newBase) {
        Resources resources = newBase.getResources();
        Configuration configuration = resources.getConfiguration();

        // Below API 17 the configuration is pushed into the existing Resources in place. From API
        // 17 on, a new context built from that configuration replaces newBase.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else {
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {
        // An IllegalStateException from the default back handling is logged and the back press is
        // dropped instead of crashing.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarStyle(this,false);
        // The theme comes from getThemeRes, so a subclass picks its style by overriding that
        // method rather than this one.
        setTheme(getThemeRes());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the owned dialog so it does not outlive the activity's window.
        dismissDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Origin extras still on the old intent move onto the new one before it replaces
            // getIntent(), so a re-delivered intent keeps them.
            copyOriginExtras(getIntent(), intent);
            setIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        if (recreateOnResume) {
            // Cleared before recreate() so this instance does not recreate again on a later
            // resume.
            recreateOnResume = false;
            recreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout set by resource id gets its status bar tinted to match its toolbar.
        applyToolbarColor();
    }

    @Override
    public void startActivity(Intent intent) {
        // Each started intent inherits the origin extras, which are then removed from this
        // activity's intent. An origin is therefore handed on once, to the first child only.
        copyOriginExtras(getIntent(), intent);
        super.startActivity(intent);
    }

    /**
     * Moves rather than copies each of the two origin extras. A non-empty value is put on
     * newIntent and removed from oldIntent. Missing or empty values are left alone. Any exception,
     * such as from a null intent, is swallowed.
     */
    public final void copyOriginExtras(Intent oldIntent, Intent newIntent) {
        try {
            String origin = oldIntent.getStringExtra("EXTRA_ORIGIN_NAME");
            if (!TextUtils.isEmpty(origin)) {
                newIntent.putExtra("EXTRA_ORIGIN_NAME", origin);
                oldIntent.removeExtra("EXTRA_ORIGIN_NAME");
            }
            origin = oldIntent.getStringExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            if (!TextUtils.isEmpty(origin)) {
                newIntent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", origin);
                oldIntent.removeExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Repeated calls do nothing after the first, because the field is null by then.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public int getThemeRes() {
        return R.style.AppTheme;
    }

    /**
     * Only a view with id toolbar whose background is a plain ColorDrawable is used. Its color
     * becomes the status bar color; otherwise the status bar is left as it was.
     */
    public void applyToolbarColor() {
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (toolbar != null) {

            if (toolbar.getBackground() instanceof ColorDrawable) {
                int color = ((ColorDrawable) toolbar.getBackground()).getColor();
                StatusBarUtils.setStatusBarColor(this,color);
            }
        }
    }

    /**
     * Returns false without showing when the activity is finishing or show() throws. Returns true
     * only after show() succeeds, with any earlier dialog already dismissed.
     */
    public boolean showAlertDialog(AlertDialog alertDialog) {
        try {
            if (isFinishing()) {
                return false;
            }
            dismissDialog();
            dialog = alertDialog;
            dialog.show();
            return true;
        } catch (Exception e) {
            // WindowManager$BadTokenException will be caught and the app would not display
            // the 'Force Close' message
            return false;
        }
    }

    /**
     * Same flow as showAlertDialog, but for any Dialog.
     */
    public boolean showDialog(Dialog alertDialog) {
        try {
            if (isFinishing()) {
                return false;
            }
            dismissDialog();
            dialog = alertDialog;
            dialog.show();
            return true;
        } catch (Exception e) {
            // WindowManager$BadTokenException will be caught and the app would not display
            // the 'Force Close' message
            return false;
        }
    }
}
