package com.telnevex.device.clean.junk.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import app.util.PermissionUtils;

/**
 * Storage helpers of the junk service: the storage permission, the external storage root, the
 * bundled rule files and file sizes.
 */
public class SUtils {

    public static final String EXTERNAL_STORAGE_DIRECTORY_ABSOLUTE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath();

    public static boolean isStoragePermissionGranted(Context context) {
        return PermissionUtils.hasStoragePermission(context);
    }

    /**
     * Bytes of the bundled rule file with this asset name, or null when the app has none.
     */
    public static byte[] loadBytes(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] readPathRule(Context context, String assetName) {
        return loadBytes(context, assetName);
    }

    /**
     * Size in bytes of a file, or of a folder with everything under it; 0 when it does not exist.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }
}
