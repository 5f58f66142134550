/*
 * Converts dp to pixels with the application context's density, rounding half up: 10 dp at density
 * 2.75 gives 27.5 + 0.5, so 28.
 */
package app.util;

import android.content.Context;

import com.valravan.cn.WifiApplication;

public final class DimenUtils {
    public static int dp2px(float dp) {
        Context context = WifiApplication.getContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
