package device.info.common.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Small statics shared by the scan and clean tasks: the Handler callbacks are posted on, size
 * ordering and file helpers.
 */
public class HandlerUtils {

    /**
     * The given Handler, or one on the main looper when it is null.
     */
    public static Handler ensureHandler(Handler handler) {
        return handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    /**
     * Compares two sizes the way a Comparator does: negative, zero or positive.
     */
    public static int compareSize(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    /**
     * Called when a scan has ended, whether or not it sent a result. Nothing is held across scans,
     * so there is nothing to release.
     */
    public static void onScanEnded() {
    }

    /**
     * Joins the segments under the given directory, e.g. (root, "Android", "data") gives
     * root/Android/data.
     */
    public static File buildFile(File dir, String... segments) {
        File file = dir;
        if (segments != null) {
            for (String segment : segments) {
                file = new File(file, segment);
            }
        }
        return file;
    }

    /**
     * Deletes the file, or the directory with everything under it. Returns true when nothing is
     * left at that path.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
