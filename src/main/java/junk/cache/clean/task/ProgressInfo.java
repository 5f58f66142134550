/*
 * Holds one clean step: the 1-based position, the total count and the entry just processed.
 */
package junk.cache.clean.task;

import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;

/**
 * 清理进度信息
 */
public class ProgressInfo {
    public int index;
    public int total;
    public IRGPathFileCache cache;

    public ProgressInfo(int index, int total, IRGPathFileCache cache) {
        this.index = index;
        this.total = total;
        this.cache = cache;
    }
}
