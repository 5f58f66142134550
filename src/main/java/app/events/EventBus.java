/*
 * Routes events by action string to one of two EventDispatcher instances. The six config and
 * session actions go to eventDispatcher. That dispatcher is fed by one shared BroadcastReceiver,
 * which is registered on the first such subscription and unregistered once eventDispatcher has no
 * listeners left. Every other action goes to globalDispatcher, and only publish feeds it.
 * subscribe and unsubscribe are synchronized on the class so the receiver field and its
 * registration stay in step; publish is not synchronized and delivers on the caller's thread.
 */
package app.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.core.SdkApplication;
import app.core.SecurityPermissions;
import app.prefs.PayloadBundle;

public class EventBus {

    /**
     * Holds listeners for every action outside the six broadcast-backed ones; publish is the only
     * path that reaches them.
     */
    private static final EventDispatcher globalDispatcher;
    /**
     * Holds listeners for the six broadcast-backed actions; when it becomes empty, unsubscribe
     * unregisters the receiver.
     */
    private static final EventDispatcher eventDispatcher;
    /**
     * Set when the receiver is registered and cleared after a successful unregister; while null,
     * the next matching subscribe registers a new receiver.
     */
    private static BroadcastReceiver sessionReceiver;

    static {
        globalDispatcher = new EventDispatcher();
        eventDispatcher = new EventDispatcher();
    }

    public static EventDispatcher getDispatcher(){
        return eventDispatcher;
    }

    /**
     * subscribe the event listener.
     * @param action event id.
     * @param listener listener.
     */
    public static synchronized void subscribe(String action, EventListener listener){
        if("irg.commons.config.CONFIG_CHANGED".equals(action) || "irg.commons.config.CONFIG_LOAD_FINISHED".equals(action)
                || "irg.app.session.SESSION_START".equals(action) || "irg.app.session.SESSION_END".equals(action)
                || "irg.diverse.session.SESSION_START".equals(action) || "irg.diverse.session.SESSION_END".equals(action)){
            // Only the first matching subscription registers; the filter covers all six actions at
            // once, so later subscriptions for any of them reuse the same receiver.
            if(sessionReceiver == null){
                IntentFilter filter = new IntentFilter();
                filter.addAction("irg.commons.config.CONFIG_CHANGED");
                filter.addAction("irg.commons.config.CONFIG_LOAD_FINISHED");
                filter.addAction("irg.app.session.SESSION_START");
                filter.addAction("irg.app.session.SESSION_END");
                filter.addAction("irg.diverse.session.SESSION_START");
                filter.addAction("irg.diverse.session.SESSION_END");
                sessionReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The payload stays null for config-changed and both diverse session
                        // actions. Session start and end carry the session id, 0 if the extra is
                        // absent. Load-finished carries the success flag, false if absent.
                        PayloadBundle payload = null;
                        if("irg.app.session.SESSION_START".equals(intent.getAction())
                                || "irg.app.session.SESSION_END".equals(intent.getAction())){
                            payload = new PayloadBundle();
                            payload.putInt("irg.app.session.SESSION_ID",
                                    intent.getIntExtra("irg.app.session.SESSION_ID", 0));
                        }else if("irg.commons.config.CONFIG_LOAD_FINISHED".equals(intent.getAction())){
                            payload = new PayloadBundle();
                            payload.putBoolean("irg.IS_SUCCESS", intent.getBooleanExtra("irg.IS_SUCCESS", false));
                        }
                        getDispatcher().dispatchEvent(intent.getAction(), payload);
                    }
                };
                // Only senders holding the permission SecurityPermissions returns are received,
                // and the null scheduler makes onReceive run on the main thread.
                SdkApplication.getContext().registerReceiver(sessionReceiver, filter,
                    SecurityPermissions.getFrameworkPermission(SdkApplication.getContext()),
                    null);
            }
            eventDispatcher.addListener(action, listener);
        }else{
            globalDispatcher.addListener(action, listener);
        }
    }

    /**
     * unsubscribe the event listener.
     * @param listener
     */
    public static synchronized void unsubscribe(EventListener listener){
        globalDispatcher.removeListener(listener);
        eventDispatcher.removeListener(listener);
        // The receiver is unregistered only when eventDispatcher has no listener for any of the
        // six actions.
        if(sessionReceiver != null && eventDispatcher.isEmpty()){
            try {
                // If this throws IllegalArgumentException, the exception is swallowed before the
                // next line runs, so sessionReceiver keeps its value.
                SdkApplication.getContext().unregisterReceiver(sessionReceiver);
                sessionReceiver = null;
            } catch (IllegalArgumentException e) {
            }

        }
    }

    /**
     * publish an event.
     * @param action
     */
    public static void publish(String action){
        // Dispatches with a null payload, and only to globalDispatcher, so subscribers of the six
        // broadcast actions never receive published events.
        globalDispatcher.dispatch(action);
    }
}
