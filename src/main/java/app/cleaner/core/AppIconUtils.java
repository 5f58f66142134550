/*
 * Looks up an installed app's icon by package name through the application context's package
 * manager, and on Android O and newer turns adaptive icons into a plain bitmap drawable. An
 * Exception during lookup yields null, while an Error gets one retry.
 */
package app.cleaner.core;

import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.valravan.cn.WifiApplication;

public class AppIconUtils {
    /**
     * 获取某个程序的图标
     *
     * @param packageName 包名
     */
    public static Drawable getAppIcon(String packageName) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Null or empty package names return null before any package manager lookup.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            Drawable drawable = WifiApplication.getContext().getPackageManager().getApplicationIcon(packageName);
            if (sdkInt >= Build.VERSION_CODES.O && drawable != null && drawable instanceof AdaptiveIconDrawable) {
                return new BitmapDrawable(null, DensityUtil.drawableToBitmap(drawable));
            }
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            try {
                Drawable drawable = WifiApplication.getContext().getPackageManager().getApplicationIcon(packageName);
                if (sdkInt >= Build.VERSION_CODES.O && drawable != null && drawable instanceof AdaptiveIconDrawable) {
                    return new BitmapDrawable(null, DensityUtil.drawableToBitmapCompat(drawable));
                }
                return drawable;
            } catch (Error | Exception ex) {
                return null;
            }
        }
        return null;
    }
}
