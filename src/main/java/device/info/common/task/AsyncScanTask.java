package device.info.common.task;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A scan or clean step run on an executor through the framework's AsyncTask. Subclasses write
 * doInBackground; the TaskCallback hears, on the main thread, the start (onStarted), each
 * progress posted with postOnProgressUpdated, the result (onFinished) or a failure (onError).
 * A cancelled task reports neither result nor failure.
 */
public abstract class AsyncScanTask<Params, Progress, Result> {

    /**
     * Status passed to onError when doInBackground throws.
     */
    public static final int ERROR_EXCEPTION = 4;

    public interface TaskCallback<Progress, Result> {
        /**
         * The task has started.
         */
        void onStarted();

        void onProgress(Progress progress);

        void onFinished(Result result);

        void onError(int code, Exception e);
    }

    private final TaskCallback<Progress, Result> callback;
    private final AtomicBoolean running = new AtomicBoolean(false);
    private final Worker worker = new Worker();

    public AsyncScanTask(TaskCallback<Progress, Result> callback) {
        this.callback = callback;
    }

    public abstract Result doInBackground(Params... params);

    /**
     * True from executeOnExecutor until the task finishes, fails or is cancelled.
     */
    public boolean isRunning() {
        return running.get() && !worker.isCancelled();
    }

    /**
     * Called from doInBackground; the callback's onProgress runs on the main thread.
     */
    public final void postOnProgressUpdated(Progress progress) {
        worker.publish(progress);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        running.set(false);
        return worker.cancel(mayInterruptIfRunning);
    }

    @SafeVarargs
    public final AsyncScanTask<Params, Progress, Result> executeOnExecutor(Executor executor, Params... params) {
        running.set(true);
        worker.executeOnExecutor(executor, params);
        return this;
    }

    private class Worker extends AsyncTask<Params, Progress, Result> {
        private Exception error;

        void publish(Progress progress) {
            publishProgress(progress);
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onStarted();
            }
        }

        @Override
        protected Result doInBackground(Params... params) {
            try {
                return AsyncScanTask.this.doInBackground(params);
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Progress... values) {
            if (callback != null && values != null && values.length > 0) {
                callback.onProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Result result) {
            running.set(false);
            if (callback == null) {
                return;
            }
            if (error != null) {
                callback.onError(ERROR_EXCEPTION, error);
            } else {
                callback.onFinished(result);
            }
        }

        @Override
        protected void onCancelled(Result result) {
            running.set(false);
        }
    }
}
