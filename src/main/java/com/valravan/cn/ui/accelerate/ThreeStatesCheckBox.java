/*
 * Draws a three-state check box as one of three pre-rendered icon bitmaps, picked by the integer
 * in checkedState. Each size change rasterizes three vector drawables to the view's measured size
 * and tints the partly and fully checked ones with color, and setColor later re-renders those two.
 * A click switches the state, asks for a redraw and then reports the new state to the optional
 * listener. onDraw depends on onSizeChanged having filled the bitmaps first.
 */
package com.valravan.cn.ui.accelerate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.alasa.cn.R;

import app.main.core.feature.common.ColorConfig;
import app.cleaner.core.DensityUtil;

public class ThreeStatesCheckBox extends View {
    /**
     * 0 draws the unchecked icon, 1 the partly checked one and 2 the fully checked one, and any
     * other value falls back to unchecked. A click only sets 0 or 2, so 1 comes from the setters.
     */
    public int checkedState = 0;
    public Paint paint;

    public Bitmap uncheckedBitmap;
    public Bitmap partCheckedBitmap;
    public Bitmap allCheckedBitmap;

    public OnCheckBoxClickListener listener;

    public int color = ColorConfig.getThemeColor();

    public ThreeStatesCheckBox(Context context) {
        super(context);
        initPaintAndListener();
    }

    public ThreeStatesCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaintAndListener();
    }

    public ThreeStatesCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaintAndListener();
    }

    /**
     * 创建bitmap
     *
     * @return 返回bitmap
     */
    public final Bitmap createIconBitmap(int id, int width, int height) {
        VectorDrawableCompat drawableCompat = VectorDrawableCompat.create(getResources(), id, null);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Insets the icon to about the middle 60% of each side. For a width of 100, the float
        // product truncates to 39 before halving, so left is 19 and right is 160 / 2 = 80.
        drawableCompat.setBounds(
                (int) (width * 0.39999998f) / 2,
                (int) (height * 0.39999998f) / 2,
                (int) (width * 1.6f) / 2,
                (int) (height * 1.6f) / 2
        );
        drawableCompat.draw(canvas);
        return bitmap;
    }

    public void setOnCheckBoxClickListener(OnCheckBoxClickListener listener) {
        this.listener = listener;
    }

    public final void initPaintAndListener() {
        paint = new Paint();
        paint.setAntiAlias(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than 2, including the partial state 1, goes to 2, and 2 goes to
                // 0. The listener receives the value after the redraw is requested.
                checkedState = (checkedState == 2) ? 0 : 2;
                invalidate();
                if (listener != null) {
                    listener.onStateClicked(ThreeStatesCheckBox.this, checkedState);
                }
            }
        });
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Rebuilds all three bitmaps at the new measured size, because onDraw copies them at 0,0
        // without scaling.
        uncheckedBitmap = createIconBitmap(R.drawable.ic_all_unchecked, width, height);
        partCheckedBitmap = DensityUtil.tintBitmap(createIconBitmap(R.drawable.ic_part_checked, width, height), color);
        allCheckedBitmap = DensityUtil.tintBitmap(createIconBitmap(R.drawable.ic_all_checked, width, height), color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap;
        switch (checkedState) {
            default:
            case 0:
                bitmap = uncheckedBitmap;
                break;
            case 1:
                bitmap = partCheckedBitmap;
                break;
            case 2:
                bitmap = allCheckedBitmap;
                break;
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    public int getCheckedState() {
        return checkedState;
    }

    public void setCheckedState(int state) {
        checkedState = state;
        invalidate();
    }

    /**
     * Has the same effect as setCheckedState.
     */
    public void setCheckStare(int state) {
        checkedState = state;
        invalidate();
    }

    public interface OnCheckBoxClickListener {
        void onStateClicked(ThreeStatesCheckBox checkBox, int checkedState);
    }

    public void setColor(int color) {
        // Runs later from the view's message queue and rebuilds only the two tinted bitmaps at the
        // current width and height. The unchecked icon is never tinted.
        post(new Runnable() {
            @Override
            public void run() {
                ThreeStatesCheckBox.this.color = color;
                partCheckedBitmap = DensityUtil.tintBitmap(createIconBitmap(R.drawable.ic_part_checked, getWidth(), getHeight()), color);
                allCheckedBitmap = DensityUtil.tintBitmap(createIconBitmap(R.drawable.ic_all_checked, getWidth(), getHeight()), color);
                invalidate();
            }
        });
    }
}
