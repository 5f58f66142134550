package com.valravan.cn.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270 degree gauge: a faint track and, over it, an arc for the current fraction (0 to 1).
 */
public class SpeedMeterView extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    public float percent;
    public Paint trackPaint;
    public Paint arcPaint;
    public RectF arcRect = new RectF();

    public SpeedMeterView(Context context) {
        this(context, null);
    }

    public SpeedMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 12 * getResources().getDisplayMetrics().density;
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x55FFFFFF);
        arcPaint = new Paint(trackPaint);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Fractions outside 0..1 are drawn as the nearest end of the scale.
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    /**
     * Resets the gauge to zero.
     */
    public void reset() {
        setPercent(0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        arcRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (percent > 0) {
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * percent, false, arcPaint);
        }
    }
}
