/*
 * Serves the IJunkService binder calls as one process-wide instance that starts, joins and cancels
 * the scan and clean tasks for app info, app junk caches, system caches, common files and
 * path-rule file caches. Each task kind keeps only its latest task in one public field, and every
 * cancel method acts only when that field is set and the task reports running. Scans with cover
 * true cancel the running scan of their kind, and scans with cover false add the listener to it;
 * otherwise a new task replaces the field. The constructor builds the thread pools that the
 * getters return.
 */
package com.telnevex.device.clean.junk.service;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telnevex.device.clean.junk.IJunkService;
import com.telnevex.device.clean.junk.appinfo.IAppInfoProcessListener;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheCleanListener;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheScanListener;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener;
import com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheCleanListener;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.ICommonFileCacheScanListener;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.IRGCommonFileCache;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheCleanListener;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheScanListener;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.common.IRGAppFilter;
import com.welvanor.common.utils.IRGLog;

import sdk.core.device.clean.junk.appinfo.task.AppInfoScanner;
import sdk.core.device.clean.junk.cache.app.nonsys.junk.task.AppJunkCacheCleaner;
import app.cache.nonsys.AppJunkCacheScanner;
import sdk.core.device.clean.junk.cache.app.sys.task.AppSysCacheScanner;
import sdk.core.device.clean.junk.cache.app.sys.task.InternalSysCacheCleaner;
import sdk.core.device.clean.junk.cache.app.sys.task.SysCacheCleaner;
import sdk.core.device.clean.junk.cache.app.sys.task.SysCacheProcessor;
import sdk.core.device.clean.junk.cache.nonapp.commonrule.task.CommonFileCacheCleaner;
import sdk.core.device.clean.junk.cache.nonapp.commonrule.task.CommonFileCacheScanner;
import junk.cache.clean.task.PathCacheCleaner;
import junk.cache.clean.task.PathCacheScanner;
import device.info.core.common.cpu.CpuInfo;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * @brief 清理加速服务实现
 */
public class JunkServiceImpl extends IJunkService.Stub {

  // 单例持有类
  public static class InstanceHolder {
    /**
     * Built the first time InstanceHolder is initialized, which the JVM does once and under its
     * class-init lock, so concurrent first calls to getInstance() still share one instance and run
     * the constructor, with its pools, once.
     */
    public static final JunkServiceImpl INSTANCE = new JunkServiceImpl();
    public static JunkServiceImpl getInstance() {
      return INSTANCE;
    }
  }

  // 应用信息扫描任务
  public AppInfoScanner appInfoScanner;
  // 应用无用缓存的扫描任务
  public AppJunkCacheScanner appJunkScanner;
  // 按规则扫描应用无用缓存的任务
  public AppJunkCacheScanner appJunkPkgScanner;
  // 应用系统缓存的扫描任务
  public AppSysCacheScanner appSysCacheScanner;
  // 应用系统缓存的处理任务
  public SysCacheProcessor sysCacheProcessor;
  // 应用内部系统缓存的清理任务
  public InternalSysCacheCleaner internalSysCacheCleaner;
  // 应用系统缓存的清理任务
  public SysCacheCleaner sysCacheCleaner;
  // 应用无用缓存的清理任务
  public AppJunkCacheCleaner appJunkCleaner;
  // 常规路径文件缓存扫描
  public PathCacheScanner pathFileScanner;
  // 常规路径文件缓存清理
  public PathCacheCleaner pathFileCleaner;
  // 非应用文件扫描
  public CommonFileCacheScanner commonFileScanner;
  // 非应用文件清理
  public CommonFileCacheCleaner commonFileCleaner;

  public final ThreadPoolExecutor primaryExecutor;
  public final ThreadPoolExecutor secondaryExecutor;
  public final ThreadPoolExecutor tertiaryExecutor;
  public final ThreadPoolExecutor quaternaryExecutor;
  public final ThreadPoolExecutor quinaryExecutor;

  private JunkServiceImpl() {
    // Each pool gets getCpuCount()/2 + 1 with integer division: 8 CPUs give 8/2 + 1 = 5, 3 CPUs
    // give 3/2 + 1 = 2, and a single CPU still gives 1.
    primaryExecutor = CpuInfo.createThreadPool(CpuInfo.getCpuCount()/2 + 1);
    secondaryExecutor = CpuInfo.createThreadPool(CpuInfo.getCpuCount()/2 + 1);
    tertiaryExecutor = CpuInfo.createThreadPool(CpuInfo.getCpuCount()/2 + 1);
    quaternaryExecutor = CpuInfo.createThreadPool(CpuInfo.getCpuCount()/2 + 1);
    // 此线程池创建后未被保存
    CpuInfo.createThreadPool(CpuInfo.getCpuCount()/2 + 1);
    quinaryExecutor = CpuInfo.createThreadPool(CpuInfo.getCpuCount()/2 + 1);
  }

