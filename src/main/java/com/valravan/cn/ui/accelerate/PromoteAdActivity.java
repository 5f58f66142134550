/*
 * Shows the page that follows a finished cleaning task. An entrance view, either animated or
 * static, plays first. When it appears, a video ad loader is started, and its callback swaps the
 * entrance for an ad layout and loads an express feed ad that refreshAdView places in adContainer.
 * When the entrance hides, page-view analytics are logged and adSession is told which entrance
 * ran. backEnabled blocks back presses while the close-button countdown runs, and activityOnTop,
 * adLoaded, adShowing and destroyed together decide in onResume whether that countdown restarts.
 */
package com.valravan.cn.ui.accelerate;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.alasa.cn.R;

import app.video.ad.VideoAdLoader;
import app.video.ad.AdListener;
import app.cleaner.common.task.callback.Callback;
import app.cleaner.core.Analytics;
import app.cleaner.core.BaseDonePageActivity;
import app.cleaner.core.SystemUtils;
import app.cleaner.core.HomeKeyReceiver;
import app.cleaner.core.PermissionCallback;
import app.cleaner.core.SimpleCallback;
import app.cleaner.core.EntranceListener;
import app.cleaner.core.EntranceSmileAnimationView;
import app.cleaner.core.EntranceStaticView;
import app.cleaner.core.EntranceView;
import app.cleaner.core.PromoteAdHelper;
import app.util.WifiHitHelper;
import app.util.Logger;
import app.util.StatusBarUtils;
import app.util.ScreenUtils;

import sdk.ads.AdSdk;
import app.feed.ExpressAdView;
import app.feed.FeedProvider;

public class PromoteAdActivity extends BaseDonePageActivity {
    public FrameLayout entranceContainer;
    public EntranceView entranceView;
    /**
     * Passed to the animated entrance view when it is built; onDestroy calls onComplete on it once
     * and then clears it.
     */
    public SimpleCallback entranceController;
    /**
     * When this is null at the moment the entrance hides, the page finishes instead of logging
     * analytics; onDestroy calls onGranted once and then clears it.
     */
    public PermissionCallback adSession;
    /**
     * True only when the animated entrance view was chosen; passed to adSession.onToggled.
     */
    public boolean smileAnimation;
    public Handler resumeHandler = new Handler();
    public boolean adLoaded;
    public TextView timeCountView;
    public TextView descCloseView;
    public View adCloseView;
    public CountDownTimer countdownTimer;
    /**
     * Starts true; false only while the close-button countdown is running.
     */
    public boolean backEnabled = true;
    public boolean activityOnTop;
    public boolean adShowing;
    public boolean destroyed;
    public Activity activity;
    /**
     * Returned by getContentName and sent as the "Content" analytics parameter.
     */
    public String adType = "FullAds";
    public LinearLayout adLayout;
    public ViewGroup adContainer;
    /**
     * Stays null until loadExpressAd runs; refreshAdView finishes the activity while it is still
     * null.
     */
    public ExpressAdView expressAd = null;
    /**
     * Checks whether the given activity is on top of the running task.
     *
     * @param mActivity activity
     * @return true if it is on top, or if the running task can't be read
     */
    public final boolean isTopActivity(Activity mActivity) {
        boolean isTop;
        try {
            ActivityManager am =
                    (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Asking for one task gives a list of at most one entry; an empty list throws here and
            // falls into the catch.
            ActivityManager.RunningTaskInfo topTask = am.getRunningTasks(1).get(0);
            String topClassName = topTask.topActivity.getClassName();
            // This uses contains, not equals, so any top class name that includes this class's
            // full name also counts as on top.
            isTop = topClassName.contains(mActivity.getClass().getName());
        } catch (Exception e) {
            // Any failure, including a missing top activity, counts as being on top.
            isTop = true;
        }
        return isTop;
    }


    /**
     * Hides v for four seconds, shows the seconds left in timeCountView, and ignores back presses
     * until the timer finishes.
     */
    public final void startCountdown(final View v) {
        backEnabled = false;
        descCloseView.setVisibility(View.VISIBLE);
        timeCountView.setVisibility(View.VISIBLE);
        v.setVisibility(View.INVISIBLE);
        countdownTimer = new CountDownTimer(4 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so with 2950 ms left the label shows "2".
                timeCountView.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                timeCountView.setVisibility(View.INVISIBLE);
                descCloseView.setVisibility(View.INVISIBLE);
                // Restores the hidden view and back navigation at the same moment.
                v.setVisibility(View.VISIBLE);
                backEnabled = true;
            }
        };
        countdownTimer.start();
    }


