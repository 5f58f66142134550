/*
 * Runs one internal system-cache clean at a time in JunkService and relays its outcome to the
 * caller's InternalCleanListener on a Handler. startTask claims the busy flag, binds to the
 * service and, once connected, starts cleanInternalSysCache with a remote listener stub. onStarted
 * is forwarded while busy. onFailed, onBytesFreed, a call exception or a disconnect each end the
 * task, but the compare-and-set on busy lets only the first of them reach the caller. After that
 * the binding is released, and the shared listener and handler fields are cleared unless a new
 * task has begun.
 */
package com.telnevex.device.clean.junk.cache.app.sys.agent;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.core.SdkApplication;

import com.telnevex.device.clean.junk.IJunkService;
import com.telnevex.device.clean.junk.cache.app.sys.IAppInternalSysCacheCleanProcessListener;
import com.telnevex.device.clean.junk.service.JunkService;

import app.junk.syscache.AppSysCacheManager;

import device.info.common.task.IpcStubHolder;
import device.info.common.util.HandlerUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SysInternalCacheCleanTaskAgent {

    /**
     * Guards against concurrent starts and records whether a terminal callback has already been
     * delivered.
     */
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public AppSysCacheManager.InternalCleanListener listener;
    public  Handler handler;

    public boolean isBusy() {
        return busy.get();
    }

    /**
     * A start while busy returns silently and leaves the running task's listener and handler
     * untouched.
     */
    public void startTask(
            @NonNull AppSysCacheManager.InternalCleanListener listener,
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
                // A disconnect reported before the connection arrives has already cleared busy, so
                // the stale binding is released without starting a clean.
                if (!busy.get()) {
                    holder.unbind();
                    return;
                }
                try {
                    IJunkService.Stub.asInterface(binder).cleanInternalSysCache(

                            new IAppInternalSysCacheCleanProcessListener.Stub() {
                                @Override
                                public void onFailed(int code, String message) throws RemoteException {
                                    // 失败回调
                                    dispatchError(code, message);
                                    holder.unbind();

                                }

                                @Override
                                public void onBytesFreed(long freedBytes) throws RemoteException {
                                    // 成功回调
                                    dispatchFreedBytes( freedBytes);
                                    // onBytesFreed is the success outcome, so like onFailed it
                                    // ends the task and releases the binding.
                                    holder.unbind();
                                }

                                @Override
                                public void onStarted() throws RemoteException {
                                    notifyStarted();
                                }
                            });
                } catch (Exception e) {
                    // Exceptions from the call are reported as state 4 with their message, which
                    // may be null.
                    dispatchError(4, e.getMessage());
                    holder.unbind();
                }
            }

            @Override
            public void onServiceUnbound() {
                // 服务意外断开
                dispatchError(5, "Service Disconnected");
                holder.unbind();
            }
        });
    }


    public final void dispatchError(final int state, final String msg) {
        final AppSysCacheManager.InternalCleanListener taskListener = listener;
        // Only the first terminal event passes the compare-and-set; later failures, or a
        // disconnect after success, post nothing.
        if (busy.compareAndSet(true, false))
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (taskListener != null) {
                    // 调用外部失败回调
                    taskListener.onFailed(state, msg);
                    // With listener nulled, an onStarted runnable still queued skips the
                    // listener. A task started since keeps its own.
                    if (!busy.get()) {
                        handler = null;
                        listener = null;
                    }
                }
            }
        });

    }


    /**
     * Forwarded only while busy; nothing is posted once a terminal event has ended the task.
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


    public final void dispatchFreedBytes(final long freedBytes) {
        // Uses the same first-terminal-wins compare-and-set as dispatchError; e.g. success
        // followed by a disconnect yields one onSucceeded and no onFailed.
        if (busy.compareAndSet(true, false)) {
            final AppSysCacheManager.InternalCleanListener taskListener = listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (taskListener != null) {
                        // 调用外部成功回调
                        taskListener.onSucceeded(freedBytes);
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
