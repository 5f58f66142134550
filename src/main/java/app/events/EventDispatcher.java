/*
 * Maps each event name to a group of listeners and calls them synchronously on dispatch. The map
 * is guarded by its own lock and each group by itself. Dispatch looks up the group under the map
 * lock, then delivers outside it from a snapshot. This lets a listener subscribe or unsubscribe
 * during delivery without blocking on the lock or modifying the list being iterated. Groups
 * emptied by removeListener are dropped from the map, and that map state is what isEmpty reports.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;

import app.prefs.PayloadBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
    private static final Handler sEventHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, ListenerGroup> listenersByEvent = new HashMap<String, ListenerGroup>();

    /**
     * Listeners for one event name, kept in insertion order with no nulls and no duplicates.
     */
    class ListenerGroup{

        private final List<EventListener> listeners
                = new ArrayList<EventListener>();

        public void addListener(EventListener listener){
            synchronized (this){
                if(listener != null && !listeners.contains(listener))
                    listeners.add(listener);
            }
        }

        public boolean removeListener(EventListener listener){
            synchronized (this){
                return listeners.remove(listener);
            }
        }

        public boolean isEmpty(){
            return listeners.isEmpty();
        }

        /**
         * Copies the list under the lock and calls listeners without holding it, so listeners
         * added or removed during delivery do not change this round; every listener receives the
         * same payload instance.
         */
        public void deliver(String action, PayloadBundle payload){
            EventListener[] listenerArrays ;
            int count = 0;
            synchronized (this){
                count = listeners.size();
                listenerArrays = new EventListener[count];
                listeners.toArray(listenerArrays);
            }
            for(int i = 0; i< count; i++){
                listenerArrays[i].onEvent(action, payload);
            }
        }
    }

    /**
     * register event listener.
     *
     * @param event
     * @param listener
     */
    public void addListener(String event, EventListener listener){
        // Null listeners return before any group is created, so no empty group enters the map.
        if(listener == null)
            return;
        synchronized (listenersByEvent){
            ListenerGroup listeners = listenersByEvent.get(event);
            // The group is created on the first registration for this event name.
            if(listeners == null){
                listeners = new ListenerGroup();
                listenersByEvent.put(event, listeners);
            }
            listeners.addListener(listener);
        }
    }

    public boolean isEmpty(){
        synchronized (listenersByEvent){
            return listenersByEvent.isEmpty();
        }
    }

    /**
     * remove the event listener.
     *
     * @param listener
     */
    public void removeListener(EventListener listener){
        // The caller gives no event name, so the listener is removed from every group it is in.
        synchronized (listenersByEvent){
            Iterator<Map.Entry<String, ListenerGroup>> it = listenersByEvent.entrySet().iterator();
            while (it.hasNext()){
                Map.Entry<String, ListenerGroup> entry = it.next();
                ListenerGroup listeners = entry.getValue();
                listeners.removeListener(listener);
                // Dropping emptied groups means isEmpty is true only when no event has any
                // listener.
                if(listeners.isEmpty()){
                    it.remove();
                }
            }
        }
    }

    /**
     * dispatch the specific event.
     * @param event
     */
    public void dispatch(String event){
        dispatchEvent(event, null);
    }

    /**
     * dispatch the specific event with its payload.
     * @param event
     * @param payload
     */
    public void dispatchEvent(String event, PayloadBundle payload){
        ListenerGroup groups;
        // Only the lookup holds the map lock; delivery then runs on the caller's thread.
        synchronized (listenersByEvent){
            groups = listenersByEvent.get(event);
        }

        // An event with no registered group is silently ignored.
        if(groups != null){
            groups.deliver(event, payload);
        }
    }
}
