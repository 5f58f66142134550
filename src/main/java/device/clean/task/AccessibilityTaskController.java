/*
 * Keeps one AccessibilityTaskAgent reference in this singleton and starts agents with an action
 * code. Code 2 takes a package list; code 3 takes an empty list with timeout value 2. A start
 * while the kept agent reports running is refused with onError(2) on the caller's handler;
 * otherwise a new agent replaces the reference. stop cancels the kept agent and forgets it.
 */
package device.clean.task;

import android.os.Handler;

import com.telnevex.device.clean.accessibility.agent.AccessibilityTaskAgent;

import device.info.common.util.HandlerUtils;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityTaskController {

    private static class SingletonHolder {
        private static final AccessibilityTaskController instance = new AccessibilityTaskController();

        public static AccessibilityTaskController getInstance() {
            return instance;
        }
    }

    public static AccessibilityTaskController getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Most recently started agent; null before the first start and after stop.
     */
    private AccessibilityTaskAgent agent;
    private AccessibilityTaskController(){

    }

    public void startWithOptions(final List<String> pkgList, final int timeOutTime, final TaskListener listener, Handler handler) {
        startInternal(2, pkgList, timeOutTime, listener, handler);
    }

    public void startWithList(final List<String> packagesList, final TaskListener listener){
        // Uses timeout value 5 and no caller handler.
        startWithOptions(packagesList, 5, listener, null);
    }

    private void startInternal(final int action,  final List<String> packagesList, final int timeOutTime, final TaskListener listener, final Handler handler) {
        // A null list throws NullPointerException here, before the running check.
        String message = "start action:" + action + " list size =  " + packagesList.size();
        // An agent that has finished but is still referenced does not block a new start; only
        // isRunning decides.
        if(agent != null && agent.isRunning()) {
            final int cleanMode = agent.getCleanMode();
            Handler callbackHandler = HandlerUtils.ensureHandler(handler);
            callbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(listener != null) listener.onError(2,
                            "Accessibility Task is Running:" + cleanMode);
                }
            });
            return;
        }

        agent = new AccessibilityTaskAgent();
        agent.start(action,  packagesList, timeOutTime, listener, handler);
    }

    public void startWithEmptyList( final TaskListener listener) {
        startInternal(3, new ArrayList<String>(), 2, listener, null);
    }

    public void stop() {
        if(agent != null){
            agent.cancel();
            agent = null;
        }
    }

    /**
     * Callbacks the agent reports to; onError with code 2 also signals a start refused by
     * startInternal.
     */
    public static interface TaskListener {
        void onProgress(final int process, final int totalCount, final String appName);
        void onError(final int errorCode, final String errorMsg);
        void onComplete();
        void onItemDone();
    }

}
