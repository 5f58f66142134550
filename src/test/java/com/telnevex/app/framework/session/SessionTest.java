package com.telnevex.app.framework.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.core.SdkApplication;
import app.events.EventBus;
import app.events.EventListener;
import app.prefs.PayloadBundle;

import com.telnevex.app.framework.inner.PendingSessionEndReceiver;
import com.telnevex.app.framework.inner.SessionProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class SessionTest {

    private final List<String> heard = new ArrayList<>();

    private Bundle ask(String method) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getContentResolver().call(
                Uri.parse("content://" + context.getPackageName() + SessionTracker.AUTHORITY_NAME), method, null, null);
    }

    @Test
    public void sessionsStartWithTheFirstActivityAndEndAfterTheLast() {
        Context context = RuntimeEnvironment.getApplication();
        EventListener listener = new EventListener() {
            @Override
            public void onEvent(String action, PayloadBundle payload) {
                heard.add(action.substring(action.lastIndexOf('.') + 1) + " " + payload.getInt(SessionManager.EXTRA_SESSION_ID));
            }
        };
        EventBus.subscribe(SessionManager.ACTION_SESSION_START, listener);
        EventBus.subscribe(SessionManager.ACTION_SESSION_END, listener);

        // A stop without a start is ignored.
        SessionTracker.onActivityStop(context, true);
        SessionTracker.onActivityStart(context);
        SessionTracker.onActivityStart(context);
        assertEquals(1, ask(SessionProvider.METHOD_GET_CURRENT_SESSION_ID).getInt(SessionProvider.EXTRA_SESSION_ID));
        assertTrue(ask(SessionProvider.METHOD_IS_FIRST_SESSION_SINCE_INSTALLATION).getBoolean(SessionProvider.EXTRA_IS_FIRST_SESSION));
        SessionTracker.onActivityStop(context, false);
        SessionTracker.onActivityStop(context, true);
        assertFalse(ask(SessionProvider.METHOD_IS_SESSION_START).getBoolean(SessionProvider.EXTRA_IS_SESSION_START));

        // Leaving without a back press ends the session only when the pending end fires.
        SessionTracker.onActivityStart(context);
        SessionTracker.onActivityStop(context, false);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(ask(SessionProvider.METHOD_IS_SESSION_START).getBoolean(SessionProvider.EXTRA_IS_SESSION_START));
        new PendingSessionEndReceiver().onReceive(context, new Intent());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.unsubscribe(listener);

        assertEquals("[SESSION_START 1, SESSION_END 1, SESSION_START 2, SESSION_END 2]", heard.toString());
        assertFalse(ask(SessionProvider.METHOD_IS_FIRST_SESSION_SINCE_INSTALLATION).getBoolean(SessionProvider.EXTRA_IS_FIRST_SESSION));
        assertTrue(ask(SessionProvider.METHOD_GET_LAST_SESSION_END_TIME).getLong(SessionProvider.EXTRA_TIME) > 0);
    }
}
