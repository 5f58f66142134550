package app.settings.accessibility.clear;

import android.annotation.TargetApi;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.settings.accessibility.base.SettingsNodeStep;

import com.welvanor.common.utils.IRGLog;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class ClearButtonStep extends SettingsNodeStep {

    @Override
    public Boolean execute(AccessibilityEvent event, String checkPkg) {
        // Once the result is true or null, this step does nothing more.
        if (result == null || result) {
            return result;
        }
        if (!isSettingsPackage(event)) {
            return result;
        }
        try {
            List<AccessibilityNodeInfo> nodes = findClearCacheButtons(event);
            if (nodes != null && !nodes.isEmpty()) {
                for (AccessibilityNodeInfo clearNode : nodes) {
                    // Only Button nodes count. A disabled button is not clicked, but it still
                    // marks the step done so the chain can finish.
                    if (clearNode.getClassName().equals("android.widget.Button")) {
                        if (clearNode.isEnabled()) {
                            clearNode.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        }
                        result = true;
                    }
                    // Every node returned by findClearCacheButtons is recycled here after use.
                    clearNode.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (IRGLog.isDebugging()) {
                throw e;
            }
        }
        return result;
    }

    @TargetApi(16)
    public List<AccessibilityNodeInfo> findClearCacheButtons(AccessibilityEvent event) {
        List<AccessibilityNodeInfo> nodes = new ArrayList<>();
        if (!isSettingsPackage(event)) {
            return nodes;
        }
        AccessibilityNodeInfo root = event.getSource();
        if (root == null) {
            return nodes;
        }
        // Prefers the settings app's own "clear cache" label. If that is not found, it falls back
        // to a position among the nodes with the shared button id.
        AccessibilityNodeInfo node = findNodeByStringName(root, "clear_cache_btn_text");
        if (node != null) {
            nodes.add(node);
            return nodes;
        }
        // Zero-based: HTC takes the third match with this id, and every other device takes the
        // second.
        int index = isHtcDevice() ? 2 : 1;
        node = findNodeById(root, "com.android.settings:id/button", index);
        if (node != null) {
            nodes.add(node);
        }
        return nodes;
    }

}
