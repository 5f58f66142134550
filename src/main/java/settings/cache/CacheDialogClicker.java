package settings.cache;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.welvanor.common.utils.IRGLog;

import app.settings.accessibility.base.SettingsNodeStep;

import java.util.ArrayList;
import java.util.List;

@TargetApi(16)
public class CacheDialogClicker extends SettingsNodeStep {
    /**
     * 查找并点击对话框中的ok按钮
     * 点击成功则 result=true
     *
     * @return 返回true表示正常，返回false表示出错，返回null为中断task，此时也已经设置了result的值
     */
    @Override
    public Boolean execute(AccessibilityEvent event, String packageName) {
        // Acts only while the result is false. A true or null result is passed back as it is, so
        // the confirmation is clicked at most once.
        if (result == null || result) {//失败才继续执行
            return result;
        }
        if (!isSettingsPackage(event)) {
            return result;
        }

        try {
            // The finder returns at most one node, and only the first one is clicked.
            List<AccessibilityNodeInfo> list = findDialogOkButtons(event);
            if (list != null && !list.isEmpty()) {
                AccessibilityNodeInfo btn = list.get(0);
                if (btn.isEnabled()) {
                    btn.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    result = true;
                } else {
                    countTry(btn, packageName);
                }
                // Recycled on both the clicked and the disabled path. The node is invalid after
                // this.
                btn.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (IRGLog.isDebugging())
                throw e;
        }
        return result;
    }

    /**
     * 查找对话框中的OK按钮
     */
    public List<AccessibilityNodeInfo> findDialogOkButtons(AccessibilityEvent event) {
        // Events from other packages and events without a source node yield an empty list.
        List<AccessibilityNodeInfo> result = new ArrayList<>();

        if (!isSettingsPackage(event)) {
            return result;
        }

        AccessibilityNodeInfo rootWindow = event.getSource();
        if (rootWindow == null) {
            return result;
        }

        // 首先通过viewId来查找(这个方法只支持Android4.3以上的版本)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The platform button1 id comes first, then the "com.htc" variant. Both are available
            // only from API 18.
            AccessibilityNodeInfo okBtn = findFirstNodeById(rootWindow, "android:id/button1");
            if (okBtn == null) {
                // htc
                okBtn = findFirstNodeById(rootWindow, "com.htc:id/button1");
                if (okBtn != null) {
                    result.add(okBtn);
                }
            } else {
                result.add(okBtn);
            }
        }
        // The "dlg_ok" name lookup is the fallback, and it is the only lookup tried below API 18.
        if (result.isEmpty()) {
            // 通过string表中的"dlg_ok"查找对话框按钮
            AccessibilityNodeInfo okBtn = findNodeByStringName(rootWindow, "dlg_ok");
            if (okBtn != null) {
                result.add(okBtn);
            }
        }
        return result;
    }
}
