/*
 * Checks whether the caller is running on the main looper's thread.
 */
package app.util;

import android.os.Looper;

public class ThreadUtils {

    public static boolean isMainThread() {
            return Looper.myLooper() == Looper.getMainLooper();
    }

}
