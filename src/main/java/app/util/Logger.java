/*
 * Both methods have empty bodies, so the messages passed in are not written anywhere.
 */
package app.util;

public class Logger {
    public static void logInfo(String info) {
    }

    public static void logDebug(String info){
    }
}
