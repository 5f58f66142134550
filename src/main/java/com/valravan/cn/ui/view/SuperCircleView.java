/*
 * Draws a layered circular dial: an outer and a middle filled circle, a filled background disc of
 * minRadius, a full stroked track ring, and a stroked progress arc. The arc starts at the top and
 * runs clockwise for sweepAngle degrees. The constructor reads colors, radius, stroke and the
 * starting sweep from styled attributes. onLayout computes the center, shifted down by offsetY,
 * and the arc bounds; onDraw then paints the layers largest first so each smaller one covers the
 * middle of the one before. setSelect changes the sweep and redraws.
 */
package com.valravan.cn.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alasa.cn.R;

import app.util.ScreenUtils;

public class SuperCircleView extends View {

    public int width, height; // 控件的宽度
    public Paint paint;
    public float strokeWidth;
    public int backgroundColor; // 园的背景色
    /**
     * Left at 0, a fully transparent color, until setProgressCircleColor is called, so the arc is
     * invisible before that.
     */
    public int progressColor; // 画笔颜色
    public int progressBackgroundColor; // 进度条背景颜色
    public int minRadius; // 内圆半径
    public int centerX, centerY; // 圆心
    public int offsetY = 0; // Y轴偏移量

    /**
     * Degrees clockwise from the top: 90 reaches the 3 o'clock position and 360 closes the ring.
     */
    public int sweepAngle = 0; // 画布圆弧角度

    public RectF arcRect;
    public int middleRingColor;
    public int outerRingColor;

    public SuperCircleView(Context context) {
        this(context, null);
    }

    public SuperCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The minRadius default of 200 is used as pixels, not dp.
        super(context, attrs, defStyleAttr);
        // 获取属性对象
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperCircleView);

        /**
         * 解析参数配置
         */
        minRadius = typedArray.getInteger(R.styleable.SuperCircleView_scv_minRadius, 200);
        // The attribute value is halved before use, so scv_strokeWidth 30 gives a 15-pixel stroke;
        // the dp-based default is halved the same way.
        strokeWidth = typedArray.getFloat(R.styleable.SuperCircleView_scv_strokeWidth, ScreenUtils.dpToPxRound(15)) / 2.0f; // 进度条的高度
        backgroundColor = typedArray.getColor(R.styleable.SuperCircleView_scv_backgroundColor, context.getResources().getColor(R.color.white)); // 控件背景色
        middleRingColor = typedArray.getColor(R.styleable.SuperCircleView_scv_ringColor, context.getResources().getColor(R.color.white)); // 中圈颜色
        outerRingColor = typedArray.getColor(R.styleable.SuperCircleView_scv_ringColor, context.getResources().getColor(R.color.white_20_transparent)); // 外圈颜色

        progressBackgroundColor = typedArray.getColor(R.styleable.SuperCircleView_scv_progressBackgroundColor, context.getResources().getColor(R.color.huise2)); // 进度条背景的颜色
        sweepAngle = typedArray.getInt(R.styleable.SuperCircleView_scv_sweepAngle, 0); // 圆弧的角度

        // 回收资源
        typedArray.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }



    /**
     * 设置偏移量
     */
    public void setOffsetY(int y) {
        // Read only in onLayout, so a new offset moves the dial after the next layout pass.
        this.offsetY = y;
    }

    /**
     * 设置进度条颜色
     */
    public void setProgressCircleColor(int color) {
        progressColor = color;
    }

    /**
     * 设置进度
     */
    public void setSelect(int degree) {
        // Only the sweep changes; invalidate redraws with the arc bounds from the last layout.
        sweepAngle = degree;
        invalidate();
    }

    /**
     * 绘制圆弧进度/
     */
    public final void drawProgress(Canvas canvas) {
        // 初始paint
        Paint progressPaint = new Paint(paint);
        //设置图片空心  这个最主要 负责 进度条4周的部分。
        progressPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔宽度
        progressPaint.setStrokeWidth(strokeWidth);
        // 画笔为圆头
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        // 进度条默认颜色
        progressPaint.setColor(progressColor);
        // Angle 270 is 12 o'clock on an Android canvas, since 0 is 3 o'clock and angles grow
        // clockwise.
        canvas.drawArc(arcRect, 270, sweepAngle, false, progressPaint);

    }

    //绘制进度条背景颜色
    public final void drawBackgroundRing(Canvas canvas) {
        Paint progressPaint = new Paint(paint);
        //设置图片空心  这个最主要 负责 进度条4周的部分。
        progressPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔宽度
        progressPaint.setStrokeWidth(strokeWidth);
        // 进度条默认颜色
        progressPaint.setColor(progressBackgroundColor);
        // Uses the same bounds and width as the progress arc and is drawn first, so the arc lies
        // on top of this track.
        canvas.drawArc(arcRect, 270, 360, false, progressPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 外圈
        paint.setColor(outerRingColor);
        // Rings go largest first. With minRadius 200 and strokeWidth 15, the track spans radius
        // 200 to 215. The middle circle then shows as an 18 dp band beyond it, and the outer
        // circle as a further 4 dp band.
        canvas.drawCircle(centerX, centerY, minRadius + strokeWidth +ScreenUtils.dpToPxRound(22), paint);

        // 中圈
        paint.setColor(middleRingColor);
        canvas.drawCircle(centerX, centerY, minRadius + strokeWidth + ScreenUtils.dpToPxRound(18), paint);
        // 绘制背景颜色
        paint.setColor(backgroundColor);
        // 圆的默认背景
        canvas.drawCircle(centerX, centerY, minRadius, paint);
//        绘制进度条背景颜色
        drawBackgroundRing(canvas);

        // 绘制进度
        drawProgress(canvas);
    }

    /**
     * 对象初始化后的回调方法。一般在这里获取控件的宽高
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // 设置圆心到中心
        centerX = width / 2;
        // 设置圆心到中心,加偏移量
        centerY = (height / 2) + offsetY;

        /**
         * 位置确定
         * 圆心(centerX,centerY )
         */
        arcRect = new RectF(
                centerX - minRadius - strokeWidth / 2,
                centerY - minRadius - strokeWidth / 2,
                centerX + minRadius + strokeWidth / 2,
                centerY + minRadius + strokeWidth / 2);

    }


    /**
     * 设置半径
     */
    public void setMinRadius(int minRadius) {
        // The circles use the new value on the next draw, but the arc bounds follow only after the
        // next layout.
        this.minRadius = minRadius;
    }
}
