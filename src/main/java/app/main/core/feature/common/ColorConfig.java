package app.main.core.feature.common;

import com.alasa.cn.R;

import app.cleaner.core.DensityUtil;

/**
 * The app's theme colour, used where a screen tints its controls.
 */
public class ColorConfig {

    public static int getThemeColor() {
        return DensityUtil.getColor(R.color.primary_blue);
    }
}