    public void applyStatusBarPadding() {
        // Below KitKat, neither the status bar nor the padding is changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentAlpha(this, 44);
        // A top padding equal to the status bar height keeps the ad content below the translucent
        // bar, while the cleared clip flag still lets children draw into that strip.
        adLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        adLayout.setClipToPadding(false);
    }

    public void refreshAdView() {
        // Clearing first keeps at most one view in the container, and it detaches expressAd if it
        // was already added here, since addView rejects a view that still has a parent.
        adContainer.removeAllViews();
        if (expressAd != null) {
            adContainer.addView(expressAd);
        } else {
            finish();
        }
    }

    public void loadExpressAd() {
        // Destroys any earlier ad before the field is replaced, so only one ExpressAdView is held.
        if (expressAd != null) {
            expressAd.destroy();
        }
        AdSdk.getInstance().init(activity);
        expressAd = new ExpressAdView(activity, "LAMBE", "");
        //设置自动切换
        expressAd.setAutoSwitchAd(1);

        expressAd.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {

            @Override
            public void onAdClicked(ExpressAdView expressAdView) {
                WifiHitHelper.onWifiHit("Clean_ExpressAD_Click");
            }

            @Override
            public void onAdViewed(ExpressAdView expressAdView) {
                WifiHitHelper.onWifiHit("Clean_ExpressAD_View");
                // Each time an ad is viewed, another request is made with the same slot id given
                // to the constructor.
                FeedProvider.getInstance().requestAd(1, "LAMBE");
            }

            @Override
            public void onAdDisliked(ExpressAdView expressAdView) {
                WifiHitHelper.onWifiHit("Clean_ExpressAD_Close");
                Logger.logDebug("onAdDislike==" + expressAd.toString() + expressAd.getTransitionName());
                WifiHitHelper.onWifiHit("my_dislike_click");
                // Only the view is removed; expressAd stays set, so onDestroy still destroys it.
                adContainer.removeAllViews();

            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.e("PROMOTE_AD_ACTIVITY", "onBackPressed: ======================");
        // Back presses are ignored while the countdown runs; otherwise the page closes.
        if (backEnabled)
            finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_promote_ad);
        AdSdk.getInstance().init(activity);
        adCloseView = findViewById(R.id.ad_close);
        descCloseView = findViewById(R.id.desc_close);
        timeCountView = findViewById(R.id.time_count);
        adContainer = findViewById(R.id.layout_ad);
        adLayout = findViewById(R.id.ll_ad);
        TextView titleView = findViewById(R.id.promote_ad_label_title);
        adCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Btn_DonePage_Close_Clicked");
                finish();
            }
        });
        // The close button starts fully transparent and ignores taps.
        adCloseView.setAlpha(0f);
        adCloseView.setClickable(false);

        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white_primary));
        // toolbarTitle is an inherited field; it is set again in resetToolbar when the ad layout
        // replaces the entrance.
        toolbar.setTitle(toolbarTitle);

        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_white, null));
        FrameLayout backgroundContainer = findViewById(R.id.background_container);

        // The extra picks the entrance: true gives the static view, and false or absent gives the
        // animated one.
        boolean isRemoveEntranceAnimator = getIntent().getBooleanExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", false);
        backgroundContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.blue_f5));
        if (isRemoveEntranceAnimator) {
            Logger.logDebug("isRemoveEntranceAnimator119");
            this.entranceView = new EntranceStaticView(this);
            this.smileAnimation = false;
        } else {
            this.entranceView = new EntranceSmileAnimationView(this, entranceController);
            this.smileAnimation = true;
        }
        // With an empty title the subtitle moves up, so title "" and subtitle "Cleaned 20 MB"
        // become title "Cleaned 20 MB" and subtitle "".
        if (TextUtils.isEmpty(labelTitle)) {
            labelTitle = subtitle;
            subtitle = "";
        }
        this.entranceView.setLabelTitle(labelTitle);
        this.entranceView.setLabelSubtitle(subtitle);
        this.entranceView.setEntranceListener(new EntranceListener() {
            @Override
            public void onEntranceShow() {
                // Both outcomes call refreshAdView, so the page ends up either holding the express
                // ad or finishing.
                VideoAdLoader launchAdLoader = VideoAdLoader.create(activity, new AdListener() {
                    @Override
                    public void onAdShown() {
                        refreshAdView();
                    }

                    @Override
                    public void onAdFailed() {
                        refreshAdView();
                    }
                }, "ZEBRAF", "Clean");

                // When the loader delivers a result, this swaps the entrance for the ad layout: it
                // sets the status-bar padding, clears the entrance, rebinds the toolbar, shows the
                // ad layout, changes the title and starts the express ad.
                launchAdLoader.setCallback(new Callback<String>() {
                    @Override
                    public void onResult(String deepLinkUrl) {
                        Logger.logDebug("successCall");
                        applyStatusBarPadding();
                        if (entranceContainer != null)
                            entranceContainer.removeAllViews();
                        resetToolbar();
                        ScreenUtils.showView(adLayout);
                        titleView.setText(R.string.optimized);
                        WifiHitHelper.onWifiHit("Clean_ExpressAD_Chance");
                        loadExpressAd();
                    }

                    // Binds the action bar to the second toolbar, toolbar_ll, so its up arrow
                    // still reaches onOptionsItemSelected.
                    public final void resetToolbar() {
                        Toolbar toolbar = findViewById(R.id.toolbar_ll);
                        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
                        toolbar.setTitle(toolbarTitle);
                        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_white, null));

                        setSupportActionBar(toolbar);
                        if (getSupportActionBar() != null) {
                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        }
                    }


                });
                // The callback is set before load so no result can arrive without a handler.
                launchAdLoader.load();
            }

            @Override
            public void onEntranceHide() {
                Logger.logDebug("onLinkContent ");
                // Once the page is finishing, no finish, analytics or session calls are made.
                if (isFinishing()) return;
                if (adSession == null) {
                    finish();
                    return;
                }

                // The closed notice is sent before the shown notice.
                PromoteAdHelper.onPromotePageClosed();
                PromoteAdHelper.onPromotePageShown();
                adSession.onToggled(smileAnimation);
                Analytics.logEventWithParams(
                        "DonePage_Viewed",
                        "Entrance", moduleName,
                        "Content", getContentName(),
                        "origin", origin,
                        "IsNetworkConnected", String.valueOf(SystemUtils.isNetworkConnected()));
                // TextUtils.equals accepts a null origin, which simply skips the extra event.
                if (TextUtils.equals(origin, "CardList")) {
                    Analytics.logEventWithParams(
                            "DonePage_Viewed_FromCardList",
                            "Entrance", moduleName,
                            "Content", getContentName(),
                            "origin", origin,
                            "IsNetworkConnected", String.valueOf(SystemUtils.isNetworkConnected()));
                }
            }
        });
        // This is a one-shot listener: it removes itself on the first layout pass, so reset runs
        // once, after the entrance view has been laid out.
        this.entranceView.getEntranceView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                entranceView.getEntranceView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (isFinishing()) return;
                entranceView.reset();
            }
        });

        entranceContainer = findViewById(R.id.entrance_container);
        entranceContainer.addView(entranceView.getEntranceView());

        // The receiver is registered on the application context and unregistered on the same
        // context in onDestroy. The listener only ever sets activityOnTop to true, and once set it
        // keeps onResume from restarting the countdown.
        HomeKeyReceiver.register(getApplicationContext(), new HomeKeyReceiver.HomeKeyListener() {
            @Override
            public void onHomeKeyPressed() {
                if (isTopActivity(activity)) {
                    activityOnTop = true;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows only its navigation icon.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (entranceView != null) {
            // Shows the entrance view before the callbacks are notified.
            entranceView.show();
        }

        if (entranceController != null) {
            entranceController.onComplete();
            // Clearing the field makes sure onComplete runs at most once.
            entranceController = null;
        }

        if (adSession != null) {
            adSession.onGranted();
            adSession = null;
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
        HomeKeyReceiver.unregister(getApplicationContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This id comes from the toolbar up arrow enabled with setDisplayHomeAsUpEnabled.
            case android.R.id.home:
                Analytics.logEvent("DonePage_BackBtn_Clicked");
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        resumeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (entranceView != null) {
            // The entrance view is hidden on every resume, including the first.
            entranceView.hide();
        }

        if (!activityOnTop && adLoaded && !adShowing && !destroyed) {
            // Any running timer is cancelled first, so two timers never drive the same label and
            // close button.
            if (countdownTimer != null)
                countdownTimer.cancel();
            startCountdown(adCloseView);
        }
    }

    @Override
    public String getContentName() {
        return adType;
    }


    @Override
    public void applyToolbarColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentAlpha(this, 44);
        RelativeLayout mainView = findViewById(R.id.main_view);
        // The status bar height is added to the existing top padding, and the other sides are
        // kept: top 16 px with a 72 px bar gives 88 px. Each call adds the height again.
        mainView.setPadding(
                mainView.getPaddingLeft(),
                mainView.getPaddingTop() + StatusBarUtils.getStatusBarHeight(this),
                mainView.getPaddingRight(),
                mainView.getPaddingBottom()
        );

    }
}
