package app.lib.core.feature.widget.shape.radius;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alasa.cn.R;

/**
 * A RadiusDelegate for text views: the text also takes rv_textSelectedColor while selected.
 */
public class RadiusTextDelegate extends RadiusDelegate {

    public int textSelectedColor;

    public RadiusTextDelegate(TextView view, Context context, AttributeSet attrs) {
        super(view, context, attrs);
    }

    @Override
    public void initAttributes(TypedArray typedArray) {
        textSelectedColor = typedArray.getColor(R.styleable.RadiusView_rv_textSelectedColor,
                ((TextView) view).getCurrentTextColor());
    }

    @Override
    public void refreshBackground() {
        super.refreshBackground();
        TextView textView = (TextView) view;
        int textColor = textView.getTextColors().getDefaultColor();
        textView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{textSelectedColor, textColor}));
    }
}
