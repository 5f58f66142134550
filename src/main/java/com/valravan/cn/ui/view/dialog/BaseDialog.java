/*
 * Base for dialogs built from one layout: onCreate inflates the layout named by getLayoutId, sets
 * it as content, then calls onViewInflated, where subclasses bind views. Without a theme argument
 * it uses a shared transparent shadowed style.
 */
package com.valravan.cn.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alasa.cn.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.common_dialog_transparent_shadowed);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract int getLayoutId();

    public void onViewInflated(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value of 0 or less skips both inflation and the hook.
        if (getLayoutId() > 0) {
            View view = LayoutInflater.from(this.getContext()).inflate(getLayoutId(), null);
            setContentView(view);
            onViewInflated(view);
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
