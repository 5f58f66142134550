package device.info.monitor.event.listener;

import android.os.Handler;

/**
 * A listener together with the Handler its calls are posted on.
 */
public class ListenerEntry<T> {
    public final T listener;
    public final Handler handler;

    public ListenerEntry(T listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
    }
}
