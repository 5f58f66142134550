/*
 * Decodes app icons for Glide by resolving a string key to a Drawable, either by reading an APK
 * file at that path through the PackageManager archive API or by looking up an installed package
 * name. decode picks which lookup to try first from the key's shape and falls back to the other,
 * then shrinks oversized bitmap icons before wrapping the result in IconResource. One shared
 * instance is created lazily with double-checked locking.
 */
package app.cleaner.core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.valravan.cn.WifiApplication;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.IOException;

public class AppIconDecoder implements ResourceDecoder<String, Drawable> {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile AppIconDecoder instance;

    public static AppIconDecoder getInstance() {
        if (instance == null) {
            synchronized (PassThroughStringFactory.class) {
                if (instance == null) {
                    instance = new AppIconDecoder();
                }
            }
        }
        return instance;
    }

    @Override
    public Resource<Drawable> decode(String source, final int width, final int height) throws IOException {

        // A key starting with the file separator is tried as an archive path first, then as a
        // package name; any other key is tried as a package name first, then as an archive path,
        // so each key gets at most two lookups.
        Drawable drawable = null;
        //key may be archive's path
        boolean fromArchive = source.startsWith(File.separator);
        if (fromArchive) {
            drawable = loadFromArchive(source);
        }
        if (drawable == null) {
            drawable = loadFromInstalled(source);
        }
        if (drawable == null) {
            if (!fromArchive) {
                //key may be archive's path
                drawable = loadFromArchive(source);
            }
        }
        if (drawable == null) {
            // A null result tells Glide that this decoder produced nothing.
            return null;
        }

        //avoid the bitmap is to large , we should resize it.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if (bitmap != null) {
                // Each bound is at least 300; for example, a 100x100 request gives a 300x300
                // bound, and a 600x450 bitmap gets ratio max(2.0, 1.5) = 2 and is scaled to
                // 300x225, which keeps its aspect ratio.
                final int maxHeight = Math.max(height, 300);
                final int maxWidth = Math.max(width, 300);
                //just constraint bitmap's size, maybe necessary
                if (bitmap.getHeight() > maxHeight || bitmap.getWidth() > maxWidth) {
                    float ratio = Math.max((float)bitmap.getWidth() / maxWidth, (float)bitmap.getHeight() / maxHeight);
                    // With no bitmap config known, DensityUtil.toBitmap is used; otherwise the
                    // copy keeps the source bitmap's config.
                    if (bitmap.getConfig() == null) {
                        drawable = new BitmapDrawable(
                                DensityUtil.toBitmap(drawable, 
                                        (int)(bitmap.getWidth() / ratio),
                                        (int)(bitmap.getHeight() / ratio)));
                    } else {
                        drawable = new BitmapDrawable(
                                DensityUtil.toBitmapWithConfig(drawable, 
                                        (int)(bitmap.getWidth() / ratio),
                                        (int)(bitmap.getHeight() / ratio),
                                        bitmap.getConfig()));
                    }
                }
            }
        }

        return new IconResource(drawable);
    }

    @SuppressWarnings("deprecation")
    public final Drawable loadFromArchive(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            // Pointing sourceDir and publicSourceDir at the file lets loadIcon read the icon from
            // the uninstalled APK; any exception, such as a null package info for an unparsable
            // file, is caught and yields null.
            PackageManager pm = WifiApplication.getContext().getPackageManager();
            ApplicationInfo appInfo = pm.getPackageArchiveInfo(path, 
                    PackageManager.GET_META_DATA).applicationInfo;
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            return appInfo.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized on the decoder instance, so installed-package lookups run one at a time.
     */
    public final synchronized Drawable loadFromInstalled(String packageName) {
        return AppIconUtils.getAppIcon(packageName);
    }

    @Override
    public String getId() {
        return "ApplicationIconDecoder";
    }

    /**
     * Holds the decoded drawable; recycle does nothing, so Glide never frees it.
     */
    public static class IconResource implements Resource<Drawable> {

        public final Drawable drawable;

        public IconResource(Drawable source) {
            drawable = source;
        }

        @Override
        public void recycle() {}

        @Override
        public int getSize() {
            // A bitmap's size is width times height times bytes per pixel for its config; any
            // other drawable is estimated at 4 bytes per intrinsic pixel, and Math.max keeps the
            // result at least 1 when that product is zero or negative.
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                if (bitmap != null) {
                    return bitmap.getHeight() * bitmap.getWidth() *
                            DensityUtil.getBytesPerPixel(bitmap.getConfig());
                }
            }
            return Math.max(1, drawable.getIntrinsicHeight() *
                    drawable.getIntrinsicWidth() * 4);
        }

        @Override
        @SuppressWarnings("deprecation")
        public final Drawable get() {
            try {
                // Each caller gets a fresh Drawable from the shared constant state, so changing
                // one copy's bounds or alpha does not touch the cached one; if that fails, the
                // cached drawable itself is returned.
                return drawable.getConstantState().newDrawable();
            } catch (Exception e) {
                return drawable;
            }
        }
    }
}
