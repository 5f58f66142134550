/*
 * Draws a circular memory-cleaning indicator: a faint outer ring, a progress arc over it, a
 * translucent filled sector, and three nested rotating arcs, all painted in onDraw from shared
 * angle, bounds and paint fields. initPaints sets the starting paints and angles, and onMeasure
 * makes the view square and fixes the outer and inner bounds once. setStartPercent sets the
 * progress arc. startCleanAnimation fits the nested ring bounds inside the outer bounds and runs
 * four animators together that spin the arcs and step the ring color through cleanColors.
 * startShrinkAnimation collapses the progress arc while widening the outer ring and reports start
 * and end through CleanAnimationListener.
 */
package com.valravan.cn.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.alasa.cn.R;

import app.memory.MemoryBoostConfig;

import java.util.ArrayList;
import java.util.Collection;

public class MemoryCleanCircle extends View {
    /**
     * Stays -1 until the first measure; onMeasure passes radius * 2 to getDefaultSize as the
     * default size, which only matters for an UNSPECIFIED spec.
     */
    public float radius = -1;

    /**
     * ringPaints[i] gets alphas[i] again after every color change, so ring 0 (outermost) is opaque
     * and ring 2 (innermost) is the faintest of the three.
     */
    public final int[] alphas = new int[]{255, 178, 125, 50};

    /**
     * outerBounds is inset by half the ring width so a centered stroke stays inside the view;
     * innerBounds is inset by the full width and holds the filled sector.
     */
    public RectF innerBounds = new RectF();
    public RectF outerBounds = new RectF();
    /**
     * 进入扫描界面的进度弧
     */
    public float startAngle;
    public float sweepAngle;

    /**
     * 扫描进行中的状态
     */
    public RectF[] ringBounds = new RectF[3];
    public Paint[] ringPaints = new Paint[3];
    public float[] arcStartAngles = new float[3];
    public float[] arcSweepAngles = new float[3];
    /**
     * Once true, onMeasure stops recomputing radius and bounds, so a later measure pass cannot
     * undo the outer bounds enlarged by the shrink animation.
     */
    public boolean boundsInitialized;

    /**
     * 清理结束的状态
     */
    public ValueAnimator shrinkAnimator;
    public AnimatorSet animatorSet;
    public float outerStartAngle;
    public float outerSweepAngle;

    /**
     * 需要清理的颜色
     */
    public Integer[] cleanColors = new Integer[]{MemoryBoostConfig.BLUE_COLOR, MemoryBoostConfig.BLUE_COLOR};
    public int size;
    public float ringWidth;

    public Paint outerPaint;
    public Paint innerPaint;
    public Paint ringPaint;

    /**
     * Reused by each startCleanAnimation call and cleared first, so repeated runs do not pile up
     * old arc animators.
     */
    public Collection<Animator> animators = new ArrayList<>(3);

    public interface CleanAnimationListener {
        /**
         * 清理动画开始时的回调
         */
        void onCleanStart();

        /**
         * 通知当前使用的颜色
         */
        void onCleanColor(int color);

        /**
         * 清理动画结束时的回调
         */
        void onCleanEnd();
    }

    public CleanAnimationListener cleanListener;

    public MemoryCleanCircle(Context context) {
        super(context);
        initPaints();
    }

    public MemoryCleanCircle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public MemoryCleanCircle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * setAlpha runs after setColor on every frame, so the returned value carries ring 2's alpha of
     * 125, not the alpha of the color passed in.
     */
    public int getCurrentColor() {
        return ringPaints[2].getColor();
    }

    /**
     * Before KitKat, onDraw also invalidates the parent after every draw of this view.
     */
    public static final boolean needsParentInvalidate = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // outer circle
        canvas.drawArc(outerBounds, outerStartAngle, outerSweepAngle, false, outerPaint);
        canvas.drawArc(outerBounds, startAngle, sweepAngle, false, ringPaint);

        // inner circle
        canvas.drawArc(innerBounds, startAngle, sweepAngle, true, innerPaint);

        for (int i = 0; i < 3; i++) {
            canvas.drawArc(ringBounds[i], arcStartAngles[i], arcSweepAngles[i], false, ringPaints[i]);
        }

        if (needsParentInvalidate) {
            ((View) getParent()).invalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Taking the smaller of width and height makes the view square; EXACTLY and AT_MOST specs
        // give their own size.
        int minSize = Math.min(getDefaultSize((int) (radius * 2), widthMeasureSpec),
                getDefaultSize((int) (radius * 2), heightMeasureSpec));

        size = minSize;
        if (!boundsInitialized) {
            // Example: size 400 and ringWidth 20 give radius 190, outerBounds from 10 to 390 and
            // innerBounds from 20 to 380.
            radius = (size - ringWidth) / 2.0f;

            outerBounds.set(ringWidth / 2.0f, ringWidth / 2.0f, size - ringWidth / 2.0f, size - ringWidth / 2.0f);
            innerBounds.set(ringWidth, ringWidth, size - ringWidth, size - ringWidth);

            boundsInitialized = true;
        }
        setMeasuredDimension(size, size);
    }

