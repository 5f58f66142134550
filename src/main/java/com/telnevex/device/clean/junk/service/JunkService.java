package com.telnevex.device.clean.junk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The junk scan and clean service; every client binds it and gets the one JunkServiceImpl.
 */
public class JunkService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return JunkServiceImpl.getInstance();
    }
}
