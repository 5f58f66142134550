/*
 * Extends RecyclerView with a factor that scales only horizontal fling speed and a switch that
 * turns touch handling off. While touchable is false, both touch hooks return true without calling
 * super, so the list consumes every event and neither scrolls nor hands them on to its children.
 */
package com.valravan.cn.ui.accelerate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class TouchableRecycleView extends RecyclerView {
    public float flingScale = 1.0f;
    public boolean touchable = true;

    public TouchableRecycleView(Context context) {
        super(context);
    }

    public TouchableRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The vertical velocity passes through unchanged. With a factor of 0.5, an X velocity of
        // 3000 becomes 1500, and the cast truncates toward zero.
        return super.fling((int) (velocityX * flingScale), velocityY);
    }

    public void setFlingScale(float flingScale) {
        this.flingScale = flingScale;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepting every event while untouchable keeps them away from the child views.
        return !touchable || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !touchable || super.onTouchEvent(e);
    }


}
