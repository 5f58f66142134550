/*
 * Holds the latest junk and memory scan output: scan progress, five lists of cache and memory
 * entries, and the time the progress was set. setResult stamps the time, and isFresh treats
 * results younger than five minutes as current. clear and resetTime make the results stale. The
 * getters hand out the list instances themselves, so callers fill and read the same lists.
 */
package app.cleaner.core;

import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.IRGCommonFileCache;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.clean.memory.IRGAppMemory;

import java.util.ArrayList;
import java.util.List;

public class JunkScanResult {
    public CleanManager.ScanProgress result;
    public List<IRGCommonFileCache> commonFileCaches = new ArrayList<>();
    public List<IRGAppSysCache> sysCaches = new ArrayList<>();
    public List<IRGAppJunkCache> appJunkCaches = new ArrayList<>();
    public List<IRGPathFileCache> pathFileCaches = new ArrayList<>();
    public List<IRGAppMemory> appMemories = new ArrayList<>();
    public long scanTime;

    /**
     * Empties the lists in place rather than replacing them, so lists already handed out by the
     * getters stay the ones in use.
     */
    public void clear() {
        result = null;
        scanTime = 0;
        commonFileCaches.clear();
        sysCaches.clear();
        appMemories.clear();
        appJunkCaches.clear();
        pathFileCaches.clear();
    }

    public void resetTime() {
        scanTime = 0;
    }

    public List<IRGPathFileCache> getPathFileCaches() {
        return pathFileCaches;
    }

    public List<IRGAppJunkCache> getAppJunkCaches() {
        return appJunkCaches;
    }

    public CleanManager.ScanProgress getResult() {
        // A null result yields a new empty ScanProgress on each call, so callers never get null,
        // but changes to that object are not kept.
        return (result == null) ? new CleanManager.ScanProgress() : result;
    }

    public List<IRGAppMemory> getAppMemories() {
        return appMemories;
    }

    public List<IRGAppSysCache> getAppSysCaches() {
        return sysCaches;
    }

    public boolean isFresh() {
        // Fresh means set within the last 300000 ms, which is five minutes. After clear or
        // resetTime, scanTime is 0, so the difference is the whole current epoch time and the
        // result is stale.
        return System.currentTimeMillis() - this.scanTime < 300000;
    }

    public void setResult(CleanManager.ScanProgress scanProgress) {
        scanTime = System.currentTimeMillis();
        result = scanProgress;
    }
}
