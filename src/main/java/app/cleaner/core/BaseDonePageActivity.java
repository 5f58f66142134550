/*
 * Base screen shown after a cleaning module finishes. It reads the module name, origin and title
 * texts from the launching intent and logs a start event with network and campaign data. It also
 * logs back-button and home-key presses. Subclasses supply getContentName for the start event. The
 * home-key receiver is registered in onCreate and unregistered in onDestroy, so the two stay
 * paired. Pending posts on the shared handler are dropped in onPause.
 */
package app.cleaner.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.prefs.PreferenceStore;

public abstract class BaseDonePageActivity extends BaseActivity {
    public String origin;

    public String moduleName;

    public String toolbarTitle;

    public CharSequence labelTitle;

    public CharSequence subtitle;

    @Override
    public void onBackPressed() {
        Analytics.logEvent("DonePage_SysBack_Clicked");
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        moduleName = intent.getStringExtra("EXTRA_KEY_MODULE_NAME");
        origin = intent.getStringExtra("EXTRA_KEY_ORIGIN");
        // A missing or empty origin becomes the empty string, so the origin logged below is never
        // null.
        if (TextUtils.isEmpty(origin)) {
            origin = "";
        }
        toolbarTitle = intent.getStringExtra("EXTRA_KEY_TOOLBAR_TITLE");
        labelTitle = intent.getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE");
        subtitle = intent.getCharSequenceExtra("EXTRA_KEY_LABEL_SUBTITLE");
        // When only a subtitle is given, it becomes the main label and the subtitle is cleared.
        // For example, label null and subtitle "X" ends as label "X" and an empty subtitle.
        if (TextUtils.isEmpty(labelTitle) && !TextUtils.isEmpty(subtitle)) {
            labelTitle = subtitle;
            subtitle = "";
        }

        String entrance = moduleName;
        String cardOrigin = origin;
        String contentName = getContentName();
        boolean isNetworkConnected = SystemUtils.isNetworkConnected();
        // Campaign and ad-set ids are read with inter-process preference reads; missing values
        // become empty strings.
        PreferenceStore adSetPrefs = PreferenceStore.create(this, "adSet_campaign_id");
        String adSetId = adSetPrefs.getStringInterProcess("PREF_KEY_AD_SET_ID", "");
        String campaignId = adSetPrefs.getStringInterProcess("PREF_KEY_CAMPAIGN_ID", "");
        Analytics.logFlaggedEvent("DonePage_Started", true, "Entrance", entrance, "Content", contentName,
                "origin", cardOrigin, "IsNetworkConnected", String.valueOf(isNetworkConnected),
                "Campaignid", campaignId, "adsetid", adSetId);
        // Start events from the card list are logged a second time under their own name, without
        // the campaign fields.
        if (TextUtils.equals(cardOrigin, "CardList")) {
            Analytics.logMultiParamEvent("DonePage_Started_FromCardList", "Entrance", entrance, "Content", contentName,
                    "origin", cardOrigin, "IsNetworkConnected", String.valueOf(isNetworkConnected));
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(homeKeyReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeKeyReceiver);
    }

    public abstract String getContentName();

    public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only close-system-dialogs broadcasts whose reason extra equals "homekey" count as a
            // home press; a missing or different reason is ignored.
            if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        Analytics.logEvent("DonePage_SysHome_Clicked");
                    }
                }
            }
        }
    };

    public Handler handler = new Handler();

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message, so delayed work posted in
        // onResume does not run after the screen is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (TextUtils.equals(moduleName, "MemoryBoost") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 5000);
        }
    }
}
