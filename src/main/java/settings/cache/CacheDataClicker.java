package settings.cache;

import android.accessibilityservice.AccessibilityService;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.telnevex.devicemonitor.accessibility.IRGAccessibilityService;
import com.welvanor.common.utils.IRGLog;

import app.settings.accessibility.base.SettingsNodeStep;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class CacheDataClicker extends SettingsNodeStep {
    /**
     * @return 返回true表示正常，返回false表示出错，返回null为中断task，此时也已经设置了result的值
     */
    @Override
    public Boolean execute(AccessibilityEvent event, String packageName) {
        // Works only while the result is false. Null (interrupted) and true (already clicked) are
        // returned unchanged.
        if (result == null || result) {//失败才继续执行
            return result;
        }
        if (!isSettingsPackage(event)) {
            return result;
        }
        try {
            List<AccessibilityNodeInfo> cacheData = findCachedDataNodes(event);
            if (cacheData != null && !cacheData.isEmpty()) {
                for (AccessibilityNodeInfo node : cacheData) {
                    // The matches are TextViews, but the click goes to their parent, and it is the
                    // parent's enabled state that is checked. Every matching label with an enabled
                    // parent gets clicked.
                    if (node.getClassName().equals("android.widget.TextView")) {
                        if (node.getParent() != null && node.getParent().isEnabled()) {
                            node.getParent().performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            result = true;
                        } else {
                            countTry(node, packageName);
                        }
                    }
                }
            } else {
                    // 未找到缓存数据时向下滚动列表
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // When no label is found, on API 18 and above the first "android:id/list" in
                    // the active window is scrolled forward so that a later event can find it. The
                    // result stays false.
                    AccessibilityService service = IRGAccessibilityService.getInstance();
                    if (service != null) {
                        AccessibilityNodeInfo info = service.getRootInActiveWindow();
                        if(info!=null) {
                            List<AccessibilityNodeInfo> list = info.findAccessibilityNodeInfosByViewId("android:id/list");
                            if(list!=null&&!list.isEmpty()){
                                list.get(0).performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Outside debug builds the error is swallowed and the previous result is kept.
            if (IRGLog.isDebugging())
                throw e;
        }
        return result;
    }

    /**
     * An empty list is returned for other packages and for a missing source node.
     */
    public List<AccessibilityNodeInfo> findCachedDataNodes(AccessibilityEvent event) {
        List<AccessibilityNodeInfo> list = new ArrayList<>();
        if (!isSettingsPackage(event)) {
            return list;
        }
        AccessibilityNodeInfo info = event.getSource();
        if (info == null) {
            return list;
        }
        // The English text is searched first and the Chinese text second. The first one with any
        // match is returned. Matching is case-insensitive containment, so longer labels that
        // contain the phrase also match.
        String label = "Cached data";
        List<AccessibilityNodeInfo> cacheData = info.findAccessibilityNodeInfosByText(label);
        if (cacheData != null && !cacheData.isEmpty()) {
            list.addAll(cacheData);
            return list;
        }
        label = "缓存数据";
        cacheData = info.findAccessibilityNodeInfosByText(label);
        if (cacheData != null && !cacheData.isEmpty()) {
            list.addAll(cacheData);
            return list;
        }
        return list;
    }
}
