package app.cleaner.core;

/**
 * 处理权限打开之后的回调
 *
 */
public interface PermissionCallback {

    /**
     * 权限已打开
     */
    void onGranted();

    /**
     * 开关是否打开
     */
    void onToggled(boolean opened);
}
