/*
 * Opens a system settings screen from any context by way of an invisible relay activity. The
 * static launchers start this activity in a fresh, cleared task that is hidden from recents. They
 * attach the real settings intent as the EXTRA_ACTION_INTENT extra. handleIntent either finishes
 * on the finish action or starts the embedded intent, and its finally block always finishes the
 * relay afterwards. A Handler timeout, rescheduled on resume and removed on pause and destroy,
 * also finishes the activity after timeoutSeconds.
 */
package com.telnevex.device.clean.accessibility.task;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import app.core.SdkApplication;
import sdk.base.app.core.ui.BaseSettingActivity;

public class SettingLaunchpad extends BaseSettingActivity {
    /**
     * Flags for relaunching this activity: a new task that clears any existing one, with no
     * history, recents entry or animation.
     */
    private static final int LAUNCHPAD_FLAGS = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK;
    private static final int SETTINGS_FLAGS = Intent.FLAG_ACTIVITY_NO_HISTORY
            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION;
    public Intent actionIntent;
    /**
     * Default delay before the timeout finishes the activity; an intent can override it with
     * EXTRA_ACTION_TIMEOUT_IN_SECOND.
     */
    public long timeoutSeconds = 3;
    public final Handler handler = new Handler();
    public final Runnable timeoutTask = new FinishTimeoutTask(this);

    /**
     * A static class holding an explicit reference to the activity, so it can be posted and later
     * removed as the same Runnable instance.
     */
    public static class FinishTimeoutTask implements Runnable {

        public final SettingLaunchpad activity;

        public FinishTimeoutTask(SettingLaunchpad settingLaunchpad) {
            this.activity = settingLaunchpad;
        }

        @Override
        public final void run() {
            this.activity.finish();
        }
    }

    /**
     * Because LAUNCHPAD_FLAGS include CLEAR_TASK, this starts a new instance whose only job is to
     * finish on the ACTION_FINISH_ACTIVITY action.
     */
    public static void sendFinishAction() {
        Intent finishIntent = new Intent(SdkApplication.getContext(), SettingLaunchpad.class);
        finishIntent.addFlags(LAUNCHPAD_FLAGS);
        finishIntent.setAction("ACTION_FINISH_ACTIVITY");
        SdkApplication.getContext().startActivity(finishIntent);
    }

    public static Intent createAppDetailIntent(String packageName) {
        Uri packageNameUri = Uri.fromParts("package", packageName, null);
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(packageNameUri);
        intent.addFlags(SETTINGS_FLAGS);
        intent.setPackage("com.android.settings");
        return intent;
    }

    /**
     * The app-details intent travels as a Parcelable extra and is started by the relay, not by the
     * caller's context.
     */
    public static void launchAppDetail(String packageName) {
        Intent launchIntent = new Intent(SdkApplication.getContext(), SettingLaunchpad.class);
        launchIntent.addFlags(LAUNCHPAD_FLAGS);
        launchIntent.putExtra("EXTRA_ACTION_INTENT", createAppDetailIntent(packageName));
        SdkApplication.getContext().startActivity(launchIntent);
    }

    public static void launchStorageSettings() {
        Intent taskIntent = new Intent(SdkApplication.getContext(), SettingLaunchpad.class);
        taskIntent.addFlags(LAUNCHPAD_FLAGS);
        Intent settingsIntent = new Intent("android.settings.INTERNAL_STORAGE_SETTINGS");
        settingsIntent.addFlags(SETTINGS_FLAGS);
        settingsIntent.setPackage("com.android.settings");
        taskIntent.putExtra("EXTRA_ACTION_INTENT", settingsIntent);
        SdkApplication.getContext().startActivity(taskIntent);
    }

    public final void handleIntent(Intent intent) {
        try {
            if ("ACTION_FINISH_ACTIVITY".equals(intent.getAction())) {
                finish();
            } else if ((this.actionIntent = intent.getParcelableExtra("EXTRA_ACTION_INTENT")) != null) {
                // If no timeout extra is given, the previous value is kept, for example 3 seconds,
                // which gives a 3000 ms delay.
                this.timeoutSeconds = intent.getLongExtra("EXTRA_ACTION_TIMEOUT_IN_SECOND", this.timeoutSeconds);
                // Removing first keeps a single pending timeout when several intents arrive.
                this.handler.removeCallbacks(this.timeoutTask);
                this.handler.postDelayed(this.timeoutTask, this.timeoutSeconds * 1000);
                try {
                    // If the settings activity cannot be started, the error is swallowed and the
                    // finally block still closes the relay.
                    startActivity(this.actionIntent);
                    overridePendingTransition(0, 0);
                } catch (ActivityNotFoundException | SecurityException | NullPointerException e) {
                }
            }
        } finally {
            // Runs on every path, so each handled intent ends the activity right after it has
            // forwarded its intent.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so it cannot call finish on a destroyed instance.
        this.handler.removeCallbacks(this.timeoutTask);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent first, so getIntent returns it during handling.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.handler.removeCallbacks(this.timeoutTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the stored intent once the activity is visible; the timeout is then restarted
        // with the current timeoutSeconds.
        setIntent(null);
        this.handler.removeCallbacks(this.timeoutTask);
        this.handler.postDelayed(this.timeoutTask, this.timeoutSeconds * 1000);
    }
}
