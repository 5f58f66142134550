/*
 * A transparent trampoline activity that other components control through EventBus events and
 * through intent actions. While it exists it listens for a finish event and an open-settings
 * event. The finish event relaunches the activity onto itself, and that intent then finishes it.
 * The settings event opens the system app-details page for one package. When it is destroyed it
 * publishes a destroy event before it stops listening.
 */
package com.telnevex.device.clean.accessibility.agent;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.events.EventBus;
import app.events.EventListener;
import app.prefs.PayloadBundle;

public class LaunchpadActivity extends AppCompatActivity {

    public EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(String eventId, PayloadBundle extras) {
            switch (eventId) {
                case "action_finish_activity":
                    // Finishing goes through a self-intent: SINGLE_TOP plus CLEAR_TOP delivers it
                    // to this existing instance through onNewIntent, and handleIntent then
                    // finishes it.
                    Intent finishIntent = new Intent(LaunchpadActivity.this, LaunchpadActivity.class);
                    finishIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finishIntent.setAction("action_finish_activity");
                    startActivity(finishIntent);
                    return;
                case "action_start_setting_detail":
                    // Unlike the intent path, the package name from the event payload is passed on
                    // without a null or empty check.
                    openAppSettings(extras.getString("START_SETTING_DETAIL_APP_PACKAGE_NAME"));
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.subscribe("action_finish_activity", this.eventListener);
        EventBus.subscribe("action_start_setting_detail", this.eventListener);
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is published before unsubscribing. ManualAccessibilityTaskAgent's
        // PackageProgressListener waits for it to complete the task after the last package.
        EventBus.publish("ACTIVITY_DESTROY_ACTION");
        EventBus.unsubscribe(this.eventListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Handles both the launching intent and later ones; intents with any other action are ignored.
     */
    public void handleIntent(Intent intent) {
        switch (intent.getAction()) {
            case "action_finish_activity":
                finish();
                overridePendingTransition(0, 0);
                return;
            case "action_start_setting_detail":
                String packageName = intent.getStringExtra("START_SETTING_DETAIL_APP_PACKAGE_NAME");
                // A missing or empty package name leaves the activity open without opening
                // settings.
                if (packageName != null && !packageName.isEmpty()) {
                    openAppSettings(packageName);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * The target is limited to the com.android.settings package. If that activity is missing, not
     * permitted or fails with a NullPointerException, nothing happens and no error reaches the
     * caller.
     */
    public void openAppSettings(String packageName) {
        Uri packageNameUri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(packageNameUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setPackage("com.android.settings");
        try {
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (ActivityNotFoundException | SecurityException | NullPointerException e) {
        }
    }
}
