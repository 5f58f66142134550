/*
 * Cleans a list of app junk caches by binding to the junk service, handing it the caches with a
 * binder listener, and reposting each service callback to the caller's listener on the caller's
 * handler. The running flag gates the whole run. start proceeds only when the flag flips from
 * false to true, and start and progress callbacks are posted only while it is set. Failure and
 * success clear it with compareAndSet, so at most one terminal callback is delivered per run. The
 * binding is released after each terminal outcome.
 */
package com.telnevex.device.clean.junk.cache.app.nonsys.junk.agent;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import app.core.SdkApplication;
import com.telnevex.device.clean.junk.IJunkService;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IAppJunkCacheCleanListener;
import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.service.JunkService;
import app.junk.appjunk.AppJunkCacheManager;
import device.info.common.task.IpcStubHolder;
import device.info.common.util.HandlerUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs an app junk cache clean in the junk service and relays its callbacks
 * to the caller's listener on the caller's handler.
 */
public class AppJunkCacheCleanTaskAgent {

	/**
	 * Set by start and cleared by whichever terminal dispatch comes first.
	 */
	public final AtomicBoolean running = new AtomicBoolean(false);
	public AppJunkCacheManager.CleanProgressListener listener;
	public Handler handler;

	public final void dispatchError(final int errorCode, final String message) {
		if( running.compareAndSet(true, false) ){
			// The listener is captured now because a new start may replace the field before the
			// posted runnable runs.
			final AppJunkCacheManager.CleanProgressListener runListener = listener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(runListener != null){
						runListener.onFailed(errorCode, message);
						// Drop both references once the terminal callback has run, so the caller's
						// listener and handler are no longer held; a run started since keeps its own.
						if( !running.get() ){
							handler = null;
							listener = null;
						}
					}
				}
			});
		}

	}

	/**
	 * Unlike the terminal dispatches, this reads the listener field when the post runs, so a
	 * progress post that lands after a terminal callback has cleared the field is skipped.
	 */
	public final void dispatchProgress(final int current, final int total, final IRGAppJunkCache cache) {
		if( running.get() ){
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(listener != null){
						listener.onProgress(current, total, cache);
					}
				}
			});
		}

	}

	public final void dispatchStarted() {
		// The start does not end the run; a later error or result is still delivered.
		if( running.get() ){
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(listener != null){
						listener.onStarted();
					}
				}
			});
		}

	}

	public final void dispatchResult(final List<IRGAppJunkCache> caches, final long size) {
		// Mirrors dispatchError. If an error already ended the run, this result is dropped.
		if( running.compareAndSet(true, false) ){
			final AppJunkCacheManager.CleanProgressListener runListener = listener;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(runListener != null){
						runListener.onSucceeded(caches, size);
						if( !running.get() ){
							handler = null;
							listener = null;
						}
					}
				}
			});
		}
	}

	public boolean isRunning() {
		return running.get();
	}

	public void start(final List<IRGAppJunkCache> caches, @NonNull AppJunkCacheManager.CleanProgressListener listener, Handler handler){
		// A start while a run is active returns at once, and its listener never receives any
		// callback.
		if( !running.compareAndSet(false, true) ){
			return;
		}
		this.listener = listener;
		this.handler = HandlerUtils.ensureHandler(handler);

		final IpcStubHolder holder = new IpcStubHolder();
		holder.bind(new Intent(SdkApplication.getContext(), JunkService.class),
			new IpcStubHolder.ProcessCallback() {
				@Override
				public void onServiceBound(IBinder binder) {
					// If the run already ended before the binding completed, the service is left
					// uncalled and the binding is released.
					if( !running.get() ){
						holder.unbind();
						return;
					}

					try {
						IJunkService s = IJunkService.Stub.asInterface(binder);
						s.cleanAppJunkCaches(caches, new IAppJunkCacheCleanListener.Stub() {
							@Override
							public void onProgress(int index, int total, IRGAppJunkCache cache) throws RemoteException {
								// The one-based index of the cache just deleted and the number of
								// caches arrive as current and total.
								dispatchProgress(index, total, cache);
							}

							@Override
							public void onFailed(int status, String message) throws RemoteException {
								dispatchError(status, message);
								holder.unbind();
							}

							@Override
							public void onSucceeded(List<IRGAppJunkCache> sendBack, long fileSizeCleaned) throws RemoteException {
								dispatchResult(sendBack, fileSizeCleaned);
								holder.unbind();
							}

							@Override
							public void onStarted() throws RemoteException {
								dispatchStarted();
							}
						});
					} catch (Exception e) {
						// An exception from getting the interface or calling the service ends the
						// run through the error path, carrying the exception's message.
						dispatchError(4, e.getMessage());
						holder.unbind();
					}
				}

				@Override
				public void onServiceUnbound() {
					// Losing the service counts as a failure. If a terminal callback already ended
					// the run, compareAndSet fails here and nothing more is delivered.
					dispatchError(5, "Service Disconnected");
					holder.unbind();
				}
			});
	}
}
