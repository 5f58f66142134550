package settings.forcestop;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.RequiresApi;

import app.settings.accessibility.base.SettingsNodeStep;

import com.welvanor.common.utils.IRGLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击强行停止确认对话框中的ok按钮
 */
@RequiresApi(16)
public class ForceStopDialogClicker extends SettingsNodeStep {

    /**
     * 查找并点击对话框中的ok按钮
     * 点击成功则 result=true
     *
     * @return 返回true表示正常，返回false表示出错，返回null为中断task，此时也已经设置了result的值
     */
    @Override
    public Boolean execute(AccessibilityEvent event, String packageName) {
        // Runs only while the result is false. Null and true pass straight through, so the OK
        // button is not clicked again after a success.
        if (result == null || result) {//失败才继续执行
            return result;
        }
        if (!isSettingsPackage(event)) {
            return result;
        }

        try {
            List<AccessibilityNodeInfo> nodeInfoList = findDialogOkButtons(event);
            if (nodeInfoList != null && !nodeInfoList.isEmpty()) {
                // Only the first node is used, and the finder returns at most one.
                AccessibilityNodeInfo btn = nodeInfoList.get(0);
                if (btn.isEnabled()) {
                    btn.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                    result = true;
                } else {
                    countTry(btn, packageName);
                }
                // The node is recycled whether or not it was clicked. It must not be touched after
                // this line.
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
        // An empty list is returned for events from other packages and for events without a source
        // node.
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
            // The standard positive-button id is tried first, then the "com.htc" id. Both id
            // lookups need API 18.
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
        // The "dlg_ok" string-name lookup runs only when no id matched. Below API 18 this is
        // always the case.
        if (result.isEmpty()) {
            // 通过string表中的"dlg_ok"查找对话框按钮
            AccessibilityNodeInfo okBtn = findNodeByStringName(rootWindow, "dlg_ok");
            if (okBtn != null) {
                result.add(okBtn);
            }
        }
        rootWindow.recycle();
        return result;
    }
}
