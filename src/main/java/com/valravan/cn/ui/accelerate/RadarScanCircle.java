package com.valravan.cn.ui.accelerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The storage circle of the scan screen. enter() sweeps the used-storage arc in; startScan() turns
 * a radar beam, one turn a cycle, with a grey ring spreading out by the diffusion distance, until
 * stopScan(). setTargetColor() fades the circle to a new colour.
 */
public class RadarScanCircle extends View {

    public interface EnterListener {
        void onEnterEnd();

        void onEnterUpdate(float animatedFraction);
    }

    public interface ScanListener {
        void onScanCycleEnd();
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public EnterListener enterListener;
    public ScanListener scanListener;
    public ValueAnimator enterAnimator;
    public ValueAnimator scanAnimator;
    public ValueAnimator colorAnimator;
    public float percent;
    public float enterFraction;
    public float scanFraction;
    public boolean scanning;
    public int color = Color.WHITE;
    public float distanceGrayRingDiffusion;

    public RadarScanCircle(Context context) {
        super(context);
    }

    public RadarScanCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarScanCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnterListener(EnterListener enterListener) {
        this.enterListener = enterListener;
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    public void setDistanceGrayRingDiffusion(float distance) {
        this.distanceGrayRingDiffusion = distance;
    }

    /**
     * Sweeps the arc of the used share (0 to 1) in over 375 ms; the listener hears each step and
     * the end.
     */
    public void enter(float percent, int color) {
        this.percent = percent;
        this.color = color;
        enterAnimator = ValueAnimator.ofFloat(0f, 1f);
        enterAnimator.setDuration(375);
        enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                enterFraction = animation.getAnimatedFraction();
                if (enterListener != null) {
                    enterListener.onEnterUpdate(enterFraction);
                }
                invalidate();
            }
        });
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (enterListener != null) {
                    enterListener.onEnterEnd();
                }
            }
        });
        enterAnimator.start();
    }

    public void startScan() {
        scanning = true;
        scanAnimator = ValueAnimator.ofFloat(0f, 1f);
        scanAnimator.setDuration(1000);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanFraction = animation.getAnimatedFraction();
                invalidate();
            }
        });
        scanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (scanListener != null) {
                    scanListener.onScanCycleEnd();
                }
                // Each turn is one run of the animator; the next starts while scanning goes on.
                if (scanning) {
                    animation.start();
                }
            }
        });
        scanAnimator.start();
    }

    public void stopScan() {
        scanning = false;
        if (scanAnimator != null) {
            scanAnimator.removeAllListeners();
            scanAnimator.cancel();
        }
        invalidate();
    }

    public void setTargetColor(int targetColor) {
        if (targetColor == color || (colorAnimator != null && colorAnimator.isRunning())) {
            return;
        }
        colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), color, targetColor);
        colorAnimator.setDuration(500);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                color = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        colorAnimator.start();
    }

    public void release() {
        stopScan();
        for (ValueAnimator animator : new ValueAnimator[]{enterAnimator, colorAnimator}) {
            if (animator != null) {
                animator.removeAllListeners();
                animator.removeAllUpdateListeners();
                animator.cancel();
            }
        }
        enterListener = null;
        scanListener = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f * 0.8f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = radius * 0.08f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(color);
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(bounds, -90, 360 * percent * enterFraction, false, paint);
        if (scanning) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(60);
            canvas.drawArc(bounds, 360 * scanFraction - 90, 60, true, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.GRAY);
            paint.setAlpha((int) (255 * (1 - scanFraction)));
            float spread = Math.min(distanceGrayRingDiffusion, cx) * scanFraction;
            canvas.drawCircle(cx, cy, radius + spread, paint);
            paint.setAlpha(255);
        }
    }
}
