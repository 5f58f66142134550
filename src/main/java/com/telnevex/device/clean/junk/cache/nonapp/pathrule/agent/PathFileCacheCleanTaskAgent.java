/*
 * Runs a clean of path-based file caches inside JunkService by binding to it, handing over the
 * caches with a binder listener, and relaying the service's callbacks through a handler to the
 * caller's listener. The running flag is shared state: startClean sets it, start and progress are
 * forwarded only while it is set, and the first success or failure clears it, so at most one
 * terminal callback reaches the listener. Success, failure and disconnection each unbind the
 * service.
 */
package com.telnevex.device.clean.junk.cache.nonapp.pathrule.agent;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.core.SdkApplication;
import com.telnevex.device.clean.junk.IJunkService;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IPathFileCacheCleanListener;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.clean.junk.service.JunkService;

import app.junk.pathrule.PathFileCacheManager;
import device.info.common.task.IpcStubHolder;
import device.info.common.util.HandlerUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PathFileCacheCleanTaskAgent {

    /**
     * True from a successful startClean until the first notifySuccess or notifyError swaps it back
     * to false.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public PathFileCacheManager.CleanProgressListener listener;
    /**
     * Set through HandlerUtils.ensureHandler in startClean; every listener call is posted here
     * rather than run on the thread that delivered the service callback.
     */
    public Handler handler;

    public PathFileCacheCleanTaskAgent() {
    }

    public boolean isRunning() {
        return this.running.get();
    }

    public void startClean(List<IRGPathFileCache> caches, @NonNull PathFileCacheManager.CleanProgressListener listener, Handler handler) {
        // A call made while a clean is in progress returns silently, and its listener never
        // receives any callback.
        if (!this.running.compareAndSet(false, true)) {
            return;
        }

        this.listener = listener;
        this.handler = HandlerUtils.ensureHandler(handler);
        // A new holder for each run; every exit path below unbinds this same holder.
        IpcStubHolder holder = new IpcStubHolder();
        holder.bind(new Intent(SdkApplication.getContext(), JunkService.class), new IpcStubHolder.ProcessCallback() {
            @Override
            public void onServiceBound(IBinder binder) {
                // The task may have been stopped before the service connected
                if (!running.get()) {
                    holder.unbind();
                    return;
                }

                try {
                    // The stub's methods only forward to the notify methods, which move delivery
                    // onto the handler.
                    IJunkService.Stub.asInterface(binder).cleanPathFileCaches(caches, new IPathFileCacheCleanListener.Stub() {
                        @Override
                        public void onProgress(final int index, final int total, final IRGPathFileCache cache) throws RemoteException {
                            notifyProgress(index, total, cache);
                        }

                        @Override
                        public void onSucceeded(final List<IRGPathFileCache> caches, final long size) throws RemoteException {
                            notifySuccess(caches, size);
                            holder.unbind();
                        }

                        @Override
                        public void onFailed(final int code, final String message) throws RemoteException {
                            notifyError(code, message);
                            holder.unbind();
                        }

                        @Override
                        public void onStarted() throws RemoteException {
                            notifyStarted();
                        }
                    });
                } catch (Exception e) {
                    // Code 4 marks an exception thrown while calling into the service; the message
                    // comes from the exception and may be null.
                    notifyError(4, e.getMessage());
                    holder.unbind();
                }
            }

            @Override
            public void onServiceUnbound() {
                // Code 5 marks disconnection; if a result was already reported, running is false
                // and notifyError drops this report.
                notifyError(5, "Service Disconnected");
                holder.unbind();
            }
        });
    }

    // Ends the task and reports the error once, then releases the listener and handler
    public final void notifyError(final int code, final String message) {
        // Only the caller that wins the true-to-false swap posts, so onFailed racing
        // onServiceUnbound still yields a single onFailed.
        if (this.running.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailed(code, message);
                        // Both are cleared only after delivery, so the agent keeps no reference to
                        // the caller once the task ends; a later startClean sets them again.
                        handler = null;
                        listener = null;
                    }
                }
            });
        }
    }

    public final void notifyProgress(final int index, final int total, final IRGPathFileCache cache) {
        // Progress arriving after the task has ended is dropped; there is no swap here because
        // progress does not end the task.
        if (this.running.get()) {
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

    public final void notifyStarted() {
        if (running.get()) {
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

    // Ends the task and reports the result once, then releases the listener and handler
    public final void notifySuccess(final List<IRGPathFileCache> caches, final long size) {
        if (this.running.compareAndSet(true, false)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSucceeded(caches, size);
                        handler = null;
                        listener = null;
                    }
                }
            });
        }
    }
}
