package com.welvanor.common.utils;

/**
 * Runs optional-library code, so a missing or older library does not stop the caller.
 */
public class AppUtils {

    /**
     * Runs the task. A missing class logs classNotFoundMessage, a missing member logs
     * methodNotFoundMessage; the error goes no further.
     */
    public static void tryRunMethod(Runnable task, String classNotFoundMessage, String methodNotFoundMessage) {
        try {
            task.run();
        } catch (NoClassDefFoundError e) {
            IRGLog.e(classNotFoundMessage);
        } catch (NoSuchMethodError e) {
            IRGLog.e(methodNotFoundMessage);
        }
    }
}
