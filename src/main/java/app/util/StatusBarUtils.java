/*
 * Colors the status bar, or draws a colored view under it, choosing a path by API level. From API
 * 21 the window's own status bar color is set. On API 19 and 20 the bar is made translucent and a
 * view with the status bar's height is placed in the decor view; the content's ViewGroup children
 * then get fitsSystemWindows and clip-to-padding set. Colors are darkened by blendColor before
 * use, and the bar height is read once from the system dimension and kept in statusBarHeight for
 * all later views.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;

import androidx.annotation.ColorInt;

import com.alasa.cn.R;

public class StatusBarUtils {
    /**
     * Fixed ids let later calls find the view added earlier and recolor it instead of adding
     * another.
     */
    public final static int fakeStatusBarViewId = R.id.statusbarutil_fake_status_bar_view;
    public final static int translucentViewId = R.id.statusbarutil_translucent_view;
    /**
     * Stays negative until getStatusBarHeight first reads the system dimension.
     */
    public static int statusBarHeight = -1;

    /**
     *
     * @param activity
     * @param statusColor alpha范围是0-255 ，255是不透明, 0是透明
     */
    public static void setTranslucentAlpha(Activity activity, int statusColor) {
        // This view goes into the content frame, not the window decor view that
        // applyStatusBarColor uses, so the two views live in different parents.
        ViewGroup decorView = activity.findViewById(android.R.id.content); // 当前activity的根view
        View translucentView = decorView.findViewById(translucentViewId);
        if (translucentView != null) {
            if (translucentView.getVisibility() == View.GONE) {
                translucentView.setVisibility(View.VISIBLE);
            }
            // Only the alpha varies and the overlay is always black; for example, 128 gives
            // half-transparent black.
            translucentView.setBackgroundColor(Color.argb(statusColor, 0, 0, 0));
        }else {
            decorView.addView(createTranslucentView(activity, statusColor));
        }

    }


    /**
     * 给状态栏颜色增加透明效果
     * @param color
     * @param alpha
     * @return
     */
    public static int blendColor(@ColorInt int color, int alpha) {
        if(alpha == 0) {
            return color;
        } else {
            // Each channel is scaled by 1 - alpha/255 toward black. For color 0xFF8040 with alpha
            // 51 the factor is 0.8, so red 255 becomes 204, green 128 becomes 102 and blue 64
            // becomes 51.
            float f = 1.0F - (float)alpha / 255.0F;
            int blue = (int)((float)(color & 255) * f + 0.5);
            int green = (int)((float)(color >> 8 & 255) * f + 0.5);
            int red = (int)((float)(color >> 16 & 255) * f + 0.5);
            // The constant sets the top byte, so the result is fully opaque whatever alpha the
            // input had.
            return -16777216 | red << 16 | green << 8 | blue;
        }
    }

    /**
     * 创建虚拟状态栏view， 后续可以设置其它颜色
     * @param activity
     * @param color
     * @return
     */
    public static View createFakeStatusBarView(Activity activity, @ColorInt int color) {
        View statusBarView = new View(activity);
        // The height comes from the cached system status bar height, so the view covers the bar's
        // strip when it is placed at the top.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        statusBarView.setId(fakeStatusBarViewId);
        return statusBarView;
    }

    /**
     * 创建虚拟状态栏view， 后续可以设置其它颜色
     * @param activity
     * @param color
     * @return
     */
    public static View createBlendedStatusBarView(Activity activity, @ColorInt int color, int alpha) {
        return createFakeStatusBarView(activity, blendColor(color, alpha));
    }

    /**
     *  创建半透明的状态栏view，透明度由 statusColor 指定
     */
    public static View createTranslucentView(Activity activity, int statusColor) {
        View statusBarView = new View(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(Color.argb(statusColor, 0, 0, 0));
        statusBarView.setId(translucentViewId);
        return statusBarView;
    }

    /**
     * get status bar height.
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight < 0) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // Computed once and shared by every later call, whichever context asks.
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    /**
     * 调整 FitsSystemWindows 和 ClipToPadding
     * @param activity
     */
    public static void adjustChildrenPadding(Activity activity) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        int childCount = contentView.getChildCount();

        // Only direct children that are ViewGroups change; fitsSystemWindows pads them below the
        // translucent bar so content sits under the added view rather than behind it.
        for(int i = 0; i < childCount; ++i) {
            View childAt = contentView.getChildAt(i);
            if(childAt instanceof ViewGroup) {
                childAt.setFitsSystemWindows(true);
                ((ViewGroup)childAt).setClipToPadding(true);
            }
        }

    }

    /**
     * 设置支持 状态栏透明的activity，状态栏颜色设置， 默认透明度 44
     * @param activity
     * @param statusColor
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int statusColor) {
        applyStatusBarColor(activity, statusColor, 44);
    }

    /**
     * 设置支持 状态栏透明的activity，状态栏颜色设置 有透明度
     * @param activity
     * @param statusColor
     * @param alpha 透明度，越小越透明
     */
    public static void applyStatusBarColor(Activity activity, @ColorInt int statusColor, int alpha) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect while the window draws system bar backgrounds,
            // so this flag is added first.
            activity.getWindow().addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS); // 需要先清除此标记
            activity.getWindow().setStatusBarColor(blendColor(statusColor, alpha));
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A translucent status bar lets content extend under the bar, which is why a colored
            // view is placed there and the children are padded.
            activity.getWindow().addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup)activity.getWindow().getDecorView();
            View statusBarView = decorView.findViewById(fakeStatusBarViewId);
            if (statusBarView != null) {
                if (statusBarView.getVisibility() == View.GONE) {
                    statusBarView.setVisibility(View.VISIBLE);
                }
                statusBarView.setBackgroundColor(blendColor(statusColor, alpha));
            } else {
                // The view is added once; later calls find it by fakeStatusBarViewId and recolor
                // it.
                decorView.addView(createBlendedStatusBarView(activity, statusColor, alpha));
            }
            // Runs on every call along this path, setting the same flags again when they are
            // already set.
            adjustChildrenPadding(activity);
        }
    }

    /**
     * 透明状态栏
     * @param activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The layout flags let content draw behind the bar, and a fully transparent color
            // leaves that content visible through it.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(0x00000000);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Dark icons on a light status bar when dark is true, light icons otherwise (API 23 and up).
     */
    public static void setStatusBarStyle(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Reading the current flags first keeps every other system UI flag already set on the
        // decor view.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
