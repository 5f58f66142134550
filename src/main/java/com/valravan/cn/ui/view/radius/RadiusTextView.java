/*
 * Gives a TextView a rounded background drawn by a RadiusTextDelegate, which is built from the
 * view's attributes. Each layout pass may set the radius to half the height and then redraws the
 * background. Measuring can lock the view to a square taken from its last laid-out size. Enabled
 * and selected changes are passed on to the delegate.
 */
package com.valravan.cn.ui.view.radius;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.lib.core.feature.widget.shape.radius.RadiusTextDelegate;

public class RadiusTextView extends androidx.appcompat.widget.AppCompatTextView {
    
    public RadiusTextDelegate delegate;
    
    public RadiusTextView(Context context) {
        this(context, null);
    }
    
    public RadiusTextView(Context context, AttributeSet attrs) {
        // Passes textViewStyle, as AppCompatTextView's own two-argument constructor does, so the
        // theme's text view style applies.
        this(context, attrs, android.R.attr.textViewStyle);
    }
    
    public RadiusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The delegate is created after AppCompatTextView has finished its own setup, so any hook
        // called from inside super(...) finds it null. Every override therefore checks for null.
        delegate = new RadiusTextDelegate(this, context, attrs);
    }
    
    public RadiusTextDelegate getDelegate() {
        return delegate;
    }
    
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        if (delegate != null) {
            if (delegate.isCircleMode()) {
                // The new radius is set before refreshBackground, so the redraw uses it. A 48 px
                // tall view gets a radius of 24.
                delegate.setRadius(getHeight() / 2);
            }
            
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
            // Both specs are EXACTLY the larger side of the previous layout, e.g. 100x40 becomes
            // 100x100. Before the first layout both sides are 0, so the incoming specs are used
            // instead.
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
            // Calls super first, so the delegate redraws with the updated enabled state.
            delegate.refreshBackground();
        }
    }
    
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        
        if (delegate != null) {
            // The selected flag goes to the delegate only after super has updated the view's own
            // state.
            delegate.setSelectedState(selected);
        }
    }
}
