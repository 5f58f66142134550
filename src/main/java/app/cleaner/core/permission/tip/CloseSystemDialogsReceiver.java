package app.cleaner.core.permission.tip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.cleaner.core.PermissionTipManager;

/**
 * Dismisses the permission tips when the system dialogs close because the home key was pressed.
 */
public class CloseSystemDialogsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
                && TextUtils.equals(intent.getStringExtra("reason"), "homekey")) {
            PermissionTipManager.getInstance().dismissTips();
        }
    }
}
