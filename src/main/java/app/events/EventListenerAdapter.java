/*
 * EventListener whose onEvent does nothing, so subclasses override it as needed.
 */
package app.events;

import app.prefs.PayloadBundle;

public class EventListenerAdapter implements EventListener{

    @Override
    public void onEvent(final String action, final PayloadBundle payload) {
    }
}
