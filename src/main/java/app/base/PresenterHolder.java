package app.base;

import java.lang.ref.WeakReference;

/**
 * Holds the view a presenter works for, weakly, between attach and detach.
 */
public class PresenterHolder<V> {
    private WeakReference<V> viewRef;

    public void attach(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detach() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }
}
