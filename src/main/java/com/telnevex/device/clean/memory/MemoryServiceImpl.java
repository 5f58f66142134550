/*
 * Serves the memory service inside its host process: one shared instance answers the
 * IMemoryService calls and keeps at most one current scanner and one current cleaner. Starting a
 * scan or a clean replaces the stored task. A running scan is stopped first when restart is set,
 * and a running clean is always cancelled first. A scan started without restart while another is
 * still running only adds its listener to that scan. The executor is exposed through getExecutor.
 */
package com.telnevex.device.clean.memory;

import android.os.IBinder;
import android.os.RemoteException;

import app.memory.clean.task.CleanController;
import app.memory.clean.task.MemoryScanner;
import com.telnevex.device.common.IRGAppFilter;
import com.welvanor.common.utils.IRGLog;

import device.info.core.common.cpu.CpuInfo;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class MemoryServiceImpl extends IMemoryService.Stub {
    /**
     * Pool size is half the CPU count plus one, using integer division; e.g. 8 CPUs give 5 and 1
     * CPU gives 1.
     */
    public final ThreadPoolExecutor executor = CpuInfo.createThreadPool(CpuInfo.getCpuCount() / 2 + 1);
    public MemoryScanner scanTask;//扫描任务
    public CleanController cleanTask;//清理任务
    private MemoryServiceImpl() {

    }

    public static MemoryServiceImpl getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM builds instance the first time this class is used, once and under its own lock, so
     * the singleton needs no explicit synchronization.
     */
    public static class InstanceHolder {
        public static final MemoryServiceImpl instance = new MemoryServiceImpl();

        public static MemoryServiceImpl getInstance() {
            return instance;
        }
    }

    @Override
    public synchronized void startScan(boolean excludeSystem, boolean restart, IRGAppFilter filter, IAppMemoryProcessListener listener) throws RemoteException {
        if (restart) {
            stopScan();
        } else if (scanTask != null && scanTask.isScanning()) {
            scanTask.addListener(listener);
            return;
        }
        scanTask = new MemoryScanner();
        scanTask.addListener(listener);
        scanTask.startScan(excludeSystem, filter);
    }

    @Override
    public void stopScan() {
        if (scanTask != null && scanTask.isScanning()) {
            scanTask.cancelAll();
        }
    }

    @Override
    public void cancelCleaning(){
        if(cleanTask != null && cleanTask.isRunning()){
            cleanTask.cancel();
        }
    }

    @Override
    public void startCleaning(List<IRGAppMemory> selectAppMemories, IAppMemoryProcessListener listener) throws RemoteException {
        cancelCleaning();
        cleanTask = new CleanController();
        cleanTask.clean(selectAppMemories, listener);
    }

    @Override
    public void addDeathRecipient(IBinder callBack) throws RemoteException {
        try {
            // linkToDeath throws RemoteException when the binder is already dead. A null callBack
            // raises a NullPointerException. Both are caught below.
            callBack.linkToDeath(new DeathRecipient() {
                @Override
                public void binderDied() {

                }
            }, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // Otherwise the failure is only printed; while IRGLog.isDebugging() is true it is
            // rethrown to the caller.
            if (IRGLog.isDebugging()) {
                throw e;
            }
        }
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
