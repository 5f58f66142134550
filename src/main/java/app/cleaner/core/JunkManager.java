package app.cleaner.core;

import com.telnevex.device.clean.junk.cache.app.nonsys.junk.IRGAppJunkCache;
import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.clean.junk.cache.nonapp.commonrule.IRGCommonFileCache;
import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import com.telnevex.device.clean.memory.IRGAppMemory;
import com.valravan.cn.ui.accelerate.AdJunkWrapper;
import com.valravan.cn.ui.accelerate.AppJunkWrapper;
import com.valravan.cn.ui.accelerate.JunkWrapper;
import com.valravan.cn.ui.accelerate.MemoryJunkWrapper;
import com.valravan.cn.ui.accelerate.SystemJunkWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The junk of the last scan as the result and detail screens show it: four lists of wrappers
 * (system caches, app junk, ad and common files, memory) whose marks the detail screen changes.
 * The lists are built once per scan result and dropped by a clean.
 */
public class JunkManager {

    public static final JunkManager INSTANCE = new JunkManager();

    public static JunkManager getInstance() {
        return INSTANCE;
    }

    public long builtFromScanTime = -1;
    public final List<JunkWrapper> systemJunkList = new ArrayList<>();
    public final List<JunkWrapper> appJunkList = new ArrayList<>();
    public final List<JunkWrapper> adJunkList = new ArrayList<>();
    public final List<JunkWrapper> memoryJunkList = new ArrayList<>();

    /**
     * Rebuilds the lists when the scan result is not the one they were built from.
     */
    public final synchronized void ensureLists() {
        JunkScanResult result = CleanManager.getInstance().getScanResult();
        if (result.scanTime == builtFromScanTime) {
            return;
        }
        builtFromScanTime = result.scanTime;
        systemJunkList.clear();
        appJunkList.clear();
        adJunkList.clear();
        memoryJunkList.clear();
        for (IRGAppSysCache cache : result.getAppSysCaches()) {
            systemJunkList.add(new SystemJunkWrapper(cache));
        }
        for (IRGAppJunkCache cache : result.getAppJunkCaches()) {
            appJunkList.add(new AppJunkWrapper(cache));
        }
        for (IRGPathFileCache cache : result.getPathFileCaches()) {
            adJunkList.add(new AdJunkWrapper(cache));
        }
        for (IRGCommonFileCache cache : result.commonFileCaches) {
            adJunkList.add(new AdJunkWrapper(cache));
        }
        if (JunkCleanPrefs.shouldShowMemoryClean()) {
            for (IRGAppMemory memory : result.getAppMemories()) {
                memoryJunkList.add(new MemoryJunkWrapper(memory));
            }
        }
    }

    public List<JunkWrapper> getSystemJunkList() {
        ensureLists();
        return systemJunkList;
    }

    public List<JunkWrapper> getAppJunkList() {
        ensureLists();
        return appJunkList;
    }

    public List<JunkWrapper> getAdJunkList() {
        ensureLists();
        return adJunkList;
    }

    public List<JunkWrapper> getMemoryJunkList() {
        ensureLists();
        return memoryJunkList;
    }

    public List<JunkWrapper> getAllJunks() {
        List<JunkWrapper> all = new ArrayList<>(getSystemJunkList());
        all.addAll(getAppJunkList());
        all.addAll(getAdJunkList());
        all.addAll(getMemoryJunkList());
        return all;
    }

    /**
     * All junk found, marked or not.
     */
    public long getJunkSize() {
        return JunkCleanHelper.totalSize(getAllJunks());
    }

    /**
     * The junk still marked for cleaning.
     */
    public long getTotalJunkSize() {
        return JunkCleanHelper.markedSize(getAllJunks());
    }

    public long getCleanableSize() {
        return JunkCleanHelper.markedSize(getAllJunks());
    }

    /**
     * Cleans the marked junk, then drops the scan result so the next scan starts anew.
     */
    public void beginClean() {
        JunkCleanHelper.cleanJunk(getAllJunks());
        resetSession();
    }

    /**
     * Forgets the scan result and the lists built from it.
     */
    public synchronized void resetSession() {
        CleanManager.getInstance().getScanResult().clear();
        builtFromScanTime = -1;
        systemJunkList.clear();
        appJunkList.clear();
        adJunkList.clear();
        memoryJunkList.clear();
    }
}
