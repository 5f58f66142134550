/*
 * Shows permission hints either as a floating window or, without overlay permission, as a long
 * toast. showTipWithParams and showBottomTip each remove existing tips first. showTipWithParams
 * builds full-width, bottom overlay window parameters and passes them to showTip. When overlay
 * permission is granted, showTip adds the tip window and schedules its removal after five seconds;
 * for type 1001 it also removes the tip as soon as usage access becomes allowed. showBottomTip is
 * a toast-only path for a fixed set of types. dismissTips tears down whichever tip views are
 * present and clears every pending handler task.
 */
package app.cleaner.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alasa.cn.R;
import com.valravan.cn.WifiApplication;
import com.valravan.cn.ui.accelerate.PermissionHintTip;
import com.valravan.cn.ui.accelerate.PermissionTopHintTip;

import app.util.PermissionUtils;

public class PermissionTipManager{

    /**
     * Bound to the looper of the thread that creates this manager. It carries the auto-dismiss
     * timer and the dismiss posted from the app-op listener.
     */
    public Handler handler = new Handler();
    /**
     * Window service used to add and remove the tip windows.
     */
    public WindowManager windowManager;
    public volatile static PermissionTipManager instance;

    /**
     * Last tip built by showTip. dismissTips removes its window and nulls the field.
     */
    public PermissionHintTip tip;
    /**
     * Only read and cleared in this class: dismissTips unregisters its home-key receiver and
     * removes its window.
     */
    public PermissionTopHintTip topTip;
    /**
     * The usage-access watch of the last type 1001 tip; a later 1001 tip stops it first.
     */
    public AppOpsManager.OnOpChangedListener opChangedListener;

    public PermissionTipManager() {
        // Uses the application context, so the manager keeps no reference to a caller's activity.
        windowManager = (WindowManager) WifiApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static PermissionTipManager getInstance() {
        if (instance == null) {
            synchronized (PermissionTipManager.class) {
                if (instance == null) {
                    instance = new PermissionTipManager();
                }
            }
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public void showTipWithParams(Context context, String text, int permissionType) {
        // Any tip still on screen is removed first, so two tips do not stack.
        dismissTips();
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.BOTTOM;
        // Touches outside the tip still reach the windows beneath it.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        // Below API 26 a TYPE_TOAST window is used. From API 26, windows drawn over other apps
        // must use TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        showTip(context, text, permissionType, params);
    }

    public void showBottomTip(Context context, int permissionType) {
        dismissTips();
        try {

            // Inflated without a parent, because it becomes a toast's view.
            View tipView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_simple_tip, null);
            TextView tipsTextView = tipView.findViewById(R.id.tips);

            // 1004 names storage, 1005 names camera, and 1006 and 1007 share the
            // contacts-and-phone name. Any other type returns without showing anything.
            switch (permissionType){
                case 1004:
                    tipsTextView.setText(context.getString(R.string.permission_hint_body, context.getString(R.string.permission_name_storage)));
                    break;
                case 1005:
                    tipsTextView.setText(context.getString(R.string.permission_hint_body, context.getString(R.string.permission_name_camera)));
                    break;
                case 1006:
                    //FALL-THROUGH
                case 1007:
                    tipsTextView.setText(context.getString(R.string.permission_hint_body, context.getString(R.string.permission_name_contacts_and_phone)));
                    break;
                default:
                    return;
            }

            // A long, full-width toast at the bottom, which needs no overlay permission.
            Toast toast = new Toast(WifiApplication.getContext());
            toast.setView(tipView);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new tip. With overlay permission it is added as a window using params; without it,
     * it is shown as a toast. Exceptions are logged and swallowed, so a failed add leaves the tip
     * field set but not on screen.
     */
    public final void showTip(Context context, String text, int permissionType, WindowManager.LayoutParams params) {
        try {
            tip = new PermissionHintTip(context, permissionType);
            tip.setDescription(text);

            tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tip removes it at once.
                    dismissTips();
                }
            });

            if (OverlayPermissionChecker.hasOverlayPermission()) {
                windowManager.addView(tip, params);
                // Auto-dismisses after 5000 ms. dismissTips also cancels this timer, since it
                // clears every pending handler task.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissTips();
                    }
                }, 5000);

                switch (permissionType){
                    // 使用情况访问权限的提示，权限开启后自动关闭
                    case 1001:{
                        // The watch is set up only when usage access is not yet allowed.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && PermissionUtils.isPermissionDenied()) {
                            final AppOpsManager appOpsManager = (AppOpsManager)
                                    WifiApplication.getContext().getSystemService(Context.APP_OPS_SERVICE);
                            if (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                    android.os.Process.myUid(), WifiApplication.getContext().getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                                if (opChangedListener != null) {
                                    appOpsManager.stopWatchingMode(opChangedListener);
                                }
                                // The listener stores itself in opChangedListener as it is
                                // registered. Once the op reads MODE_ALLOWED, it stops its own
                                // watch and posts dismissTips to the handler, because onOpChanged
                                // may be called off that handler's thread.
                                appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                        WifiApplication.getContext().getPackageName(), opChangedListener = new AppOpsManager.OnOpChangedListener() {
                                            @TargetApi(Build.VERSION_CODES.M)
                                            @Override
                                            public void onOpChanged(String op, String packageName) {
                                                if (appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                                                        android.os.Process.myUid(), WifiApplication.getContext().getPackageName())
                                                        == AppOpsManager.MODE_ALLOWED) {
                                                    appOpsManager.stopWatchingMode(this);
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            dismissTips();
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        }
                    }
                        break;
                    default:
                        break;
                }
            } else {
                // The close icon is hidden because a toast view does not take taps.
                tip.findViewById(R.id.close_icon).setVisibility(View.INVISIBLE);
                Toast toast = new Toast(WifiApplication.getContext());
                toast.setView(tip);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each view is removed in its own try block, so a failure on one does not stop the other. A
     * view whose removal throws keeps its field set.
     */
    public void dismissTips() {
        if (tip != null) {
            try {
                tip.stopAnimations();
                // Passing null drops every pending task, including a queued auto-dismiss or a
                // listener's posted dismiss.
                handler.removeCallbacksAndMessages(null);
                windowManager.removeViewImmediate(tip);
                tip = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (topTip != null){
            try{
                topTip.unregisterHomeKeyReceiver();
                handler.removeCallbacksAndMessages(null);
                windowManager.removeViewImmediate(topTip);
                topTip = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
