package com.telnevex.device.clean.junk.cache.nonapp.pathrule.task;

import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;

/**
 * Progress of a path file cache scan: how many caches were handled so far and the latest one.
 */
public class PathFileCacheProgress {
    public int processedCount;
    public IRGPathFileCache pathFileCache;

    public PathFileCacheProgress(int processedCount, IRGPathFileCache pathFileCache) {
        this.processedCount = processedCount;
        this.pathFileCache = pathFileCache;
    }
}
