package com.welvanor.common.config;

import android.content.Context;
import android.content.Intent;

import app.core.SdkApplication;
import app.core.SecurityPermissions;

/**
 * There is no remote config service: the values are IRGConfig's fixed ones. A fetch only tells the
 * listeners that loading has finished, without success, under the framework permission.
 */
public class RemoteConfigUtils {

    public static void fetchRemote(boolean notifyFinished) {
        Context context = SdkApplication.getContext();
        if (!notifyFinished || context == null) {
            return;
        }
        Intent intent = new Intent(IRGConfig.IRG_NOTIFICATION_CONFIG_LOAD_FINISHED);
        intent.setPackage(context.getPackageName());
        intent.putExtra("irg.IS_SUCCESS", false);
        context.sendBroadcast(intent, SecurityPermissions.getFrameworkPermission(context));
    }
}
