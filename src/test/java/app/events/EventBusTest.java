package app.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.core.SdkApplication;
import app.core.SecurityPermissions;
import app.prefs.PayloadBundle;

import com.welvanor.common.config.IRGConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class EventBusTest {

    private final List<String> heard = new ArrayList<>();
    private final EventListener listener = new EventListener() {
        @Override
        public void onEvent(String action, PayloadBundle payload) {
            heard.add(action + (payload == null ? "" : " " + payload));
        }
    };

    private void send(Intent intent) {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(intent, SecurityPermissions.getFrameworkPermission(context));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sessionBroadcastsReachSubscribersUntilTheyLeave() {
        EventBus.subscribe("irg.app.session.SESSION_START", listener);
        EventBus.subscribe("irg.app.session.SESSION_END", listener);
        send(new Intent("irg.app.session.SESSION_START").putExtra("irg.app.session.SESSION_ID", 7));
        // A missing session id arrives as 0.
        send(new Intent("irg.app.session.SESSION_END"));
        EventBus.unsubscribe(listener);
        send(new Intent("irg.app.session.SESSION_START").putExtra("irg.app.session.SESSION_ID", 8));
        assertEquals(Arrays.asList("irg.app.session.SESSION_START {irg.app.session.SESSION_ID=7}",
                "irg.app.session.SESSION_END {irg.app.session.SESSION_ID=0}"), heard);
    }

    @Test
    public void aConfigFetchTellsItsSubscribers() {
        EventBus.subscribe(IRGConfig.IRG_NOTIFICATION_CONFIG_LOAD_FINISHED, listener);
        IRGConfig.fetchRemote();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.unsubscribe(listener);
        assertEquals(Arrays.asList("irg.commons.config.CONFIG_LOAD_FINISHED {irg.IS_SUCCESS=false}"), heard);
    }

    @Test
    public void publishedEventsReachOnlyTheirOwnListeners() {
        final List<String> other = new ArrayList<>();
        EventBus.subscribe("IRG_APPLICATION_CREATED", listener);
        EventBus.subscribe("OTHER", new EventListenerAdapter() {
            @Override
            public void onEvent(String action, PayloadBundle payload) {
                other.add(action);
            }
        });
        EventBus.publish("IRG_APPLICATION_CREATED");
        EventBus.unsubscribe(listener);
        EventBus.publish("IRG_APPLICATION_CREATED");
        assertEquals(Arrays.asList("IRG_APPLICATION_CREATED"), heard);
        assertEquals(0, other.size());
    }
}
