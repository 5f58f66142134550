package app.settings.accessibility.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.core.SdkApplication;

import java.util.List;
import java.util.Locale;

/**
 * Base class for one step of a settings walk. The result field has three states: false means not
 * done yet, true means done, and null means stop retrying and move on.
 */
@TargetApi(16)
public abstract class SettingsNodeStep {
    public int tryCount = 0;
    /**
     * The field is a boxed Boolean so that it can hold null as its third state.
     */
    public Boolean result = false;

    public abstract Boolean execute(AccessibilityEvent event, String checkPkg);

    public boolean isSettingsPackage(AccessibilityEvent event) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                !TextUtils.isEmpty(event.getPackageName()) &&
                event.getPackageName().equals("com.android.settings");
    }

    @TargetApi(18)
    public AccessibilityNodeInfo findNodeById(
            AccessibilityNodeInfo source, String id, int index) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        if (source == null ||
                TextUtils.isEmpty(id)) {
            return null;
        }
        List<AccessibilityNodeInfo> nodeInfos =
                source.findAccessibilityNodeInfosByViewId(id);
        if (nodeInfos == null) {
            return null;
        }
        // The index is zero-based, so the list needs at least index + 1 matches. For example,
        // index 2 needs three nodes.
        if (nodeInfos.size() < index + 1) {
            return null;
        }
        return nodeInfos.get(index);
    }

    public AccessibilityNodeInfo findNodeByStringName(AccessibilityNodeInfo source, String textName) {
        Resources resources = getSettingsResources();
        if (resources == null) {
            return null;
        }
        // getIdentifier returns 0 when the settings package has no string with this name.
        int id = resources.getIdentifier(textName, "string", "com.android.settings");
        if (id == 0) {
            return null;
        }
        String text = resources.getString(id);
        List<AccessibilityNodeInfo> nodes = source.findAccessibilityNodeInfosByText(text);
        // Search by text also returns partial matches. When the label is non-empty, only a
        // case-insensitive exact match is returned.
        if (nodes != null && !nodes.isEmpty()) {
            if (TextUtils.isEmpty(text)) {
                if (nodes.size() >= 1) {
                    return nodes.get(0);
                }
            } else {
                for (AccessibilityNodeInfo node : nodes) {
                    CharSequence nodeText = node.getText();
                    if (!TextUtils.isEmpty(nodeText) && nodeText.toString().equalsIgnoreCase(text)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    public AccessibilityNodeInfo findFirstNodeById(
            AccessibilityNodeInfo source, String id) {
        // Unlike findNodeById, this does not check source for null, so callers must pass a
        // non-null node.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return null;
        }
        List<AccessibilityNodeInfo> nodeInfos =
                source.findAccessibilityNodeInfosByViewId(id);
        if (nodeInfos == null || nodeInfos.isEmpty()) {
            return null;
        }
        return nodeInfos.get(0);
    }

    /**
     * Reads the settings app's own resources, so labels come back in the device's language.
     * Returns null if the package context can't be created, and the error is dropped.
     */
    public final Resources getSettingsResources() {
        Resources resources = null;
        try {
            Context pkgContext = SdkApplication.getContext()
                    .createPackageContext("com.android.settings",
                            Context.CONTEXT_IGNORE_SECURITY);
            resources = pkgContext.getResources();
        } catch (Exception e) {
        }
        return resources;
    }

    /**
     * Null and true both let the next step run. Only false holds back every later step.
     */
    public boolean shouldContinue() {
        return result == null || result.booleanValue();
    }

    public void countTry(AccessibilityNodeInfo node, String pkgName) {
        ++tryCount;
        // stop retrying this step after the first try or once the node is enabled
        if (tryCount > 1 || node.isEnabled()) {
            result = null;
        }
    }

    public boolean isHtcDevice() {
        // HTC is matched on the device name, while the other vendors are matched on the brand.
        return Build.DEVICE.toLowerCase(Locale.ENGLISH).contains("htc");
    }

    public boolean isGoogleDevice() {
        return Build.BRAND.toLowerCase(Locale.ENGLISH).contains("google");
    }

    public boolean isOppoDevice() {
        return Build.BRAND.toLowerCase(Locale.ENGLISH).contains("oppo");
    }

    public boolean isSamsungDevice(){
        return Build.BRAND.toLowerCase(Locale.ENGLISH).contains("samsung");
    }
}
