package com.telnevex.app.framework.inner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnevex.app.framework.session.SessionTracker;

/**
 * Session结束的定时提醒
 */

public class PendingSessionEndReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SessionTracker.endPendingSession();
    }
}
