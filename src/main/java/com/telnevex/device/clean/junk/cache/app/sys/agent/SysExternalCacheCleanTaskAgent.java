/*
 * Runs one system-cache clean at a time in JunkService over a bound IPC connection and relays the
 * service's callbacks to the caller's listener on a Handler. startTask claims the busy flag and
 * binds; on connection it passes the cache list and a remote listener stub to cleanSysCaches.
 * Start and progress events are forwarded only while busy. The first failure or result clears busy
 * with a compare-and-set, so only one terminal callback reaches the caller, and the binding is
 * released after it. The listener and handler fields are shared with posted runnables and are
 * cleared after the terminal callback unless another task has started.
 */
package com.telnevex.device.clean.junk.cache.app.sys.agent;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import app.core.SdkApplication;

import com.telnevex.device.clean.junk.IJunkService;
import com.telnevex.device.clean.junk.cache.app.sys.IAppSysCacheProcessListener;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.service.JunkService;

import app.junk.syscache.AppSysCacheManager;

import device.info.common.task.IpcStubHolder;
import device.info.common.util.HandlerUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SysExternalCacheCleanTaskAgent {
    /**
     * Set by startTask and cleared by whichever of dispatchError or dispatchResult runs first, so
     * it is both the concurrency guard and the marker that a terminal event was already reported.
     */
    public final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Replaced on each accepted start and nulled in the terminal runnable; progress and start
     * runnables read this field when they run, not when they are posted.
     */
    public AppSysCacheManager.CleanProgressListener listener;
    public Handler handler;

    public boolean isBusy() {
        return busy.get();
    }

    /**
     * A call made while a task is running returns without binding and without any callback to the
     * new listener, so callers need isBusy to know whether their task was accepted.
     */
    public void startTask(
            final List<IRGAppSysCache> caches,
            AppSysCacheManager.CleanProgressListener listener,
            Handler handler
    ) {
        // 防并发：同一时间只允许一个清理任务
        if (!busy.compareAndSet(false, true)) return;

        this.listener = listener;
        this.handler = HandlerUtils.ensureHandler(handler);

        final IpcStubHolder holder = new IpcStubHolder();
        holder.bind(new Intent(SdkApplication.getContext(), JunkService.class), new IpcStubHolder.ProcessCallback() {
            @Override
            public void onServiceBound(IBinder binder) {
                // The task may already have ended before the connection arrives, for example
                // through onServiceUnbound reporting state 5; with busy false, any result would be
                // discarded anyway, so the late binding is dropped without starting a clean.
                if (!busy.get()) {
                    holder.unbind();
                    return;
                }
                try {
                    IJunkService.Stub.asInterface(binder).cleanSysCaches(
                            caches,
                            new IAppSysCacheProcessListener.Stub() {
                                @Override
                                public void onProgress(int index, int total, IRGAppSysCache cache) throws RemoteException {
                                    // 进度回调
                                    dispatchProgress(index, total, cache);
                                }

                                @Override
                                public void onFailed(int code, String message) throws RemoteException {
                                    // 失败回调
                                    dispatchError(code, message);
                                    // Only failure and result end the task and release the
                                    // binding; progress and onStarted leave it bound.
                                    holder.unbind();
                                }

                                @Override
                                public void onSucceeded(List<IRGAppSysCache> cachesList, long totalSize) throws RemoteException {
                                    // 成功回调（最终结果）
                                    dispatchResult(cachesList, totalSize);
                                    holder.unbind();
                                }

                                @Override
                                public void onStarted() throws RemoteException {
                                    notifyStarted();
                                }
                            }
                    );
                } catch (Exception e) {
                    // 调用 AIDL 时发生异常
                    dispatchError(4, e.getMessage());
                    // Any exception from the call, including a RemoteException, is reported as
                    // state 4 with the exception's message, which may be null.
                    holder.unbind();
                }
            }

            @Override
            public void onServiceUnbound() {
                // 服务意外断开
                dispatchError(5, "Service Disconnected");
                // If the task already ended, dispatchError's compare-and-set fails and this
                // disconnect is not reported, but the unbind still runs.
                holder.unbind();
            }
        });
    }

    public final void dispatchError(final int state, final String msg) {
        // Capturing listener here ties the failure to the running task even if a new startTask
        // replaces the field first; e.g. failure posted, then a start with listener B: the
        // runnable still calls the old listener, and because busy is true again it leaves B and
        // the new handler in place.
        if (busy.compareAndSet(true, false)) {
            final AppSysCacheManager.CleanProgressListener taskListener = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (taskListener != null) {
                        // 调用外部失败回调
                        taskListener.onFailed(state, msg);
                        // With listener nulled, progress runnables still queued on the handler
                        // skip the listener. A task started since keeps its own.
                        if (!busy.get()) {
                            handler = null;
                            listener = null;
                        }
                    }
                }
            });
        }
    }


    /**
     * Progress is dropped once a terminal event has flipped busy; index, total and cache are
     * passed through as the service sent them.
     */
    public final void dispatchProgress(final int index, final int total, final IRGAppSysCache cache) {
        // 仅在任务进行中时转发进度
        if (busy.get()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onProgress(index, total, cache);
                    }
                }
            });
        }
    }


    /**
     * Same gating as progress: nothing is posted after a terminal event has ended the task.
     */
    public final void notifyStarted() {
        // 仅在任务进行中时转发
        if (busy.get()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onStarted();
                    }
                }
            });
        }
    }


    public final void dispatchResult(final List<IRGAppSysCache> caches, final long totalSize) {
        // Mirrors dispatchError, so a result arriving after a disconnect error fails the
        // compare-and-set and is discarded, and vice versa.
        if (busy.compareAndSet(true, false)) {
            final AppSysCacheManager.CleanProgressListener taskListener = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (taskListener != null) {
                        // 调用外部成功回调
                        taskListener.onSucceeded(caches, totalSize);
                        if (!busy.get()) {
                            handler = null;
                            listener = null;
                        }
                    }
                }
            });
        }

    }
}