    /**
     * 单个圆环的旋转弧动画：在 cycleCount 圈内弧长先增长到 180 度，保持，然后收缩
     */
    public final ValueAnimator createArcAnimator(final int index, final long duration, final int cycleCount) {
        // A one-element array lets the listener record the fraction where the shrink phase first
        // starts, with -1 meaning not yet seen; dividing by (1 - that fraction) brings the sweep
        // from about 180 down to 0 whatever the frame timing.
        final float[] lowerPart = new float[]{-1f};
        ValueAnimator animator = ValueAnimator.ofFloat(0, -90 + 360 * cycleCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();

                // The animated value is not read; only the fraction is. With cycleCount 3 the
                // sweep grows to 180 over the first turn, holds through the second and shrinks in
                // the third, while the start angle turns three times.
                arcStartAngles[index] = -90 + 360 * fraction * cycleCount;

                if (fraction <= 1f / cycleCount) {
                    arcSweepAngles[index] = 180 * fraction * cycleCount;
                } else if (fraction <= (cycleCount - 1f) / cycleCount) {
                    arcSweepAngles[index] = 180;
                } else {
                    if (lowerPart[0] == -1) {
                        lowerPart[0] = fraction;
                    }
                    arcSweepAngles[index] = 180 * (1 - fraction) / (1 - lowerPart[0]);
                }

                invalidate();
            }
        });
        // All rings share one duration, but ring i waits i * 60 ms, so ring 2 starts and ends 120
        // ms after ring 0.
        animator.setDuration(duration).setStartDelay(index * 60L);
        return animator;
    }


    public final void initPaints() {
        // This pixel width is the stroke of the progress arc and the nested rings, and the inset
        // used in onMeasure.
        ringWidth = getResources().getDimensionPixelSize(R.dimen.memory_scan_circle_ring_width);

        outerPaint = new Paint();
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.memory_scan_circle_outer_ring_width));
        outerPaint.setColor(Color.BLACK);
        // setColor also replaces alpha, so alpha 26 (about 10%) must be set after the color.
        outerPaint.setAlpha(26);
        outerPaint.setAntiAlias(true);

        // 百分比显示的进度条
        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(MemoryBoostConfig.BLUE_COLOR);
        ringPaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(MemoryBoostConfig.BLUE_COLOR);
        innerPaint.setAlpha(26);
        innerPaint.setAntiAlias(true);

        // 初始化清理动画需要的资源
        for (int i = 0; i < 3; i++) {
            ringPaints[i] = new Paint();
            ringPaints[i].setStyle(Paint.Style.STROKE);
            ringPaints[i].setStrokeWidth(ringWidth);
            // 设置不同的透明度
            ringPaints[i].setAlpha(alphas[i]);

            arcStartAngles[i] = -90;
            arcSweepAngles[i] = 0;
            ringBounds[i] = new RectF();
        }
        // The outer ring starts as a full circle drawn from the top.
        outerStartAngle = -90;
        outerSweepAngle = 360;
    }


    /**
     * 清理完成时的外圈收缩动画.
     */
    public void startShrinkAnimation() {
        final float enlargeDist = getContext().getResources().getDimensionPixelSize(R.dimen.memory_outer_enlarge_dist);
        // The outer stroke narrows to 30% of its width by the end, for example 10 px down to 3 px.
        final float shrinkWidth = getResources().getDimensionPixelSize(R.dimen.memory_scan_circle_outer_ring_width) * 0.7f;
        final float outerRingWidth = getResources().getDimensionPixelSize(R.dimen.memory_scan_circle_outer_ring_width);
        // Goes from the current sweep to 0; the listener also turns the start angle one full turn.
        shrinkAnimator = ValueAnimator.ofFloat(sweepAngle, 0);
        shrinkAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                outerPaint.setStrokeWidth(outerRingWidth - shrinkWidth * fraction);

                startAngle = -90 + 360 * fraction;
                sweepAngle = (float) animation.getAnimatedValue();

                float enlargeResult = enlargeDist * fraction;
                // Each edge moves outward by enlargeDist * fraction, so the ring grows while its
                // stroke thins.
                outerBounds.set(ringWidth / 2.0f - enlargeResult, ringWidth / 2.0f - enlargeResult,
                        size - ringWidth / 2.0f + enlargeResult, size - ringWidth / 2.0f + enlargeResult);
                radius = (size - ringWidth) / 2.0f + enlargeResult;
                invalidate();
            }
        });
        shrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (cleanListener != null) {
                    cleanListener.onCleanEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (cleanListener != null) {
                    cleanListener.onCleanStart();
                }
            }
        });
        // Start and end callbacks fire around this 1000 ms run; a null listener is skipped.
        shrinkAnimator.setDuration(1000);
        shrinkAnimator.start();
    }

    public void setCleanAnimationListener(CleanAnimationListener listener) {
        cleanListener = listener;
    }


    /**
     * The array is read on every color-animation frame, so swapping it during a run changes the
     * colors straight away.
     */
    public void setCleanColors(Integer[] cleanColors) {
        this.cleanColors = cleanColors;
    }

    public void setInnerColor(int color) {
        innerPaint.setColor(color);
        // Forcing alpha 26 keeps the fill faint whatever alpha the given color has.
        innerPaint.setAlpha(26);
    }

    public void setOuterColor(int color) {
        // Only the progress arc changes; the faint outer ring keeps its own paint.
        ringPaint.setColor(color);
    }

    /**
     * 通过传入百分比参数设置进度圆弧
     */
    public void setStartPercent(float percent) {
        // Values outside 0 to 1 are ignored and leave the last arc. There is no invalidate here,
        // so the change shows on the next redraw.
        if (percent > 1 || percent < 0) {
            return;
        }
        startAngle = -90;
        sweepAngle = 360 * percent;
    }

    public void startCleanAnimation(int color) {
        // A color of 17 picks the shorter run of 1800 ms and 3 turns; any other value gives 3000
        // ms and 5 turns.
        long duration = color == 17 ? 1800 : 3000;
        final int cycleCount = color == 17 ? 3 : 5;

        // This local value shadows the field and is the outer-ring width used as the gap between
        // the nested rings.
        final float ringWidth = getResources().getDimensionPixelSize(R.dimen.memory_scan_circle_outer_ring_width);
        float left;
        float top;
        float right;
        float bottom;
        // Example: outerBounds from 10 to 390 and a gap of 8 give rings from 18 to 382, 26 to 374
        // and 34 to 366. outerBounds must already be set by onMeasure.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                left = outerBounds.left + ringWidth * 1 * (i + 1);
                top = outerBounds.top + ringWidth * 1 * (i + 1);
                right = outerBounds.right - ringWidth * 1 * (i + 1);
                bottom = outerBounds.bottom - ringWidth * 1 * (i + 1);
            } else {
                left = ringBounds[i - 1].left + ringWidth;
                top = ringBounds[i - 1].top + ringWidth;
                right = ringBounds[i - 1].right - ringWidth;
                bottom = ringBounds[i - 1].bottom - ringWidth;
            }

            ringBounds[i].set(left, top, right, bottom);
        }

        ValueAnimator yellowAnimation = ValueAnimator.ofFloat(0, -90 + 360 * cycleCount);
        yellowAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // The outer ring shrinks from 360 to 180 over the first turn, holds at 180, and
                // then (1 - fraction) * cycleCount takes it from 180 down to 0 at the end.
                outerStartAngle = -90 + 360 * fraction * cycleCount;
                if (fraction <= 1f / cycleCount) {
                    outerSweepAngle = 360 - 180 * fraction * cycleCount;
                } else if (fraction <= (cycleCount - 1f) / cycleCount) {
                    outerSweepAngle = 180;
                } else {
                    outerSweepAngle = 180 * (1 - fraction) * cycleCount;
                }
                // 每完成全部进度的 1 / （颜色数） 为单位。变更一次颜色
                int color = 0;
                int i = 0;
                while (i < cleanColors.length) {
                    if (fraction <= (i + 1f) / cleanColors.length) {
                        color = cleanColors[i];
                        break;
                    }
                    i += 1;
                }

                for (int j = 0; j < 3; j++) {
                    // setColor overwrites alpha, so each ring's alpha is applied again just after
                    // it.
                    ringPaints[j].setColor(color);
                    ringPaints[j].setAlpha(alphas[j]);
                }
                invalidate();
            }
        });
        yellowAnimation.setDuration(duration);
        yellowAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 最后一个显示的颜色还需要显示一定时间
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cleanListener != null) {
                            // The reported color is ring 0's, with its alpha of 255.
                            cleanListener.onCleanColor(ringPaints[0].getColor());
                        }
                        animatorSet.removeAllListeners();
                    }
                }, 180);
            }
        });
        animators.clear();
        for (int i = 0; i < 3; i++) {
            animators.add(createArcAnimator(i, duration, cycleCount));
        }

        ArrayList<Animator> animatorList = new ArrayList<>();
        animatorList.addAll(animators);
        animatorList.add(yellowAnimation);
        animatorSet = new AnimatorSet();
        // All four start together; the arc animators still keep their own start delays.
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }
}
