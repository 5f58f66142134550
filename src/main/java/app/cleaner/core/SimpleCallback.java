/*
 * One-method callback invoked to signal that some work has completed.
 */
package app.cleaner.core;

public interface SimpleCallback {
    void onComplete();
}
