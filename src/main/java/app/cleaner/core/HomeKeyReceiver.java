/*
 * Tells a listener about home-key presses. It registers a receiver for close-system-dialogs
 * broadcasts and forwards those whose reason is "homekey". The receiver is kept in one static
 * field: register replaces it, and unregister removes the stored one and clears the field.
 */
package app.cleaner.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听Home键
 *
 */

public class HomeKeyReceiver {

    public static BroadcastReceiver homeKeyReceiver;

    public static void register(Context cxt, final HomeKeyListener listener) {
        homeKeyReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                handleCloseDialog(intent, context, listener);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        cxt.registerReceiver(homeKeyReceiver, filter);
    }

    public static void handleCloseDialog(Intent intent, Context context, final HomeKeyListener listener) {
        String action = intent.getAction();
        // A missing reason, a different reason or a null listener makes the call do nothing.
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                if (reason.equals("homekey")) {
                    if (listener != null) {
                        listener.onHomeKeyPressed();
                    }
                }
            }
        }
    }

    public static void unregister(Context cxt) {
        // Does nothing when no receiver is stored, so a second call after unregistering only
        // returns.
        if (homeKeyReceiver != null) {
            cxt.unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    public interface HomeKeyListener {
        void onHomeKeyPressed();
    }
}
