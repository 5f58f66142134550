/*
 * A FrameLayout that draws a filled circle using the center, radius and color set through the
 * RevealView methods, and wraps each child's drawing in a canvas transform from a
 * ViewRevealManager. When clipX and clipY are both set, the manager's transformAt gets that point;
 * otherwise transform is used. Setting the center or radius does not invalidate the view.
 */
package com.valravan.cn.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.common.base.ui.reveal.RevealView;
import app.common.base.ui.reveal.ViewRevealManager;

/**
 * 这是一个支持揭露动画的自定义view类。它包装了原帧布局类，支持默认的帧布局.
 */
public class RevealFrameLayout extends FrameLayout implements RevealView {

    //认为是揭露的中心。
    public PointF revealCenter;

    public float revealRadius;

    /**
     * Both clipX and clipY must be non-null for drawChild to use the manager's transformAt.
     */
    public Float clipX;

    public Float clipY;

    public Paint revealPaint;

    public PaintFlagsDrawFilter drawFilter;

    public ViewRevealManager revealManager = new ViewRevealManager();

    /**
     * Instantiates a new Reveal view.
     */
    public RevealFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Reveal view.
     *
     */
    public RevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Reveal view.
     *
     */
    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.revealCenter = new PointF();
        this.revealPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // onDraw applies this filter so the circle and bitmaps are drawn with anti-aliasing and
        // filtering.
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // A background drawable, even a transparent one, makes the framework call onDraw for this
        // ViewGroup.
        setBackgroundColor(Color.TRANSPARENT);

        // Below API 18 the view draws in a software layer.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    /**
     * Sets the center of the reveal circle.
     */
    @Override
    public void animateProgress(float progressX, float progressY) {
        this.revealCenter.set(progressX, progressY);
    }

    /**
     * Sets the radius of the reveal circle.
     */
    @Override
    public void setProgress(float radius) {
        this.revealRadius = radius;
    }

    @Override
    public boolean drawChild(@NonNull Canvas canvas, @NonNull View child, long drawingTime) {
        boolean retValue = true;
        try {
            // Saving and restoring around each child keeps a transform to that child; restore sits
            // in finally so it still runs if drawing throws.
            canvas.save();
            if (clipX != null && clipY != null) {
                this.revealManager.transformAt(canvas, child, clipX, clipY);
            } else {
                this.revealManager.transform(canvas, child);
            }
            retValue = super.drawChild(canvas, child, drawingTime);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            canvas.restore();
        }
        return retValue;
    }

    @Override
    public ViewRevealManager getViewRevealManager() {
        return this.revealManager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(this.drawFilter);
        canvas.clipRect(0, 0, getWidth() + 1, getHeight() + 1);
        // ViewGroup draws children after onDraw, so the circle sits behind them.
        canvas.drawCircle(this.revealCenter.x, this.revealCenter.y, this.revealRadius, this.revealPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Set reveal circle color.
     */
    @Override
    public void setColor(int color) {
        this.revealPaint.setColor(color);
    }
}
