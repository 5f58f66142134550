/*
 * Reads display size and density through the application context, and shows or hides views without
 * failing on null. The plain size calls query the default display each time. getRealScreenHeight
 * caches its result in cachedScreenHeight, a public static field, so any write to it changes what
 * later callers get.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.valravan.cn.WifiApplication;

import java.lang.reflect.Method;

public class ScreenUtils {

    public static int cachedScreenHeight;

    static {
        // Below zero until getRealScreenHeight has read the real metrics.
        cachedScreenHeight = -1;
        // The result is discarded, but the call means loading this class needs a usable
        // application context.
        getScreenWidth();
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dipToPx(int dipValue) {
        DisplayMetrics displayMetrics = WifiApplication.getContext().getResources().getDisplayMetrics();
        // applyDimension returns a float that the cast truncates: 10 dp at density 2.75 is 27.5,
        // giving 27, while dpToPxRound gives 28 for the same input.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, displayMetrics);
    }

    public static int dpToPxRound(int dp) {
        return Math.round(dp * WifiApplication.getContext().getResources().getDisplayMetrics().density);
    }

    public static float getDimensionSize(int resId) {
        // Returns the dimension in pixels as an unrounded float.
        return WifiApplication.getContext().getResources().getDimension(resId);
    }

    public static DisplayMetrics getDefaultDisplayMetrics() {
        return getDisplayMetrics(WifiApplication.getContext());
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics reports the size available to the app, which can leave out system bar areas
        // that getRealMetrics includes.
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics(WifiApplication.getContext()).heightPixels;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics(WifiApplication.getContext()).widthPixels;
    }

    public static int getContextScreenWidth(Context ctx) {
        return getDisplayMetrics(ctx).widthPixels;
    }

    public static int getRealScreenHeight() {
        // Only a negative cache triggers the lookup, so once a height is stored, later calls
        // return it without asking the display again, even after rotation.
        if (cachedScreenHeight < 0) {
            WindowManager windowManager = (WindowManager) WifiApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics realMetrics = new DisplayMetrics();
            try {
                // getRealMetrics includes system bar areas. On failure the cache stays -1 and is
                // read again at the next call.
                Class clazz = Class.forName("android.view.Display");
                Method getRealMetrics = clazz.getMethod("getRealMetrics", DisplayMetrics.class);
                getRealMetrics.invoke(display, realMetrics);
                cachedScreenHeight = realMetrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedScreenHeight;
    }

    /**
     * Returns its argument unchanged, including null, so calls can be chained on a freshly found
     * view.
     */
    public static <V extends View> V showView(final V v) {
        if (v != null)
            v.setVisibility(View.VISIBLE);
        return v;
    }

    /**
     * A null array and null elements are skipped rather than causing a failure.
     */
    public static void showViews(final View... views) {
        if (views != null) {
            for (View view : views) {
                if (view != null)
                    view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * GONE also removes the view from layout, so its space collapses, unlike INVISIBLE.
     */
    public static <V extends View> V hideView(final V v) {
        if (v != null)
            v.setVisibility(View.GONE);
        return v;
    }

    public static void hideViews(final View... views) {
        if (views != null) {
            for (View v : views) {
                if (v != null)
                    v.setVisibility(View.GONE);
            }
        }
    }

}
