package com.valravan.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alasa.cn.R;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.dialog.PrivacyDialog;
import app.util.ClickDebouncer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ClickDebouncer.lastClickTime = 0;
    }

    private PrivacyDialog privacyDialog(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idle();
        return (PrivacyDialog) splash.getFragmentManager().findFragmentByTag("dialog_fragment");
    }

    @Test
    public void launchSetsUpTheApplicationAndItsSdks() {
        assertTrue(app instanceof WifiApplication);
        assertEquals(app, WifiApplication.getContext());
        assertTrue(UMConfigure.isInit);
    }

    @Test
    public void firstLaunchAgreeStoresConsentAndOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialog dialog = privacyDialog(splash);
        assertNotNull(dialog);

        dialog.rootView.findViewById(R.id.btn_agreen).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app.getSharedPreferences("app_wifi", Context.MODE_PRIVATE).getBoolean("first_launch", true));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cancelFinishesWithoutMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialog(splash).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertFalse(MainActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        }
        assertTrue(app.getSharedPreferences("app_wifi", Context.MODE_PRIVATE).getBoolean("first_launch", true));
    }

    @Test
    public void laterLaunchSkipsTheDialog() {
        app.getSharedPreferences("app_wifi", Context.MODE_PRIVATE).edit().putBoolean("first_launch", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(privacyDialog(splash));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void privacyLinkOpensTheAppsWebViewOnItsUrl() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialog(splash).openPrivacyPage();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertTrue(url.endsWith("privacy.html"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.findViewById(R.id.left_back).performClick();
        assertTrue(web.isFinishing());
    }
}
