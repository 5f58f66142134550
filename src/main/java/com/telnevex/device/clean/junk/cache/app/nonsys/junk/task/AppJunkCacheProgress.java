package com.telnevex.device.clean.junk.cache.app.nonsys.junk.task;

import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;

/**
 * Progress of an app junk cache scan: how many caches were handled so far and the latest one.
 */
public class AppJunkCacheProgress {
    public int processedCount;
    public IRGAppJunkCache appJunkCache;

    public AppJunkCacheProgress(int processedCount, IRGAppJunkCache appJunkCache) {
        this.processedCount = processedCount;
        this.appJunkCache = appJunkCache;
    }
}
