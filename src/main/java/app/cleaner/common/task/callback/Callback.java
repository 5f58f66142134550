package app.cleaner.common.task.callback;

/**
 * One result handed back to the caller.
 */
public interface Callback<T> {
    void onResult(T result);
}