  /**
   * @return {@link JunkServiceImpl} 获取单例
   */
  public static JunkServiceImpl getInstance() {
    // Delegates to the holder, so the instance and its pools are created on this first call rather
    // than when JunkServiceImpl is loaded.
    return InstanceHolder.getInstance();
  }

  /**
   * @return {@link ThreadPoolExecutor} 获取第一线程池
   */
  public ThreadPoolExecutor getPrimaryExecutor() {
    return primaryExecutor;
  }

  /**
   * @return {@link ThreadPoolExecutor} 获取第二线程池
   */
  public ThreadPoolExecutor getSecondaryExecutor() {
    return secondaryExecutor;
  }

  /**
   * @return {@link ThreadPoolExecutor} 获取第三线程池
   */
  public ThreadPoolExecutor getTertiaryExecutor() {
    return tertiaryExecutor;
  }

  /**
   * @return {@link ThreadPoolExecutor} 获取第四线程池
   */
  public ThreadPoolExecutor getQuaternaryExecutor() {
    return quaternaryExecutor;
  }

  /**
   * @return {@link ThreadPoolExecutor} 获取第五线程池
   */
  public ThreadPoolExecutor getQuinaryExecutor() {
    return quinaryExecutor;
  }

  @Override
  public void cancelAppInfoScan() throws RemoteException {
    // A null field means no scan has been started yet, and a finished scan is left untouched, so
    // calling this any number of times is harmless.
    if (appInfoScanner != null && appInfoScanner.isRunning()) {
      appInfoScanner.cancel();
    }
  }

  @Override
  public void scanAppInfo(boolean cover, IRGAppFilter appFilter, IAppInfoProcessListener listener) throws RemoteException {
    // With cover true the old scan is stopped and a new one is built below, even if it was already
    // running. With cover false a running scan is shared, and its single result stream reaches
    // every added listener's callbacks.
    if (cover) {
      cancelAppInfoScan();
    } else {
      if (appInfoScanner != null && appInfoScanner.isRunning()) {
        // The filter passed with this call is ignored here, so a joining caller gets results
        // filtered by whatever filter the running scan was started with.
        appInfoScanner.addListener(listener);
        return;
      }
    }

    // * 新建扫描任务并启动
    appInfoScanner = new AppInfoScanner();
    // The listener and filter are set before startScan() so the new scan has them from its first
    // report.
    appInfoScanner.addListener(listener);
    appInfoScanner.setFilter(appFilter);
    appInfoScanner.startScan();
  }

  public void cancelSysCachesClean() throws RemoteException {
    // Acts on sysCacheCleaner, the list-based cleaner started by cleanSysCaches.
    // cancelSysCacheClean below acts on sysCacheProcessor instead.
    if (sysCacheCleaner != null && sysCacheCleaner.isRunning()) {
      sysCacheCleaner.cancel();
    }
  }

  @Override
  public void cancelAppJunkScan() throws RemoteException {
    if (appJunkScanner != null && appJunkScanner.isRunning()) {
      appJunkScanner.cancel();
    }
  }

  public void cancelAppJunkClean() throws RemoteException {
    if (appJunkCleaner != null && appJunkCleaner.isRunning()) {
      appJunkCleaner.cancel();
    }
  }

  @Override
  public void cleanAppJunkCaches(List<IRGAppJunkCache> junkCaches, IAppJunkCacheCleanListener listener) throws RemoteException {
    // * 先取消正在进行的清理任务
    cancelAppJunkClean();
    // * 新建清理任务并启动清理
    appJunkCleaner = new AppJunkCacheCleaner();
    // Clean requests never join a running task. The previous cleaner was cancelled just above, and
    // the listener goes straight to startClean rather than through addListener.
    appJunkCleaner.startClean(junkCaches, listener);
  }

