package com.valravan.cn.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.valravan.cn.ui.view.radius.RadiusTextView;

/**
 * A rounded, coloured text view used as a button: the word sits in the middle and a press shows
 * rv_backgroundPressedColor.
 */
public class ColorfulButton extends RadiusTextView {

    public ColorfulButton(Context context) {
        this(context, null);
    }

    public ColorfulButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
    }
}
