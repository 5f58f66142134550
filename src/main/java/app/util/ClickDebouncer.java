/*
 * Reports whether a click comes within 500 ms of the previous one, using a single timestamp that
 * every caller shares.
 */
package app.util;

public class ClickDebouncer {
    public static long lastClickTime;

    /**
     * 防止按钮快速多次点击
     * @return
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag=  time - lastClickTime <= 500;
        // The timestamp is stored even when the click is fast, so steady tapping keeps returning
        // true.
        lastClickTime = time;
        return flag;
    }
}