  /**
   * Stops both app junk scans, the default one and the one by rule, so the next scan starts anew.
   */
  @Override
  public void resetAppJunkScan() throws RemoteException {
    // Covers the default scanner first, and the rule-based one next, which cancelAppJunkScan does
    // not reach.
    cancelAppJunkScan();
    if (appJunkPkgScanner != null && appJunkPkgScanner.isRunning()) {
      appJunkPkgScanner.cancel();
    }
  }

  /**
   * Nothing in this service pauses a system cache clean, so there is nothing to resume.
   */
  @Override
  public void resumeSysCacheClean() throws RemoteException {
  }

  @Override
  public void cancelInternalSysCacheClean() throws RemoteException {
    if (internalSysCacheCleaner != null && internalSysCacheCleaner.isRunning()) {
      internalSysCacheCleaner.cancel();
    }
  }

  @Override
  public void cleanSysCache(boolean cover, IRGAppFilter appFilter, IAppSysCacheProcessListener listener) throws RemoteException {
    if (cover) {
      // Cancels sysCacheProcessor, the same field rebuilt below, so with cover true a running
      // processor is stopped before it is replaced.
      cancelSysCacheClean();
    } else {
      if (sysCacheProcessor != null && sysCacheProcessor.isRunning()) {
        sysCacheProcessor.addListener(listener);
        return;
      }
    }

    // * 新建清理任务并启动清理
    sysCacheProcessor = new SysCacheProcessor();
    sysCacheProcessor.addListener(listener);
    sysCacheProcessor.setFilter(appFilter);
    sysCacheProcessor.startClean();
  }

  @Override
  public void cancelSysCacheClean() throws RemoteException {
    if (sysCacheProcessor != null && sysCacheProcessor.isRunning()) {
      sysCacheProcessor.cancel();
    }
  }

  /**
   * Stops the previous sysCacheCleaner through cancelSysCachesClean, the plural name, and leaves a
   * running sysCacheProcessor from cleanSysCache alone.
   */
  @Override
  public void cleanSysCaches(List<IRGAppSysCache> sysCaches, IAppSysCacheProcessListener listener) throws RemoteException {
    // * 先停止上一次的清理任务
    cancelSysCachesClean();
    // * 新建清理任务并启动清理
    sysCacheCleaner = new SysCacheCleaner();
    sysCacheCleaner.startClean(sysCaches, listener);
  }

  @Override
  public void cleanInternalSysCache(IAppInternalSysCacheCleanProcessListener listener) throws RemoteException {
    // * 先停止上一次的清理任务
    cancelInternalSysCacheClean();
    // * 新建清理任务并启动
    internalSysCacheCleaner = new InternalSysCacheCleaner();
    // The new cleaner takes only the listener, so what it cleans is decided inside
    // InternalSysCacheCleaner.
    internalSysCacheCleaner.startClean(listener);
  }

  @Override
  public void cancelSysCacheScan() throws RemoteException {
    if (appSysCacheScanner != null && appSysCacheScanner.isRunning()) {
      appSysCacheScanner.cancel();
    }
  }

  @Override
  public void scanSysCache(boolean cover, IRGAppFilter appFilter, IAppSysCacheProcessListener listener) throws RemoteException {
    // Shares the same cover and join rules as scanAppInfo, keyed on appSysCacheScanner.
    if (cover) {
      cancelSysCacheScan();
    } else {
      if (appSysCacheScanner != null && appSysCacheScanner.isRunning()) {
        appSysCacheScanner.addListener(listener);
        return;
      }
    }

    // * 新建扫描任务并启动
    appSysCacheScanner = new AppSysCacheScanner();
    appSysCacheScanner.addListener(listener);
    appSysCacheScanner.setFilter(appFilter);
    appSysCacheScanner.startScan();
  }

  @Override
  public void scanAppJunkCache(boolean cover, IAppJunkCacheScanListener listener, @Nullable String rule) throws RemoteException {
    // A null or empty rule selects the default scanner and any other rule selects
    // appJunkPkgScanner, so one default scan and one rule scan can run side by side. The null or
    // empty rule is still passed on to startScan.
    if (TextUtils.isEmpty(rule)) {
      if (cover) {
        cancelAppJunkScan();
      } else {
        if (appJunkScanner != null && appJunkScanner.isRunning()) {
          appJunkScanner.addListener(listener);
          return;
        }
      }

      // * 新建扫描任务并启动
      appJunkScanner = new AppJunkCacheScanner();
      appJunkScanner.addListener(listener);
      appJunkScanner.startScan(rule);
    } else {
      if (cover) {
        // Cancels only the rule scanner, so a default scan started earlier keeps running.
        if (appJunkPkgScanner != null && appJunkPkgScanner.isRunning()) {
          appJunkPkgScanner.cancel();
        }
      } else {
        // The rule of the running scan is not compared with the new one, so a listener asking for
        // rule B while rule A is scanning receives rule A's results.
        if (appJunkPkgScanner != null && appJunkPkgScanner.isRunning()) {
          appJunkPkgScanner.addListener(listener);
          return;
        }
      }

      // * 新建扫描任务并启动
      appJunkPkgScanner = new AppJunkCacheScanner();
      appJunkPkgScanner.addListener(listener);
      appJunkPkgScanner.startScan(rule);
    }
  }

