/*
 * Gives a RelativeLayout a background drawn by a RadiusDelegate, which is built from the view's
 * XML attributes. The layout, measure, enabled and selected hooks keep the delegate's radius and
 * background current. In circle mode the radius follows half the height after every layout, and
 * square mode re-measures at the larger of the last width and height.
 */
package com.valravan.cn.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.lib.core.feature.widget.shape.radius.RadiusDelegate;

public class RadiusRelativeLayout extends RelativeLayout {
    
    public RadiusDelegate delegate;
    
    public RadiusRelativeLayout(Context context) {
        this(context, null);
    }
    
    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass constructor, so overrides called during that constructor find
        // delegate null. That is why each hook checks it.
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
                // The radius is reset on every layout, so a height change from 60 to 90 px moves
                // the radius from 30 to 45 before the redraw.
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
            // getWidth and getHeight are 0 until the first layout, so square sizing only takes
            // effect from the second measure on. For example, 80x50 becomes 80x80.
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
            // The enabled state has already changed in super, so the background redraw here sees
            // the new state.
            delegate.refreshBackground();
        }
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        
        if (delegate != null) {
            delegate.setSelectedState(selected);
        }
    }
}
