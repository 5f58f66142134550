package app.cleaner.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs under the app's own Application (WifiApplication), as AppLockProvider needs it. */
@RunWith(RobolectricTestRunner.class)
public class AppLockProviderTest {

    private static Bundle call(String method, String key, Object value) {
        Bundle extras = new Bundle();
        if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof ArrayList) {
            extras.putStringArrayList(key, (ArrayList<String>) value);
        }
        Context context = RuntimeEnvironment.getApplication();
        return context.getContentResolver().call(AppLockProvider.getAppLockUri(), method, null, extras);
    }

    @Test
    public void onlyInstalledAppsStayLockedAndChangesAreAnnounced() {
        Context context = RuntimeEnvironment.getApplication();
        String self = context.getPackageName();
        final List<String> changes = new ArrayList<>();
        context.getContentResolver().registerContentObserver(AppLockProvider.getProtectedPathUri(), false,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        changes.add("changed");
                    }
                });

        call("METHOD_ADD_LOCKED_APP_LIST", "EXTRA_APP_PACKAGE_NAME_LIST",
                new ArrayList<>(Arrays.asList(self, "com.example.not.installed")));
        assertEquals(Collections.singletonList(self),
                call("METHOD_GET_ALL_LOCKED_APP_LIST", null, null).getStringArrayList("EXTRA_APP_PACKAGE_NAME_LIST"));
        assertTrue(call("METHOD_IS_APP_LOCKED", "EXTRA_APP_PACKAGE_NAME", self).getBoolean("EXTRA_APP_IS_LOCKED"));

        call("METHOD_REMOVE_LOCKED_APP", "EXTRA_APP_PACKAGE_NAME", self);
        assertEquals(0, call("METHOD_GET_ALL_LOCKED_APP_COUNT", null, null).getInt("EXTRA_LOCKED_APP_COUNT"));
        assertEquals(2, changes.size());
    }

    @Test
    public void lockSettingsKeepTheirValuesAndDefaults() {
        assertEquals(1, call("METHOD_GET_RELOCK_TYPE", null, null).getInt("EXTRA_RELOCK_TYPE"));
        assertFalse(call("METHOD_IS_PASSWORD_ALREADY_SET", null, null).getBoolean("EXTRA_IS_PASSWORD_ALREADY_SET"));

        call("METHOD_SET_LOCK_STYLE", "EXTRA_LOCK_STYLE", 102);
        call("METHOD_SET_UNLOCK_PIN", "EXTRA_UNLOCK_PIN", "1234");
        assertEquals(102, call("METHOD_GET_LOCK_STYLE", null, null).getInt("EXTRA_LOCK_STYLE"));
        assertTrue(call("METHOD_IS_PASSWORD_ALREADY_SET", null, null).getBoolean("EXTRA_IS_PASSWORD_ALREADY_SET"));
        assertEquals("1234", call("METHOD_GET_UNLOCK_PIN", null, null).getString("EXTRA_UNLOCK_PIN"));

        // An unknown style reads back as the gesture style.
        call("METHOD_SET_LOCK_STYLE", "EXTRA_LOCK_STYLE", 7);
        assertEquals(101, call("METHOD_GET_LOCK_STYLE", null, null).getInt("EXTRA_LOCK_STYLE"));
    }

    @Test
    public void aPasswordCountsAsNotSetUntilGestureAndPinAreBothSet() {
        assertTrue(call("METHOD_IS_ANY_PASSWORD_NOT_SET", null, null).getBoolean("EXTRA_IS_ANY_PASSWORD_NOT_SET"));
        call("METHOD_SET_UNLOCK_PIN", "EXTRA_UNLOCK_PIN", "1234");
        assertTrue(call("METHOD_IS_ANY_PASSWORD_NOT_SET", null, null).getBoolean("EXTRA_IS_ANY_PASSWORD_NOT_SET"));
        call("METHOD_SET_UNLOCK_GESTURE", "EXTRA_UNLOCK_GESTURE", "0125");
        assertFalse(call("METHOD_IS_ANY_PASSWORD_NOT_SET", null, null).getBoolean("EXTRA_IS_ANY_PASSWORD_NOT_SET"));
    }
}
