package app.cleaner.core;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.telnevex.device.clean.junk.IJunkService;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheScanListener;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheScanListener;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.IRGCommonFileCache;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.clean.junk.service.JunkService;
import com.telnevex.device.clean.memory.IRGAppMemory;

import java.util.ArrayList;
import java.util.List;

import app.core.SdkApplication;
import app.junk.syscache.AppSysCacheManager;
import app.memory.clean.MemoryCleanManager;
import device.info.common.task.IpcStubHolder;

/**
 * Runs the junk scan: system caches, app junk caches, path-rule and common file caches through
 * the junk service, and app memory through MemoryCleanManager. Progress and the end go to the
 * registered ScanCallbacks on the main thread; the result stays in getScanResult().
 */
public class CleanManager {

    public static CleanManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        public static final CleanManager INSTANCE = new CleanManager();
    }

    public interface ScanCallback {
        void onProgress(ScanProgress progress);

        void onFinished(JunkScanResult result);
    }

    /**
     * The figures of a scan: the paths found so far, their total size and the share of each of the
     * four stages (system caches, app junk and common files, path-rule files, memory), 25 each when
     * done.
     */
    public static class ScanProgress {
        public List<String> paths = new ArrayList<>();
        public long totalSize;
        public int firstStageProgress;
        public int secondStageProgress;
        public int thirdStageProgress;
        public int fourthStageProgress;

        public List<String> getPaths() {
            return paths;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public final void add(String path, long size) {
            paths.add(path);
            totalSize += size;
        }
    }

    /**
     * The scan the screens start and read.
     */
    public class Scan {
        public boolean running;
        public int pendingKinds;
        public int serviceKindsPending;
        public ScanProgress progress = new ScanProgress();
        public final List<IRGAppSysCache> sysCaches = new ArrayList<>();
        public final List<IRGAppJunkCache> appJunkCaches = new ArrayList<>();
        public final List<IRGPathFileCache> pathFileCaches = new ArrayList<>();
        public final List<IRGCommonFileCache> commonFileCaches = new ArrayList<>();
        public final List<IRGAppMemory> appMemories = new ArrayList<>();
        public IpcStubHolder holder;

        /**
         * Does nothing while the scan runs or while the last result is under five minutes old.
         */
        public void start() {
            if (running || scanResult.isFresh()) {
                return;
            }
            running = true;
            pendingKinds = 5;
            serviceKindsPending = 3;
            progress = new ScanProgress();
            scanResult.clear();
            scanSysCaches();
            scanMemory();
            holder = new IpcStubHolder();
            holder.bind(new Intent(SdkApplication.getContext(), JunkService.class), new IpcStubHolder.ProcessCallback() {
                @Override
                public void onServiceBound(IBinder binder) {
                    IJunkService service = IJunkService.Stub.asInterface(binder);
                    try {
                        service.scanAppJunkCache(true, appJunkListener, null);
                        service.scanPathFileCache(true, pathFileListener);
                        service.scanCommonFileCache(true, null, 0, commonFileListener);
                    } catch (Exception e) {
                        onServiceUnbound();
                    }
                }

                @Override
                public void onServiceUnbound() {
                    // The service scans still running end with what they found so far.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            while (running && serviceKindsPending > 0) {
                                serviceKindDone();
                            }
                        }
                    });
                }
            });
        }

        /**
         * The figures so far, or the last result's when the scan has ended.
         */
        public ScanProgress getResult() {
            return running ? progress : scanResult.getResult();
        }

        public final void scanSysCaches() {
            AppSysCacheManager.getInstance().scan(new AppSysCacheManager.ScanProgressListener() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(int current, int total, IRGAppSysCache cache) {
                    if (cache != null && cache.getSize() > 0) {
                        progress.add(cache.getPath(), cache.getSize());
                    }
                    progress.firstStageProgress = total == 0 ? 25 : 25 * current / total;
                    notifyProgress();
                }

                @Override
                public void onSucceeded(List<IRGAppSysCache> caches, long totalSize) {
                    sysCaches.addAll(caches);
                    progress.firstStageProgress = 25;
                    kindDone();
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    kindDone();
                }
            });
        }

        public final void scanMemory() {
            MemoryCleanManager.getInstance().scan(new MemoryCleanManager.CleanProgressListener() {
                @Override
                public void onStarted() {
                }

                @Override
                public void onProgress(int current, int max, IRGAppMemory memory) {
                }

                @Override
                public void onSucceeded(List<IRGAppMemory> memories, long releaseMemory) {
                    appMemories.addAll(memories);
                    progress.fourthStageProgress = 25;
                    kindDone();
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    kindDone();
                }
            });
        }

        public final IAppJunkCacheScanListener appJunkListener = new IAppJunkCacheScanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int progressCount, IRGAppJunkCache junkCache) {
                progress.add(junkCache.getPath(), junkCache.getSize());
                notifyProgress();
            }

            @Override
            public void onSucceeded(List<IRGAppJunkCache> junkCaches, long totalJunkSize) {
                appJunkCaches.addAll(junkCaches);
                progress.secondStageProgress += 12;
                serviceKindDone();
            }

            @Override
            public void onFailed(int code, String msg) {
                serviceKindDone();
            }
        };

        public final IPathFileCacheScanListener pathFileListener = new IPathFileCacheScanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int count, IRGPathFileCache cache) {
                progress.add(cache.getPath(), cache.getSize());
                notifyProgress();
            }

            @Override
            public void onSucceeded(List<IRGPathFileCache> caches, long totalSize) {
                pathFileCaches.addAll(caches);
                progress.thirdStageProgress = 25;
                serviceKindDone();
            }

            @Override
            public void onFailed(int code, String msg) {
                serviceKindDone();
            }
        };

        public final ICommonFileCacheScanListener commonFileListener = new ICommonFileCacheScanListener.Stub() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int count, IRGCommonFileCache cache) {
                progress.add(cache.getPath(), cache.getSize());
                notifyProgress();
            }

            @Override
            public void onSucceeded(List<IRGCommonFileCache> caches, long totalSize) {
                commonFileCaches.addAll(caches);
                progress.secondStageProgress += 13;
                serviceKindDone();
            }

            @Override
            public void onFailed(int code, String msg) {
                serviceKindDone();
            }
        };

        public final void serviceKindDone() {
            if (serviceKindsPending > 0) {
                serviceKindsPending--;
                kindDone();
            }
        }

        public final void notifyProgress() {
            if (!running) {
                return;
            }
            for (ScanCallback callback : new ArrayList<>(callbacks)) {
                callback.onProgress(progress);
            }
        }

        /**
         * Called once per kind of junk on the main thread; the last one fills the result and ends
         * the scan.
         */
        public final void kindDone() {
            if (!running || --pendingKinds > 0) {
                return;
            }
            running = false;
            if (holder != null) {
                holder.unbind();
            }
            scanResult.sysCaches.addAll(sysCaches);
            scanResult.appJunkCaches.addAll(appJunkCaches);
            scanResult.pathFileCaches.addAll(pathFileCaches);
            scanResult.commonFileCaches.addAll(commonFileCaches);
            scanResult.appMemories.addAll(appMemories);
            scanResult.setResult(progress);
            for (ScanCallback callback : new ArrayList<>(callbacks)) {
                callback.onFinished(scanResult);
            }
        }
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final List<ScanCallback> callbacks = new ArrayList<>();
    public final JunkScanResult scanResult = new JunkScanResult();
    public Scan currentScan;

    public synchronized Scan getCurrentScan() {
        // A finished scan is kept, so its result stays readable, until a new one has to run.
        if (currentScan == null || (!currentScan.running && !scanResult.isFresh())) {
            currentScan = new Scan();
        }
        return currentScan;
    }

    public JunkScanResult getScanResult() {
        return scanResult;
    }

    /**
     * A callback added while a fresh result is kept and no scan runs hears that result at once.
     */
    public void addScanCallback(final ScanCallback callback) {
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
        if ((currentScan == null || !currentScan.running) && scanResult.isFresh()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callbacks.contains(callback)) {
                        callback.onFinished(scanResult);
                    }
                }
            });
        }
    }

    public void removeScanCallback(ScanCallback callback) {
        callbacks.remove(callback);
    }
}
