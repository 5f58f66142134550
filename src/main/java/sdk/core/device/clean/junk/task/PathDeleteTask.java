package sdk.core.device.clean.junk.task;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import device.info.common.task.AsyncScanTask;
import device.info.common.util.HandlerUtils;

/**
 * Deletes the file or folder of each item in the first list and reports each one; the result is
 * the items handled before a cancel.
 */
public class PathDeleteTask<T> extends AsyncScanTask<List<T>, TaskProgress<T>, List<T>> {

    public interface PathOf<T> {
        String getPath(T item);
    }

    public PathOf<T> pathOf;

    public PathDeleteTask(PathOf<T> pathOf, TaskCallback<TaskProgress<T>, List<T>> callback) {
        super(callback);
        this.pathOf = pathOf;
    }

    @SafeVarargs
    @Override
    public final List<T> doInBackground(List<T>... lists) {
        List<T> items = new ArrayList<>();
        if (lists != null && lists.length > 0 && lists[0] != null) {
            items.addAll(lists[0]);
        }
        List<T> cleaned = new ArrayList<>();
        int index = 0;
        for (T item : items) {
            if (!isRunning()) {
                break;
            }
            HandlerUtils.deleteFile(new File(pathOf.getPath(item)));
            cleaned.add(item);
            postOnProgressUpdated(new TaskProgress<>(++index, items.size(), item));
        }
        return cleaned;
    }
}
