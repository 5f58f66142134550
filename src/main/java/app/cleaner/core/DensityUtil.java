package app.cleaner.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.valravan.cn.WifiApplication;

import app.util.ScreenUtils;

/**
 * Unit, resource and bitmap helpers of the cleaner screens; the dp and screen helpers delegate to
 * SystemUtils and ScreenUtils.
 */
public class DensityUtil {

    public static int dpToPx(int dp) {
        return SystemUtils.dpToPx(dp);
    }

    /**
     * Pixels to scaled pixels, rounded to the nearest sp.
     */
    public static int pxToSp(Context context, float px) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity + 0.5f);
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static float getDimension(int resId) {
        return ScreenUtils.getDimensionSize(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(WifiApplication.getContext(), resId);
    }

    public static String getString(int resId) {
        return WifiApplication.getContext().getString(resId);
    }

    /**
     * A copy of the bitmap painted in the given colour where the source is not transparent.
     */
    public static Bitmap tintBitmap(Bitmap source, int color) {
        Bitmap tinted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(tinted).drawBitmap(source, 0, 0, paint);
        return tinted;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * The fallback after drawableToBitmap failed: half the memory per pixel, alpha kept.
     */
    @SuppressWarnings("deprecation")
    public static Bitmap drawableToBitmapCompat(Drawable drawable) {
        return toBitmapWithConfig(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_4444);
    }

    public static Bitmap toBitmap(Drawable drawable, int width, int height) {
        return toBitmapWithConfig(drawable, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws the drawable scaled to width x height; its own bounds are left as they were.
     */
    public static Bitmap toBitmapWithConfig(Drawable drawable, int width, int height, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config);
        Rect oldBounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        drawable.setBounds(oldBounds);
        return bitmap;
    }

    @SuppressWarnings("deprecation")
    public static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.RGBA_F16) {
            return 8;
        }
        return 4;
    }
}
