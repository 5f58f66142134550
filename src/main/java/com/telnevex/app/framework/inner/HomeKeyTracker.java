package com.telnevex.app.framework.inner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class HomeKeyTracker {
    public Context context;
    public boolean homeKeyPressed;
    public BroadcastReceiver receiver;
    public IntentFilter filter;

    public HomeKeyTracker(Context context) {
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public boolean isHomeKeyPressed() {
        return homeKeyPressed;
    }

    public void register() {
        homeKeyPressed = false;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                        String reason = intent.getStringExtra("reason");
                        if (reason != null) {
                            if (reason.equals("homekey")) {
                                homeKeyPressed = true;
                            }
                        }
                    }
                }
            };
        }
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public void unregister() {
        if (receiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
            receiver = null;
        }
    }
}
