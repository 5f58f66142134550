/*
 * Reports storage space in bytes and the screen width in pixels. Internal figures come from StatFs
 * on the first non-removable volume that getStoragePath finds by reflecting over
 * StorageManager.getVolumeList. The external figures add the mounted primary external directory to
 * those internal figures. Each size method returns 0 when an exception is caught.
 */
package app.cleaner.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.valravan.cn.WifiApplication;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 用于获取存储空间的帮助类
 *
 */
@SuppressLint("WrongConstant")
public class StorageUtils {

    /**
     * 返回值单位为byte
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSize() {
        try {
            StatFs statfs = new StatFs(getStoragePath(WifiApplication.getContext(), true));

            // Before JELLY_BEAN_MR2 the byte count is available blocks times block size. Boxing
            // the block size to Long makes the product 64-bit, so 3,000,000 blocks of 4096 bytes
            // give 12,288,000,000 without int overflow.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return statfs.getAvailableBlocks() * Long.valueOf(statfs.getBlockSize());
            } else {
                return statfs.getAvailableBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any exception from the path lookup or StatFs.
        return 0l;
    }

    public static long getAvailableExternalSize() {
        File externalFiles = null;
        try {
            // Only a mounted primary external storage is counted. Otherwise externalFiles stays
            // null and 0 is returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                externalFiles = Environment.getExternalStorageDirectory();
            }
            if (externalFiles != null) {
                // The result is the external directory's usable space plus the internal figure
                // from getAvailableSize, not the external space alone.
                return externalFiles.getUsableSpace() + StorageUtils.getAvailableSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    @SuppressWarnings("deprecation")
    public static long getTotalSize() {
        try {
            StatFs statfs = new StatFs(getStoragePath(WifiApplication.getContext(), true));

            // Same pre-JELLY_BEAN_MR2 rule as getAvailableSize: total blocks times block size,
            // computed in long.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return statfs.getBlockCount() * Long.valueOf(statfs.getBlockSize());
            } else {
                return statfs.getTotalBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    public static long getTotalExternalSize() {
        File externalFiles = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                externalFiles = Environment.getExternalStorageDirectory();
            }
            if (externalFiles != null) {
                // Same pattern as getAvailableExternalSize, but with total space instead of usable
                // space.
                return externalFiles.getTotalSpace() + StorageUtils.getTotalSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) WifiApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Width of the default display in pixels, taken from its current metrics, so it follows
        // the current orientation.
        return dm.widthPixels;
    }

    /**
     * 通过反射获取出内置存储和外置存储路径
     *
     * @param context Context
     * @return SDCard路径
     */
    public static String getStoragePath(Context context, boolean isInternal) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                // Volumes are scanned in list order and the first match wins. An internal request
                // takes a non-removable volume and an external request takes a removable one.
                if (isInternal != removable) {
                    return path;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Returns null when no volume matches or one of the four caught reflection exceptions
        // occurs; other exceptions propagate to the caller.
        return null;
    }

}
