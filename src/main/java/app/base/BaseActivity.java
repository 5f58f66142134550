package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/**
 * A screen of the app: inflates getLayoutId(), then bindUI finds the views and initData fills them.
 */
public abstract class BaseActivity extends app.cleaner.core.BaseActivity {
    public Handler handler = new Handler(Looper.getMainLooper());

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public void bindUI(View rootView) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        bindUI(findViewById(android.R.id.content));
        initData(savedInstanceState);
    }

    public Activity getActivityRef() {
        return this;
    }

    /**
     * Shows a spinner over the screen while an ad loads; it goes by itself after a second.
     */
    public void showLoading() {
        Dialog loading = new Dialog(this);
        loading.setContentView(new ProgressBar(this));
        loading.setCancelable(false);
        if (showDialog(loading)) {
            handler.postDelayed(this::dismissDialog, 1000);
        }
    }

    /**
     * Called before the screen hands over to the next one and finishes.
     */
    public void beforeFinish() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
