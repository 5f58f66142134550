package app.lib.core.feature.widget.shape.radius;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.alasa.cn.R;

/**
 * The rounded background of a radius view, from its rv_* attributes: a colour per state
 * (disabled, selected, pressed, normal), a corner radius and an optional stroke.
 */
public class RadiusDelegate {

    public final View view;
    public float radius;
    public boolean radiusHalfHeightEnable;
    public boolean widthHeightEqualEnable;
    public int backgroundColor;
    public int backgroundPressedColor;
    public int backgroundSelectedColor;
    public int backgroundDisabledColor;
    public int strokeWidth;
    public int strokeColor;
    public boolean selected;

    public RadiusDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadiusView);
        radius = typedArray.getDimension(R.styleable.RadiusView_rv_radius, 0);
        radiusHalfHeightEnable = typedArray.getBoolean(R.styleable.RadiusView_rv_radiusHalfHeightEnable, false);
        widthHeightEqualEnable = typedArray.getBoolean(R.styleable.RadiusView_rv_widthHeightEqualEnable, false);
        backgroundColor = typedArray.getColor(R.styleable.RadiusView_rv_backgroundColor, Color.TRANSPARENT);
        // Unset state colours fall back to the normal one.
        backgroundPressedColor = typedArray.getColor(R.styleable.RadiusView_rv_backgroundPressedColor, backgroundColor);
        backgroundSelectedColor = typedArray.getColor(R.styleable.RadiusView_rv_backgroundSelectedColor, backgroundColor);
        backgroundDisabledColor = typedArray.getColor(R.styleable.RadiusView_rv_backgroundDisabledColor, backgroundColor);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RadiusView_rv_strokeWidth, 0);
        strokeColor = typedArray.getColor(R.styleable.RadiusView_rv_strokeColor, Color.TRANSPARENT);
        initAttributes(typedArray);
        typedArray.recycle();
        refreshBackground();
    }

    /**
     * Reads the attributes a subclass adds, before the array is recycled.
     */
    public void initAttributes(TypedArray typedArray) {
    }

    /**
     * Half the height as radius, for a pill or circle shape.
     */
    public boolean isCircleMode() {
        return radiusHalfHeightEnable;
    }

    /**
     * Measured as a square of the larger side.
     */
    public boolean isSquareEligible() {
        return widthHeightEqualEnable;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSelectedState(boolean selected) {
        this.selected = selected;
        refreshBackground();
    }

    public void refreshBackground() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, createShape(backgroundDisabledColor));
        background.addState(new int[]{android.R.attr.state_selected}, createShape(backgroundSelectedColor));
        background.addState(new int[]{android.R.attr.state_pressed}, createShape(backgroundPressedColor));
        background.addState(new int[]{}, createShape(backgroundColor));
        view.setBackground(background);
    }

    public Drawable createShape(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(color);
        if (strokeWidth > 0) {
            shape.setStroke(strokeWidth, strokeColor);
        }
        return shape;
    }
}
