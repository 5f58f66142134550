package com.welvanor.common.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.cleaner.core.Analytics;
import app.core.SdkApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SdkApplication.class)
public class AnalyticsTest {

    /** Takes the place of AnalyticsProvider to see what arrives there. */
    public static class RecordingProvider extends ContentProvider {
        static final List<String> events = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (AnalyticsProvider.METHOD_LOG_EVENT.equals(method)) {
                events.add(extras.getString(AnalyticsProvider.EXTRA_EVENT_ID) + " "
                        + new java.util.TreeMap<>((Map<?, ?>) extras.getSerializable(AnalyticsProvider.EXTRA_EVENT_VALUE)));
            }
            return new Bundle();
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void screenEventsReachTheAnalyticsProvider() {
        Context context = RuntimeEnvironment.getApplication();
        RecordingProvider.events.clear();
        Robolectric.setupContentProvider(RecordingProvider.class, context.getPackageName() + ".framework_analytics");

        Analytics.logEvent("Boost_Clicked");
        Analytics.logEventWithParam("Shortcut_Click", "Type", "Boost");
        Analytics.logFlaggedEvent("DonePage_Started", false, "Entrance", "Boost");
        Analytics.logFlaggedEvent("DonePage_Viewed", true, "Entrance", "Junk");
        // An odd trailing key is dropped.
        Analytics.trackEvent("Clean_DetailPage_Checkbox_Clicked", "Which", "Cache", "Orphan");
        shadowOf(IRGAnalytics.getWorkHandler().getLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("Boost_Clicked {}");
        expected.add("Shortcut_Click {Type=Boost}");
        expected.add("DonePage_Viewed {Entrance=Junk}");
        expected.add("Clean_DetailPage_Checkbox_Clicked {Which=Cache}");
        assertEquals(expected, RecordingProvider.events);
    }
}
