package com.telnevex.device.clean.memory;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the memory agents bind to; it hands out the process-wide MemoryServiceImpl.
 */
public class MemoryService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return MemoryServiceImpl.getInstance();
    }
}
