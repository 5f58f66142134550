/*
 * Gives a LinearLayout a background drawn by a RadiusDelegate, which is built from the view's XML
 * attributes. After each layout pass, the delegate may first take a radius of half the height and
 * then redraws the background. Measuring can force an exact square based on the size from the
 * previous layout.
 */
package com.valravan.cn.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.lib.core.feature.widget.shape.radius.RadiusDelegate;

public class RadiusLinearLayout extends LinearLayout {
    
    public RadiusDelegate delegate;
    
    public RadiusLinearLayout(Context context) {
        this(context, null);
    }
    
    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // delegate is assigned only after super(...) returns, so any of these overrides reached
        // while the superclass constructor runs sees null. The null checks below cover that case.
        delegate = new RadiusDelegate(this, context, attrs);
    }
    
    public RadiusDelegate getDelegate() {
        return delegate;
    }
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        if (
                delegate != null
        ) {
            if (delegate.isCircleMode()) {
                // The division is integer division, so a height of 81 px gives a radius of 40.
                delegate.setRadius(getHeight() / 2);
            }
            
            // 更新背景
            delegate.refreshBackground();
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (
                delegate != null
                        && delegate.isSquareEligible()
                        && getWidth() > 0
                        && getHeight() > 0
        ) {
            // The size comes from the last layout, so the first measure, when width and height are
            // still 0, falls through to the normal specs. A prior 120x80 layout becomes an exact
            // 120x120.
            int size = Math.max(getWidth(), getHeight());
            int squareSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(squareSpec, squareSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        
        if (delegate != null) {
            delegate.refreshBackground();
        }
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        
        if (delegate != null) {
            // The new selected flag goes to the delegate rather than a plain refreshBackground
            // call, so the delegate handles the selected look itself.
            delegate.setSelectedState(selected);
        }
    }
}
