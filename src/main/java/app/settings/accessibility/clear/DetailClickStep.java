package app.settings.accessibility.clear;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.settings.accessibility.base.SettingsNodeStep;

import com.welvanor.common.utils.IRGLog;

import java.util.ArrayList;
import java.util.List;

@TargetApi(18)
public class DetailClickStep extends SettingsNodeStep {

    @Override
    public Boolean execute(AccessibilityEvent event, String checkPkg) {
        // Once the result is true or null, this step does nothing more.
        if (result == null || result == true) {
            return result;
        }
        if (!isSettingsPackage(event)) {
            return result;
        }
        // Only the app detail screen is handled. Any other settings screen leaves the result
        // false, so ClearButtonStep keeps waiting.
        if (event.getClassName().equals("com.android.settings.applications.InstalledAppDetailsTop")) {
            try {
                List<AccessibilityNodeInfo> nodes = findTitleNodes(event);
                if (nodes != null && !nodes.isEmpty()) {
                    AccessibilityNodeInfo titleNode = nodes.get(0);
                    if (titleNode.isEnabled()) {
                        AccessibilityNodeInfo parent = titleNode.getParent();
                        // The parent is clicked, not the title. findTitleNodes only returns titles
                        // whose parent is enabled and clickable.
                        parent.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        result = true;
                    }
                    titleNode.recycle();
                } else {
                    // No matching title counts as done, so the clear step then runs on the current
                    // screen.
                    result = true;
                    return result;
                }
            } catch (Exception e) {
                // Any exception also counts as done, so the chain is not held at this step.
                result = true;
                if (IRGLog.isDebugging()) {
                    throw e;
                }
            }
            return result;
        }
        return result;
    }

    @TargetApi(18)
    public List<AccessibilityNodeInfo> findTitleNodes(AccessibilityEvent event) {
        List<AccessibilityNodeInfo> nodes = new ArrayList<>();
        AccessibilityNodeInfo root = event.getSource();

        // Zero-based position among the title nodes. The default is 1. HTC always uses 0, and on
        // API 23 and above Oppo uses 0, Google uses 2 and Samsung uses 4.
        int idx = 1;
        if (isHtcDevice()) {
            idx = 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isOppoDevice()) {
            idx = 0;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isGoogleDevice()) {
            idx = 2;
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isSamsungDevice()){
            idx = 4;
        }

        if (root != null) {
            AccessibilityNodeInfo node = findNodeById(root, "android:id/title", idx);
            if (node != null && node.getParent() != null &&
                    node.getParent().isEnabled() && node.getParent().isClickable()) {
                nodes.add(node);
            }
        }
        return nodes;
    }
}
