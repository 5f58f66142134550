/*
 * Deletes the external storage cache folder of each app in the given list. When the list is
 * missing or empty, it does this for every app AppInfos returns. Before each app it checks
 * isRunning, so a cancel stops the loop and the apps handled so far are returned. After each app
 * it posts a SysCacheProgress.
 */
package device.info.core.clean.junk.cache.app.sys.task;

import android.os.Environment;

import com.telnevex.device.clean.junk.cache.app.sys.IRGAppSysCache;
import com.telnevex.device.common.IRGAppFilter;

import device.info.AppInfos;
import device.info.common.task.AsyncScanTask;
import device.info.common.util.HandlerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SysCacheCleanTask extends AsyncScanTask<List<IRGAppSysCache>, SysCacheProgress, List<IRGAppSysCache>> {

    public SysCacheCleanTask(TaskCallback<SysCacheProgress, List<IRGAppSysCache>> callback) {
        super(callback);
    }

    @Override
    public List<IRGAppSysCache> doInBackground(List<IRGAppSysCache>... lists) {
        List<IRGAppSysCache> sourceList = new ArrayList<>();
        if (lists != null && lists.length > 0) {
            sourceList.addAll(lists[0]);
        }

        List<IRGAppSysCache> caches = new ArrayList<>();
        if (sourceList.isEmpty()) {
            sourceList = AppInfos.getApps(IRGAppSysCache.class, new IRGAppFilter());
        }

        int index = 0;
        for (IRGAppSysCache appCache : sourceList) {
            if (!isRunning()) {// for cancel check
                break;
            }
            // handle the app's cache folder under "Android/data/<package>/cache"
            File cacheFile = HandlerUtils.buildFile(Environment.getExternalStorageDirectory(), "Android", "data",
                    appCache.getPackageName(), "cache");
            HandlerUtils.deleteFile(cacheFile);
            // The app is recorded whatever deleteFile does with its folder.
            caches.add(appCache);

            // The index is 1-based: with three apps the posts are 1/3, 2/3 and 3/3, and a cancel
            // after the second app returns two apps.
            this.postOnProgressUpdated(new SysCacheProgress(++index, sourceList.size(), appCache));
        }
        return caches;
    }
}
