/*
 * Callback that receives each dispatched action name with its payload, which may be null.
 */
package app.events;

import app.prefs.PayloadBundle;

public interface EventListener {

    public void onEvent(String action, PayloadBundle payload);
}
