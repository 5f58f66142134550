/*
 * Passes the path of each entry in the first list argument to HandlerUtils.deleteFile on a
 * background thread, posting a ProgressInfo after each one and returning the entries handled so
 * far. The running check before each entry lets a cancelled task stop early and return only the
 * entries it already processed.
 */
package junk.cache.clean.task;

import com.telnevex.device.clean.junk.cache.nonapp.pathrule.IRGPathFileCache;
import device.info.common.task.AsyncScanTask;
import device.info.common.util.HandlerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 路径缓存清理异步任务
 * 
 * 继承 AsyncScanTask，实现清理逻辑
 */
public class PathCacheCleanTask extends AsyncScanTask<List<IRGPathFileCache>, ProgressInfo, List<IRGPathFileCache>> {

    public PathCacheCleanTask(TaskCallback<ProgressInfo, List<IRGPathFileCache>> callback) {
        super(callback);
    }

    @SafeVarargs
    @Override
    public final List<IRGPathFileCache> doInBackground(List<IRGPathFileCache>... lists) {
        List<IRGPathFileCache> items = new ArrayList<>();
        if (lists != null && lists.length > 0) {
            items.addAll(lists[0]);
        }

        // An entry is added after deleteFile returns whatever that call did, so this list holds
        // the processed entries rather than confirmed deletions.
        List<IRGPathFileCache> cleanedItems = new ArrayList<>();
        int total = items.size();
        int index = 0;

        for (IRGPathFileCache file : items) {
            if (!isRunning()) {
                return cleanedItems;
            }

            HandlerUtils.deleteFile(new File(file.getPath()));

            cleanedItems.add(file);
            // The pre-increment makes positions 1-based: three entries report 1/3, 2/3 and 3/3.
            postOnProgressUpdated(new ProgressInfo(++index, total, file));
        }
        return cleanedItems;
    }
}
