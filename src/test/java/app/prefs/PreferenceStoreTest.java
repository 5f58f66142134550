package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;

import app.core.SdkApplication;

import com.welvanor.common.analytics.IRGAnalytics;
import com.welvanor.common.preference.IRGPreferenceHelper;
import com.welvanor.common.preference.PreferenceProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class PreferenceStoreTest {

    @Test
    public void aValuePutThroughTheStoreIsReadBackElsewhereAndObserved() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Uri> changes = new ArrayList<>();
        PreferenceStore.registerObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        }, context.getPackageName() + "_preferences", "boost_count");

        PreferenceStore.getDefault().putInt("boost_count", 3);
        PreferenceStore.getInstance(context).putStringInterProcess("last_clean", "junk");

        assertEquals(3, IRGPreferenceHelper.getDefault(context).getIntInterProcess("boost_count", 0));
        assertEquals("junk", PreferenceStore.getDefault().getString("last_clean", ""));
        assertTrue(PreferenceStore.getDefault().contains("boost_count"));
        // A key never put reads as the caller's default.
        assertEquals(-1L, PreferenceStore.getDefault().getLong("never_put", -1L));
        // Only the observed key was announced.
        assertEquals(1, changes.size());
        assertTrue(changes.get(0).toString().endsWith("/boost_count"));
    }

    @Test
    public void aRemovedOrClearedStringReadsAsGoneBeforeTheDiskWriteRuns() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("wifi_notes", Context.MODE_PRIVATE).edit()
                .putString("home", "HomeNet").putString("cafe", "CafeNet").commit();
        ShadowLooper worker = shadowOf(IRGAnalytics.getWorkHandler().getLooper());
        worker.pause();
        try {
            callProvider(PreferenceProvider.METHOD_REMOVE, "home");
            assertNull(callProvider(PreferenceProvider.METHOD_GET_STRING, "home").getString(PreferenceProvider.EXTRA_VALUE));
            callProvider(PreferenceProvider.METHOD_CLEAR, null);
            assertNull(callProvider(PreferenceProvider.METHOD_GET_STRING, "cafe").getString(PreferenceProvider.EXTRA_VALUE));
        } finally {
            worker.unPause();
            worker.idle();
        }
    }

    private static Bundle callProvider(String method, String key) {
        Context context = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString(PreferenceProvider.EXTRA_FILE_NAME, "wifi_notes");
        extras.putString(PreferenceProvider.EXTRA_KEY, key);
        return context.getContentResolver().call(PreferenceProvider.createPreferenceContentUri(context), method, null, extras);
    }

    @Test
    public void aNamedStoreIsItsOwnFile() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.create(context, "optimizer_app_lock").putBoolean("locked", true);
        assertTrue(PreferenceStore.create(context, "optimizer_app_lock").getBoolean("locked", false));
        assertFalse(PreferenceStore.getDefault().contains("locked"));
    }
}