  @Override
  public void scanCommonFileCache(boolean cover, List<String> ignoredPaths, long minFileSize, ICommonFileCacheScanListener listener) throws RemoteException {
    // Same cover and join rules as the other scans. When the caller joins, its ignoredPaths and
    // minFileSize are not used.
    if (cover) {
      cancelCommonFileScan();
    } else {
      if (commonFileScanner != null && commonFileScanner.isRunning()) {
        commonFileScanner.addListener(listener);
        return;
      }
    }

    // * 新建扫描任务并启动
    commonFileScanner = new CommonFileCacheScanner();
    commonFileScanner.addListener(listener);
    // The ignore list and size threshold go to startScan for this scan only; nothing here keeps
    // them for later calls.
    commonFileScanner.startScan(ignoredPaths, minFileSize);
  }

  @Override
  public void cancelCommonFileScan() throws RemoteException {
    if (commonFileScanner != null && commonFileScanner.isRunning()) {
      commonFileScanner.cancel();
    }
  }

  @Override
  public void cleanCommonFileCaches(List<IRGCommonFileCache> commonFileCaches, ICommonFileCacheCleanListener listener) throws RemoteException {
    // * 先取消正在进行的清理任务
    cancelCommonFileClean();
    // * 新建清理任务并启动清理
    commonFileCleaner = new CommonFileCacheCleaner();
    commonFileCleaner.startClean(commonFileCaches, listener);
  }

  @Override
  public void cancelCommonFileClean() throws RemoteException {
    if (commonFileCleaner != null && commonFileCleaner.isRunning()) {
      commonFileCleaner.cancel();
    }
  }

  @Override
  public void scanPathFileCache(boolean cover, IPathFileCacheScanListener listener) throws RemoteException {
    // Joining a running path scan only adds the listener, since this scan takes no filter or
    // options.
    if (cover) {
      cancelPathFileScan();
    } else {
      if (pathFileScanner != null && pathFileScanner.isRunning()) {
        pathFileScanner.addListener(listener);
        return;
      }
    }

    // * 新建扫描任务并启动
    pathFileScanner = new PathCacheScanner();
    pathFileScanner.addListener(listener);
    pathFileScanner.startScan();
  }

  @Override
  public void cancelPathFileScan() throws RemoteException {
    if (pathFileScanner != null && pathFileScanner.isRunning()) {
      pathFileScanner.cancel();
    }
  }

  @Override
  public void cleanPathFileCaches(List<IRGPathFileCache> pathFileCaches, IPathFileCacheCleanListener listener) throws RemoteException {
    // * 新建清理任务并启动清理
    pathFileCleaner = new PathCacheCleaner();
    pathFileCleaner.startClean(pathFileCaches, listener);
  }

  @Override
  public void cancelPathFileClean() throws RemoteException {
    // Only the most recent cleaner held in pathFileCleaner can be cancelled through this method.
    if (pathFileCleaner != null && pathFileCleaner.isRunning()) {
      pathFileCleaner.cancel();
    }
  }

  @Override
  public void setBinder(IBinder binder) throws RemoteException {
    // Registers a death recipient that does nothing. A null binder, or a RemoteException from
    // linkToDeath when the remote process has already died, is rethrown while debugging and
    // otherwise only printed, so the call returns normally.
    try {
      binder.linkToDeath(new IBinder.DeathRecipient() {
        // Called on a binder thread when the linked process dies. It has nothing to tidy up here,
        // since the running tasks and fields are left as they are.
        @Override
        public void binderDied() {
          // * 无需处理
        }
      }, 0);
    } catch (Exception e) {
      if (IRGLog.isDebugging()) {
        throw e;
      } else {
        e.printStackTrace();
      }
    }
  }
}
