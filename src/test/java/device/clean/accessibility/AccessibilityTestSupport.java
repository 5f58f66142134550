package device.clean.accessibility;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.telnevex.device.accessibility.service.IRGAccPartnerService;
import com.telnevex.device.clean.accessibility.AccessibilityTaskService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityNodeInfo;
import org.robolectric.shadows.ShadowAccessibilityRecord;

import java.util.ArrayList;
import java.util.List;

import app.core.SdkApplication;

/**
 * Stands in for the host side in tests: the bound services, the accessibility setting, and the
 * node trees of the Settings screens.
 */
public class AccessibilityTestSupport {

    /** Texts (or view ids) of the nodes clicked, in order. */
    public static final List<String> clicked = new ArrayList<>();

    /** Sets SdkApplication's context before the manifest's providers are created. */
    public static class TestApp extends Application {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            SdkApplication.appContext = this;
        }
    }

    /**
     * Robolectric's node shadow plus the two searches the steps use (over the node and its
     * descendants), and a log of clicks.
     */
    @Implements(AccessibilityNodeInfo.class)
    public static class SearchableNodeShadow extends ShadowAccessibilityNodeInfo {
        @RealObject
        AccessibilityNodeInfo self;

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByViewId(String viewId) {
            List<AccessibilityNodeInfo> out = new ArrayList<>();
            collect(self, viewId, false, out);
            return out;
        }

        @Implementation
        protected List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            List<AccessibilityNodeInfo> out = new ArrayList<>();
            collect(self, text.toLowerCase(), true, out);
            return out;
        }

        private static void collect(AccessibilityNodeInfo node, String key, boolean byText, List<AccessibilityNodeInfo> out) {
            boolean match = byText
                    ? node.getText() != null && node.getText().toString().toLowerCase().contains(key)
                    : key.equals(node.getViewIdResourceName());
            if (match) {
                out.add(node);
            }
            for (int i = 0; i < node.getChildCount(); i++) {
                collect(node.getChild(i), key, byText, out);
            }
        }

        @Override
        @Implementation
        protected boolean performAction(int action) {
            if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                clicked.add(self.getText() != null ? self.getText().toString() : self.getViewIdResourceName());
            }
            return super.performAction(action);
        }
    }

    public static void setUp() {
        clicked.clear();
        Application app = (Application) SdkApplication.getContext();
        bind(app, IRGAccPartnerService.class,
                Robolectric.buildService(IRGAccPartnerService.class).create().get().onBind(null));
        bind(app, AccessibilityTaskService.class,
                Robolectric.buildService(AccessibilityTaskService.class).create().get().onBind(null));
    }

    private static void bind(Application app, Class<?> service, android.os.IBinder binder) {
        Intent intent = new Intent(app, service);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, service), binder);
    }

    public static void grantPermission(boolean granted) {
        Context context = SdkApplication.getContext();
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, granted ? 1 : 0);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                context.getPackageName() + "/com.telnevex.devicemonitor.accessibility.IRGAccessibilityService");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AccessibilityNodeInfo node(String className, String viewId, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        node.setViewIdResourceName(viewId);
        node.setText(text);
        node.setEnabled(true);
        node.setClickable(true);
        return node;
    }

    public static AccessibilityNodeInfo tree(AccessibilityNodeInfo root, AccessibilityNodeInfo... children) {
        for (AccessibilityNodeInfo child : children) {
            ((ShadowAccessibilityNodeInfo) Shadow.extract(root)).addChild(child);
        }
        return root;
    }

    /** App info page: the second title row leads to the storage page. */
    public static AccessibilityNodeInfo appInfoPage() {
        return tree(node("android.widget.FrameLayout", null, null),
                tree(node("android.widget.LinearLayout", "row_notifications", null),
                        node("android.widget.TextView", "android:id/title", "Notifications")),
                tree(node("android.widget.LinearLayout", "row_storage", null),
                        node("android.widget.TextView", "android:id/title", "Storage")));
    }

    public static AccessibilityNodeInfo appStoragePage() {
        return tree(node("android.widget.FrameLayout", null, null),
                node("android.widget.Button", "com.android.settings:id/button", "Clear storage"),
                node("android.widget.Button", "com.android.settings:id/button", "Clear cache"));
    }

    public static AccessibilityEvent event(int type, String packageName, String className, AccessibilityNodeInfo source) {
        AccessibilityEvent event = AccessibilityEvent.obtain(type);
        event.setPackageName(packageName);
        event.setClassName(className);
        if (source != null) {
            ((ShadowAccessibilityRecord) Shadow.extract(event)).setSourceNode(source);
        }
        return event;
    }
}
