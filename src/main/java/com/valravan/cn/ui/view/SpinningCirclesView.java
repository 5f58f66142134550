/*
 * Draws five filled circles at fixed dp positions and animates each one from its position to the
 * view's center, fading in and out and shrinking to nothing. createAnimators reads the measured
 * center and the current circle values, so it must run after measure. Its update listeners write
 * the shared circles and paints arrays, which onDraw reads on each invalidate. startAnimators
 * plays all five together, staggered by their start delays, and setColor tints every paint while
 * keeping it invisible until an animation raises its alpha.
 */
package com.valravan.cn.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import app.util.ScreenUtils;

public class SpinningCirclesView extends View {
    public Paint[] paints = new Paint[5];
    public Circle[] circles = new Circle[5];



    public SpinningCirclesView(Context context) {
        this(context, null);
        initPaintsAndCircles();
    }

    public SpinningCirclesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintsAndCircles();
    }

    public SpinningCirclesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintsAndCircles();
    }

    /**
     * Returns five animators, one per circle; each run lasts a quarter of duration and plays three
     * times. For example, duration 2000 gives singleDuration 1000 and runs of 500 ms, so circle 4
     * starts 1000 ms late and finishes at 2500 ms.
     */
    public final ValueAnimator[] createAnimators(long duration) {
        ValueAnimator[] animators = new ValueAnimator[5];
        final long singleDuration = (long) (duration * 0.5f);
        // The center comes from the measured size, so calling this before measure makes 0,0 the
        // target.
        final int centerX = getMeasuredWidth() / 2;
        final int centerY = getMeasuredHeight() / 2;

        for (int i = 0; i < 5; i++) {
            animators[i] = ValueAnimator.ofFloat(0f, 1f);
            animators[i].setStartDelay(i * 250);
            animators[i].setDuration(singleDuration / 2);
            // Repeat count 2 means three runs. With RESTART each run begins again at fraction 0,
            // and the captured start values put the circle back at its origin.
            animators[i].setRepeatCount(2);
            animators[i].setRepeatMode(ValueAnimator.RESTART);
            animators[i].setInterpolator(new AccelerateDecelerateInterpolator());

            //小圆开始X＋开始Y＋半径
            final int startX = (int) circles[i].x;
            // Start values are copied before the listener exists, because the listener overwrites
            // circles[i] on every frame and the later runs need the original position.
            final int startY = (int) circles[i].y;
            final float radius = circles[i].radius;
            final int deltaX = (int) (centerX - circles[i].x);
            final int deltaY = (int) (centerY - circles[i].y);
            final int I = i;

            animators[i].addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 0->1
                    float fraction = animation.getAnimatedFraction();
                    // Alpha follows a half sine wave: 0 at fraction 0, a peak of 178 at 0.5 and 0
                    // again at 1; fraction 0.25 gives 125.
                    int alpha = (int) (178 * Math.sin(fraction * Math.PI));
                    paints[I].setAlpha(alpha);
                    // Position uses the unclamped fraction, so the circle moves linearly all the
                    // way to the center.
                    circles[I].x = startX + deltaX * fraction;
                    circles[I].y = startY + deltaY * fraction;
                    // The clamp comes after the position update, so it only affects the radius.
                    // The radius stays at half its start value for the first half of the run, then
                    // shrinks linearly to 0; a start radius of 19 at fraction 0.75 gives 4.75.
                    if (fraction < 0.5f) {
                        fraction = 0.5f;
                    }
                    circles[I].radius = radius * (1 - fraction);
                    invalidate();

                }
            });
            // The run ends with the circle at the center with radius 0 and alpha 0; its start
            // values come back, so a later run starts from the fixed positions again.
            animators[i].addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    circles[I].x = startX;
                    circles[I].y = startY;
                    circles[I].radius = radius;
                }
            });
        }
        return animators;
    }

    // 初始化画笔和圆
    public final void initPaintsAndCircles() {
        // In the layout editor the arrays stay null; onDraw checks the same flag, so it never
        // reads them there.
        if (isInEditMode()) {
            return;
        }
        for (int i = 0; i < 5; i++) {
            paints[i] = new Paint();
            paints[i].setAntiAlias(true);
            paints[i].setDither(true);
            paints[i].setStyle(Paint.Style.FILL);
        }
        for (int i = 0; i < 5; i++) {
            // Alpha 0 hides every circle until its animator first runs.
            paints[i].setAlpha(0);
        }

        circles[0] = new
                /**
         * float x
         * float y
         * float radius
         */
                Circle(ScreenUtils.dpToPxRound(20), ScreenUtils.dpToPxRound(40), ScreenUtils.dpToPxRound(19));
        // Coordinates and radii are dp measured from the view's top-left corner; circle 0 sits at
        // 20,40 with radius 19.
        circles[1] = new Circle(ScreenUtils.dpToPxRound(380), ScreenUtils.dpToPxRound(40), ScreenUtils.dpToPxRound(17));
        circles[2] = new Circle(ScreenUtils.dpToPxRound(380), ScreenUtils.dpToPxRound(240), ScreenUtils.dpToPxRound(15));
        circles[3] = new Circle(ScreenUtils.dpToPxRound(30), ScreenUtils.dpToPxRound(240), ScreenUtils.dpToPxRound(13));
        circles[4] = new Circle(ScreenUtils.dpToPxRound(10), ScreenUtils.dpToPxRound(180), ScreenUtils.dpToPxRound(17));
    }

    public void startAnimators(long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(createAnimators(duration));
        animatorSet.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        for (int i = 0; i < 5; i++) {
            canvas.drawCircle(circles[i].x, circles[i].y, circles[i].radius, paints[i]);
        }
    }

    //宽高相同的转圈旋转
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions means the height spec is ignored entirely.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setColor(int color) {
        for (int i = 0; i < 5; i++) {
            // Paint.setColor also replaces the alpha, so the alpha is set back to 0 to keep the
            // circles hidden outside a run.
            paints[i].setColor(color);
            paints[i].setAlpha(0);
        }
    }

    /**
     * Mutable holder shared by the animator listeners, which write it, and onDraw, which reads it;
     * all values are pixels.
     */
    public class Circle {
        public float x;
        public float y;
        public float radius;

        public Circle(
                float x, float y, float radius) {
            this.x = x;
            this.y = y;
            this.radius = radius;
        }
    }
}
