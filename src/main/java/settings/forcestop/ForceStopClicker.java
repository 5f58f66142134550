package settings.forcestop;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.settings.accessibility.base.SettingsNodeStep;

import com.welvanor.common.utils.IRGLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击强行停止按钮
 */
@TargetApi(16)
public class ForceStopClicker extends SettingsNodeStep {

    /**
     * 查找强行停止按钮，按钮可用时点击
     *
     * @return 返回true表示正常，返回false表示出错，返回null为中断task，此时也已经设置了result的值
     */
    @Override
    public Boolean execute(AccessibilityEvent event, String packageName) {
        // Only a step whose result is still false does any work. Null (task interrupted) and true
        // (already clicked) are returned unchanged, so a repeated event never clicks a second
        // time.
        if (result == null || result) {//失败才继续执行
            return result;
        }
        // Events from any package other than Settings leave the result as it is.
        if (!isSettingsPackage(event)) {
            return result;
        }

        try {
            List<AccessibilityNodeInfo> forceStopList = findForceStopButtons(event);
            if (!forceStopList.isEmpty()) {
                for (AccessibilityNodeInfo force : forceStopList) {
                    // Only nodes reported as a Button are clicked. Every match is recycled below,
                    // whether it was clicked or not.
                    if (force.getClassName().equals("android.widget.Button")) {
                        if (force.isEnabled()) {
                            force.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            // The finder adds at most one node, so this is set by a single click
                            // per event.
                            result = true;
                        }else {
                            countTry(force, packageName);
                        }
                    }
                    force.recycle();
                }
            }
        } catch (Exception e) {
            // Outside debug builds the exception is swallowed and the result keeps its previous
            // value. In debug builds it is rethrown.
            e.printStackTrace();
            if (IRGLog.isDebugging())
                throw e;
        }
        return result;
    }

    /**
     * 查找所有的ForceStop按钮
     */
    public List<AccessibilityNodeInfo> findForceStopButtons(AccessibilityEvent event) {
        // Each lookup runs only while the list is still empty, so at most one node is returned.
        // The order is: the force_stop_button id, then the string names "force_stop",
        // "common_force_stop" and "finish_application", then right_button or left_button.
        List<AccessibilityNodeInfo> result = new ArrayList<>();

        if (!isSettingsPackage(event)) {
            return result;
        }
        AccessibilityNodeInfo accessibilityNodeInfo = event.getSource();
        if (accessibilityNodeInfo == null) {
            return result;
        }

        // 在Android 4.3以上直接根据ViewId来查找
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Lookup by view id needs API 18. On older versions the string-name lookups are the
            // first ones tried.
            AccessibilityNodeInfo button = findFirstNodeById(accessibilityNodeInfo, "com.android.settings:id/force_stop_button");
            if (button != null) {
                result.add(button);
            }
        }

        if (result.isEmpty()) {
            // 通过string表中的"force_stop"来查找Button
            AccessibilityNodeInfo node = findNodeByStringName(accessibilityNodeInfo, "force_stop");
            if (node != null) {
                result.add(node);
            }
        }

        if (result.isEmpty()) {
            AccessibilityNodeInfo node = findNodeByStringName(accessibilityNodeInfo, "common_force_stop");
            if (node != null) {
                result.add(node);
            }
        }

        if (result.isEmpty()) {
            AccessibilityNodeInfo node = findNodeByStringName(accessibilityNodeInfo, "finish_application");
            if (node != null) {
                result.add(node);
            }
        }

        // Android 6.0及以上查找right_button，以下查找left_button
        if (result.isEmpty()) {
            // From API 23 the button is looked for as right_button. Below that it is looked for as
            // left_button.
            String viewId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? "com.android.settings:id/right_button" : "com.android.settings:id/left_button";
            AccessibilityNodeInfo button = findFirstNodeById(accessibilityNodeInfo, viewId);
            if (button != null) {
                result.add(button);
            }
        }
        return result;
    }
}
