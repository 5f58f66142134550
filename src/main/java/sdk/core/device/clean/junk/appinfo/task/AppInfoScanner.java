package sdk.core.device.clean.junk.appinfo.task;

import com.telnevex.device.clean.junk.appinfo.IAppInfoProcessListener;
import com.telnevex.device.clean.junk.service.JunkServiceImpl;
import com.telnevex.device.common.IRGAppFilter;
import com.telnevex.device.common.IRGAppInfo;

import java.util.List;

import device.info.AppInfos;
import device.info.common.task.AsyncScanTask;
import sdk.core.device.clean.junk.task.TaskListeners;
import sdk.core.device.clean.junk.task.TaskProgress;

/**
 * Reads the installed apps the filter lets through and reports each one, then the whole list.
 */
public class AppInfoScanner extends TaskListeners<IAppInfoProcessListener> {
    public IRGAppFilter filter;

    public void setFilter(IRGAppFilter filter) {
        this.filter = filter;
    }

    @Override
    public Event<IAppInfoProcessListener> failure(final int code, final String message) {
        return listener -> listener.onFailed(code, message);
    }

    public void startScan() {
        start(new ScanTask(filter, new AsyncScanTask.TaskCallback<TaskProgress<IRGAppInfo>, List<IRGAppInfo>>() {
            @Override
            public void onStarted() {
                notifyProgress(listener -> listener.onStarted());
            }

            @Override
            public void onProgress(TaskProgress<IRGAppInfo> progress) {
                notifyProgress(listener -> listener.onProgress(progress.index, progress.total, progress.item));
            }

            @Override
            public void onFinished(List<IRGAppInfo> apps) {
                notifyEnd(listener -> listener.onSucceeded(apps, apps.size()));
            }

            @Override
            public void onError(int code, Exception e) {
                notifyEnd(failure(code, e.getMessage()));
            }
        }), JunkServiceImpl.getInstance().getPrimaryExecutor());
    }

    public static class ScanTask extends AsyncScanTask<Void, TaskProgress<IRGAppInfo>, List<IRGAppInfo>> {
        public IRGAppFilter filter;

        public ScanTask(IRGAppFilter filter, TaskCallback<TaskProgress<IRGAppInfo>, List<IRGAppInfo>> callback) {
            super(callback);
            this.filter = filter;
        }

        @Override
        public List<IRGAppInfo> doInBackground(Void... voids) {
            List<IRGAppInfo> apps = AppInfos.getApps(IRGAppInfo.class, filter);
            int index = 0;
            for (IRGAppInfo app : apps) {
                if (!isRunning()) {
                    break;
                }
                postOnProgressUpdated(new TaskProgress<>(++index, apps.size(), app));
            }
            return apps;
        }
    }
}
