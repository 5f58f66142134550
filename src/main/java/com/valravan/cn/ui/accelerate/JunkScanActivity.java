/*
 * Shows a storage-junk scan. A radar circle and a storage figure animate into place, the scan
 * starts once storage permission is confirmed, and progress callbacks drive a counting size
 * display, a progress bar and a list of found paths. Paths from the CleanManager callback are
 * queued in pendingPaths, and ScanHandler moves one of them into the list every 600 ms. Size
 * updates are staggered through handler. The finish sequence starts only after the scan reports
 * completion, the final size count ends and a radar cycle ends; it plays a circular reveal and
 * moves the size texts before opening the result page, or goes to a promote page when there is no
 * junk. initViews must find the view fields before any animation method uses them.
 */
package com.valravan.cn.ui.accelerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.cleaner.core.Analytics;
import app.cleaner.core.BaseActivity;
import app.cleaner.core.CircularRevealFactory;
import app.cleaner.core.CleanManager;
import app.cleaner.core.DensityUtil;
import app.cleaner.core.FileSize;
import app.cleaner.core.FullScreenPermissionManager;
import app.cleaner.core.JunkCleanHelper;
import app.cleaner.core.JunkCleanPrefs;
import app.cleaner.core.JunkListAdapter;
import app.cleaner.core.JunkScanResult;
import app.cleaner.core.PermissionChecker;
import app.cleaner.core.PromoteAdHelper;
import app.cleaner.lib.core.common.SecurityCleaner;
import app.cleaner.core.SizeEvaluator;
import app.cleaner.core.StorageUtils;
import app.util.PermissionUtils;
import app.util.StatusBarUtils;

import com.alasa.cn.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class JunkScanActivity extends BaseActivity {

    /**
     * Message codes for ScanHandler. The first code reposts itself to move one queued path into
     * the list. The second ends that loop and closes out the progress display.
     */
    private static final int MSG_REFRESH_ADAPTER = 1000;
    private static final int MSG_NOTIFY_SCAN_COMPLETE = 1001;

    /**
     * 已扫描出的垃圾大小
     */
    public long scannedSize;
    /**
     * Counts the shown size from scannedSize up to the latest total. Each scheduled update cancels
     * the previous animator before it replaces it, so at most one count runs at a time.
     */
    public ValueAnimator countAnimator;
    public ValueAnimator progressAnimator;
    public ValueAnimator alphaAnimator;
    /**
     * Runs the staggered size updates and the zero-junk exit. The final size update clears it with
     * removeCallbacksAndMessages(null).
     */
    public Handler handler = new Handler();
    /**
     * Index of the next non-final size update, which gives delays of 0, 300, 600 ms and so on.
     */
    public int delayCount;
    /**
     * The scan callback fills this with non-empty new paths, and MSG_REFRESH_ADAPTER drains it one
     * path at a time.
     */
    public Queue<String> pendingPaths = new LinkedList<>();
    /**
     * How many of the scan's cumulative paths have been taken into pendingPaths so far.
     */
    public int takenPaths;
    /**
     * Handles the list and completion messages.
     */
    public ScanHandler uiHandler = new ScanHandler(this);
    /**
     * True between onStart and onStop. runFinishSequence uses it to choose between animating and
     * finishing at once.
     */
    public boolean resumed;
    /**
     * Computed after the first layout. The circle and the size description start this far down and
     * animate toward zero translation.
     */
    public float circleOffset;
    /**
     * Set when the final 1500 ms size count ends. Together with scanComplete, it lets a radar
     * cycle end start the finish sequence.
     */
    public boolean animationEnded;
    public boolean scanComplete;
    public CleanManager.ScanCallback scanCallback;
    /**
     * Last tint applied by applyProgressColor. It starts as green, so a repeat of the current
     * color is skipped.
     */
    public int progressColor = DensityUtil.getColor(R.color.primary_green_progress);

    public JunkListAdapter junkAdapter;
    public ViewGroup mainDisplayLayout;
    public RadarScanCircle radarScanCircle;
    public TextView storageDescription, percentView; // 存储空间描述
    public View junkDescriptionLayout;  // 垃圾大小描述
    public TextView junkSizeView, junkUnitView;
    public RecyclerView recyclerView;
    public View storageDescriptionLayout;
    public Toolbar toolbar;
    public ProgressBar progressBar;
    public TextView statusView;
    public View revealLayout;
    // 泡泡池
    public Toolbar popToolbar;
    public View popBallContainer;
    public View popDescriptionLayout; // 扫描完成后的垃圾大小描述
    public TextView popJunkSize, popJunkUnit, popJunkLabel;

    /**
     * Holds the activity through a weak reference, so queued messages do not keep a finished
     * activity in memory. Messages are dropped once the activity is gone or finishing.
     */
    public static class ScanHandler extends Handler {

        public WeakReference<JunkScanActivity> activityRef;

        public ScanHandler(JunkScanActivity scanActivity) {
            activityRef = new WeakReference<>(scanActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }
            JunkScanActivity activity = activityRef.get();
            switch (msg.what) {
                case MSG_REFRESH_ADAPTER:
                    // poll returns null when no path is waiting, and addItem does not add empty
                    // values. The loop keeps ticking every 600 ms until the completion message
                    // removes it.
                    String text = activity.pendingPaths.poll();
                    activity.addItem(text);
                    sendEmptyMessageDelayed(MSG_REFRESH_ADAPTER, 600);
                    break;

                case MSG_NOTIFY_SCAN_COMPLETE:
                    // Stops the path loop, marks the adapter finished and runs the bar to 100 over
                    // 1500 ms.
                    removeMessages(MSG_REFRESH_ADAPTER);
                    activity.refreshJunkAdapter();
                    activity.animateProgressTo(100);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Maps time to progress in three phases: a cosine ease from 0 to 0.5 during the first
     * rampFraction, a hold at 0.5, and a cosine ease from 0.5 to 1 during the last
     * releaseFraction. Both cosine pieces meet 0.5 at the joins, so the curve has no jumps. At
     * input 0, cos(pi) gives 0, and at rampFraction, cos(2 pi) gives 0.5.
     */
    public class PulseInterpolator implements Interpolator {
        public float rampFraction;
        public float releaseFraction;

        public PulseInterpolator(float rampFraction, float releaseFraction) {
            this.rampFraction = rampFraction;
            this.releaseFraction = releaseFraction;
        }

        @Override
        public float getInterpolation(float input) {
            if (input < rampFraction) {
                // Example with rampFraction 0.32: input 0.16 gives cos(1.5 pi)/4 + 0.25 = 0.25,
                // halfway up the ramp.
                return (float) (Math.cos((1f / rampFraction * input + 1) * Math.PI) / 4f) + 0.25f;
            } else if (input < 1f - releaseFraction) {
                return 0.5f;
            } else {
                // At input 1 - releaseFraction the angle is pi, which gives 0.5. At input 1 it is
                // 2 pi, which gives 1.
                return (float) (Math.cos((1f / releaseFraction * (input - 1f) + 2) * Math.PI) / 4f) + 0.75f;
            }
        }
    }

    /**
     * Queues a count from the current scannedSize to targetSize. Non-final calls are staggered by
     * 300 ms each and run 5000 ms, so a later call cancels the earlier count partway and continues
     * from wherever scannedSize got to. The final call drops every pending runnable on handler,
     * starts at once, runs 1500 ms and sets animationEnded when it ends.
     */
    public final void scheduleSizeAnimation(final boolean finalQuery, final long targetSize) {
        long delayMillis = finalQuery ? 0L : 300 * delayCount++;
        if (finalQuery) {
            handler.removeCallbacksAndMessages(null);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cancelled before it is replaced, so two counts never write scannedSize and the
                // labels at the same time.
                if (countAnimator != null) {
                    countAnimator.cancel();
                    countAnimator.removeAllUpdateListeners();
                }
                countAnimator = ValueAnimator
                        .ofObject(new SizeEvaluator(), scannedSize, targetSize);
                countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scannedSize = (long) animation.getAnimatedValue();
                        FileSize fileSize = new FileSize(scannedSize);
                        junkSizeView.setText(fileSize.number);
                        junkUnitView.setText(fileSize.unit);
                        popJunkSize.setText(fileSize.number);
                        popJunkUnit.setText(fileSize.unit);
                        // above 70 MB the scan turns red, above 10 MB yellow
                        if (scannedSize > 73400320L) {
                            // A count of 50 MB takes the yellow branch. No branch sets green
                            // again, and applyProgressColor ignores repeats of the current color.
                            radarScanCircle.setTargetColor(JunkCleanHelper.RED_COLOR);
                            applyProgressColor(DensityUtil.getColor(R.color.primary_red_progress));
                        } else if (scannedSize > 10485760L) {
                            radarScanCircle.setTargetColor(JunkCleanHelper.YELLOW_COLOR);
                            applyProgressColor(DensityUtil.getColor(R.color.primary_yellow_progress));
                        }
                    }
                });
                if (finalQuery) {
                    // Only the final count marks animationEnded, which the radar cycle check in
                    // startRadarScan waits for.
                    countAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animationEnded = true;
                        }
                    });
                }
                countAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                countAnimator.setDuration(finalQuery ? 1500 : 5000).start();
            }
        }, delayMillis);
    }
    
    /**
     * Strips the listeners before cancel, because cancel also fires end callbacks, such as the
     * ones that hide views or finish the activity.
     */
    public final void cancelAnimator(ValueAnimator valueAnimator) {
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.cancel();
        }
    }

    /**
     * Returns without starting anything when storage permission is held and no extra check is
     * required; the scan then starts from the circle's onEnterEnd. Otherwise it shows a
     * full-screen guide. The guide's first runnable starts the scan, registers the callback and
     * starts the radar, and its second runnable finishes the activity.
     */
    public final void checkPermissionAndScan() {
        if (PermissionUtils.hasStoragePermission(this) && !PermissionChecker.isRequired()) {
            return;
        }
        FullScreenPermissionManager.getInstance().launchFullScreenGuide(
                new Runnable() {
                    @Override
                    public void run() {
                        CleanManager.getInstance().getCurrentScan().start();
                        registerScanCallback();
                        startRadarScan();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, getString(R.string.permission_details),
                "JunkClean");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_scan);
        checkPermissionAndScan();
        // getTop is only meaningful after layout, so the offset is computed in a one-shot global
        // layout listener. The listener removes itself first; left registered, it would rerun the
        // enter animation on every layout pass.
        storageDescriptionLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The removal method has a different name below Jelly Bean, so the older
                        // name is used only there.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            storageDescriptionLayout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            storageDescriptionLayout.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        // Offset = tab layout height + toolbar height + intent margin + status bar
                        // height - current top. For example, 48, 56, 200 and 24 with a top of 150
                        // give 178, which moves both views down 178 before the enter animation
                        // brings them back.
                        circleOffset = DensityUtil.getDimension(R.dimen.height_tab_layout_with_icon) +
                                DensityUtil.getDimension(R.dimen.height_toolbar) + getIntent()
                                .getIntExtra("EXTRA_MAIN_CIRCLE_MARGIN_TOP", 0) -
                                storageDescriptionLayout.getTop() + getStatusBarHeight();
                        storageDescriptionLayout.setTranslationY(circleOffset);
                        radarScanCircle.setTranslationY(circleOffset);
                        startCircleEnterAnimation();
                    }
                });
        PromoteAdHelper.preLoadDonePageAd("JunkClean");
        // Launches through the shortcut action are logged as a clean shortcut click.
        if (TextUtils.equals(getIntent().getAction(), "ACTION_ENTER_FROM_SHORTCUT")) {
            Analytics.logEvent("Shortcut_Click", "Type", "Clean");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the callback so scan progress stops reaching this activity. It then clears
        // both handlers and all three animators, so no delayed runnable or update listener touches
        // the released views.
        CleanManager.getInstance().removeScanCallback(scanCallback);
        radarScanCircle.release();
        handler.removeCallbacksAndMessages(null);
        cancelAnimator(countAnimator);
        cancelAnimator(progressAnimator);
        cancelAnimator(alphaAnimator);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The screen is kept on only while the activity is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onStart() {
        super.onStart();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Fades the status text, progress bar and list over 1400 ms, the same length as the non-zero
     * finish set. The status text reaches at most half alpha. The views are set GONE when the fade
     * ends.
     */
    public final void fadeOutPopViews() {
        cancelAnimator(alphaAnimator);
        alphaAnimator = ValueAnimator.ofFloat(1f, 0f);
        alphaAnimator.setDuration(1400).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                statusView.setAlpha((Float) animation.getAnimatedValue() / 2);
                progressBar.setAlpha((Float) animation.getAnimatedValue());
                recyclerView.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                statusView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        alphaAnimator.start();
    }

    /**
     * Over 375 ms, lifts the storage description 25 dp while fading it out, and fades the toolbar
     * in. The start handler fills in the storage figures and starts the circle's own enter. The
     * end handler slides the junk size description up from circleOffset while fading it in.
     */
    public final void startCircleEnterAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                storageDescriptionLayout.setTranslationY(circleOffset - DensityUtil.dpToPx(25) * fraction);
                storageDescriptionLayout.setAlpha(1f - fraction);
                toolbar.setAlpha(fraction);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                long totalMemory = StorageUtils.getTotalSize();
                long usedMemory = totalMemory - StorageUtils.getAvailableSize();
                float percent;
                // A zero or negative total is shown as 0 percent instead of being divided by.
                if (totalMemory <= 0L) {
                    percent = 0f;
                } else {
                    // Rounds the used share to two decimals: 58.4 used of 100 gives round(58.4) =
                    // 58, so percent is 0.58 and the label shows 58.
                    percent = Math.round((usedMemory / (float) totalMemory) * 100) / 100f;
                }
                // Used space is shown as the total times the rounded share, so it matches the
                // percent label rather than the exact used bytes.
                FileSize usedSpace = new FileSize((long) (totalMemory * percent));
                FileSize totalSpace = new FileSize(totalMemory);
                storageDescription.setText(usedSpace.text + "/" + totalSpace.text);
                percentView.setText(String.valueOf(Math.round(percent * 100)));
                // Hidden here so the end handler can fade it in.
                junkDescriptionLayout.setAlpha(0f);
                radarScanCircle.enter(percent, JunkCleanHelper.DEFAULT_COLOR);
                radarScanCircle.setEnterListener(new RadarScanCircle.EnterListener() {
                    @Override
                    public void onEnterEnd() {
                        // Starts the scan only when both permission checks pass. Otherwise the
                        // guide's runnable from checkPermissionAndScan starts it.
                        if (!PermissionUtils.hasStoragePermission(JunkScanActivity.this)) {
                            return;
                        }
                        if (PermissionChecker.isRequired()) {
                            return;
                        }
                        CleanManager.getInstance().getCurrentScan().start();
                        registerScanCallback();
                        startRadarScan();
                    }

                    @Override
                    public void onEnterUpdate(float animatedFraction) {
                        // Brings the circle's translation from circleOffset to zero as its enter
                        // progresses.
                        radarScanCircle.setTranslationY((1f - animatedFraction) * circleOffset);
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ValueAnimator junkDescriptionAnimator = ValueAnimator.ofFloat(0f, 1f);
                junkDescriptionAnimator.setDuration(375).setStartDelay(100);
                junkDescriptionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float fraction = animation.getAnimatedFraction();
                        junkDescriptionLayout.setTranslationY(circleOffset * (1f - fraction));
                        junkDescriptionLayout.setAlpha(fraction);
                    }
                });
                junkDescriptionAnimator.setInterpolator(new FastOutSlowInInterpolator());
                junkDescriptionAnimator.start();
            }
        });
        valueAnimator.setInterpolator(new FastOutSlowInInterpolator());
        valueAnimator.setDuration(375).start();
    }

    /**
     * Zero below KitKat, where applyToolbarColor does not extend the layout under the status bar,
     * so the offsets stay consistent with that layout.
     */
    public final int getStatusBarHeight() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return 0;
        }
        return StatusBarUtils.getStatusBarHeight(this);
    }

    public final void initViews() {
        mainDisplayLayout = findViewById(R.id.main_display_layout);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black_primary));
        toolbar.setTitle(getString(R.string.clean));
        VectorDrawableCompat navigatorIconCompat = VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_black, null);
        navigatorIconCompat.setColorFilter(getResources().getColor(R.color.black_primary), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationIcon(navigatorIconCompat);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        popToolbar = findViewById(R.id.pop_toolbar);
        popToolbar.setTitleTextColor(getResources().getColor(R.color.white_primary));
        popToolbar.setTitle(getString(R.string.clean));
        // newDrawable().mutate() gives a separate copy, so tinting it white leaves the black icon
        // on the main toolbar unchanged.
        Drawable popIconCompat = navigatorIconCompat.getConstantState().newDrawable().mutate();
        popIconCompat.setColorFilter(getResources().getColor(R.color.white_primary), PorterDuff.Mode.SRC_ATOP);
        popToolbar.setNavigationIcon(popIconCompat);

        radarScanCircle = findViewById(R.id.radar_scan_circle);
        junkDescriptionLayout = findViewById(R.id.junk_description_layout);
        junkSizeView = findViewById(R.id.junk_size);
        junkUnitView = findViewById(R.id.junk_unit);
        // pop views
        popBallContainer = findViewById(R.id.pop_ball_container);
        popDescriptionLayout = findViewById(R.id.pop_description_layout);
        popJunkLabel = findViewById(R.id.pop_junk_label);
        popJunkSize = findViewById(R.id.pop_junk_size);
        popJunkUnit = findViewById(R.id.pop_junk_unit);

        storageDescriptionLayout = findViewById(R.id.storage_description_layout);
        storageDescription = findViewById(R.id.storage_description);
        percentView = findViewById(R.id.percent);
        revealLayout = findViewById(R.id.reveal_layout);
        statusView = findViewById(R.id.status);
        progressBar = findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView
                .setLayoutManager(new LinearLayoutManager(this));
        junkAdapter = new JunkListAdapter();
        recyclerView.setAdapter(junkAdapter);
        // Consumes every touch, so the list cannot be scrolled or tapped.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Flags the adapter as finished and rebinds only its first row.
     */
    public final void refreshJunkAdapter() {
        junkAdapter.scanFinished = true;
        junkAdapter.notifyItemChanged(0);
    }

    /**
     * Only moves the bar forward, so a target not above the current progress is ignored (for
     * example 35 after 40). The move to 100 takes 1500 ms to match the final size count; other
     * targets take 5000 ms, like the non-final counts.
     */
    public final void animateProgressTo(int progress) {
        int startProgress = progressBar.getProgress();
        if (progress <= startProgress) {
            return;
        }
        cancelAnimator(progressAnimator);
        long duration;
        if (progress == 100) {
            duration = 1500;
        } else {
            duration = 5000;
        }
        progressAnimator = ValueAnimator.ofInt(startProgress, progress)
                .setDuration(duration);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress((int) animation.getAnimatedValue());
            }
        });
        progressAnimator.start();
    }

    /**
     * If the activity is stopped, it just finishes. Otherwise it colors the pop container by the
     * junk total and reveals it as a circle. The circle is centred horizontally, half the radar
     * height above the container's bottom, and grows to the radar's width. PulseInterpolator times
     * the reveal: a grow to half, a hold, then the finish.
     */
    public final void runFinishSequence() {
        if (!resumed) {
            finish();
            return;
        }
        long junkSize = CleanManager.getInstance().getCurrentScan().getResult().getTotalSize();
        popBallContainer.setBackgroundColor(JunkCleanHelper.getSizeColor(junkSize));
        Animator scaleAnimator = CircularRevealFactory.createCircularReveal(popBallContainer,
                popBallContainer.getWidth() / 2,
                popBallContainer.getHeight() - radarScanCircle.getHeight() / 2, 0f,
                radarScanCircle.getWidth(), 2);
        // Zero junk: 10000 ms with ramp 0.045 and release 0.0375 gives 450 ms up, a 9175 ms hold
        // and a 375 ms release. The activity moves to the promote page after 1025 ms, during the
        // hold, and records a clean of 0 bytes.
        if (junkSize == 0) {
            scaleAnimator.setDuration(10000).setInterpolator(new PulseInterpolator(0.045f, 0.0375f));
            popBallContainer.setVisibility(View.VISIBLE);
            scaleAnimator.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PromoteAdHelper.startPromoteActivity(JunkScanActivity.this, "JunkClean",
                            getString(R.string.clean),
                            getString(R.string.optimized), "");
                    finish();
                }
            }, 1025L);
            JunkCleanPrefs.setLastCleanJunkSize(0L);
            JunkCleanPrefs.setCleanValidInSession(true);
            JunkCleanPrefs.setRealCleanInSession(true);
            JunkCleanPrefs.recordRealCleanTime();
            return;
        } else {
            // Non-zero junk: 1400 ms with 0.32142857 and 0.26785713 gives 450 ms up, a 575 ms hold
            // and a 375 ms release that starts at 1025 ms.
            scaleAnimator.setDuration(1400).setInterpolator(new PulseInterpolator(0.32142857f, 0.26785713f));
        }
        final int junkLabelMarginBottom = getResources()
                .getDimensionPixelSize(R.dimen.junk_label_margin_bottom);
        final int junkLabelMarginRight = getResources()
                .getDimensionPixelSize(R.dimen.junk_label_margin_right);
        final int junkSizeMarginBottom = getResources()
                .getDimensionPixelSize(R.dimen.junk_detail_size_margin_bottom);
        final int junkUnitMarginBottom = getResources()
                .getDimensionPixelSize(R.dimen.junk_detail_unit_margin_bottom);
        final int junkSizeMarginLeft = getResources().getDimensionPixelSize(R.dimen.junk_size_margin_left);

        // Distances from each text's bottom or right edge to the description layout's bottom or
        // right edge. The margins read above are subtracted later, so the texts stop that far from
        // the edges.
        final int labelTranslateY = popDescriptionLayout.getHeight() - popJunkLabel.getBottom();
        final int labelTranslateX = popDescriptionLayout.getWidth() - popJunkLabel.getRight();
        // Views scale about their centre, so shrinking the size text by 27% raises its bottom by
        // half of that, 13.5% of its height. Adding this keeps the scaled bottom on target. The
        // unit's 0.1 matches its 20% shrink.
        float scaleTextSize = popJunkSize.getHeight() * 0.135f; // 文字缩放尺寸
        final int sizeTranslateY = (int) (popDescriptionLayout.getHeight() - popJunkSize.getBottom()
                + scaleTextSize);
        final int unitTranslateY = (int) (popDescriptionLayout.getHeight() - popJunkUnit.getBottom()
                + popJunkUnit.getHeight() * 0.1f);
        // Where the unit's left edge will be after scaling, plus the size text's 27% width loss.
        // Its target is junkSizeMarginLeft plus 0.73 of the size width, so the unit sits right
        // after the shrunken number.
        final int unitTranslateX = (int) (popJunkUnit.getLeft() + popJunkUnit.getWidth() * 0.1f
                + popJunkSize.getWidth() * 0.27f);
        // Scaled left edge of the size text. Its translation puts that edge at junkSizeMarginLeft.
        final int sizeTranslateX = (int) (popJunkSize.getLeft() + popJunkSize.getWidth() * 0.135f);
        // Slides the reveal layout by the app bar height minus the pop container height plus the
        // status bar height. The 1025 ms delay and 375 ms length line it up with the reveal's
        // release phase, so both end at 1400 ms.
        final ValueAnimator recyclerViewAnimator = ObjectAnimator.ofFloat(revealLayout, "translationY",
                0, DensityUtil.getDimension(R.dimen.height_junk_app_bar) - popBallContainer.getHeight() + getStatusBarHeight());
        recyclerViewAnimator.setInterpolator(new FastOutSlowInInterpolator());
        recyclerViewAnimator.setDuration(375).setStartDelay(1025L);
        recyclerViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // All the moving texts use this animator's fraction, so they finish moving as the
                // layout arrives.
                float animatedFraction = animation.getAnimatedFraction();
                popJunkSize.setScaleX(1f - animatedFraction * 0.27f);
                popJunkSize.setScaleY(1f - animatedFraction * 0.27f);
                popJunkUnit.setScaleX(1f - animatedFraction * 0.2f);
                popJunkUnit.setScaleY(1f - animatedFraction * 0.2f);
                popJunkLabel.setTranslationX((labelTranslateX - junkLabelMarginRight) * animatedFraction);
                popJunkLabel.setTranslationY((labelTranslateY - junkLabelMarginBottom) * animatedFraction);
                popJunkSize.setTranslationY((sizeTranslateY - junkSizeMarginBottom) * animatedFraction);
                popJunkSize.setTranslationX((junkSizeMarginLeft - sizeTranslateX) * animatedFraction);
                popJunkUnit.setTranslationY((unitTranslateY - junkUnitMarginBottom) * animatedFraction);
                popJunkUnit.setTranslationX((junkSizeMarginLeft + popJunkSize.getWidth() - unitTranslateX)
                        * animatedFraction);
                // Moves the pop toolbar by the opposite of the layout's translation.
                popToolbar.setTranslationY(-(float) animation.getAnimatedValue());
            }
        });
        // A 375 ms bump from 1 to 1.1 and back to 1 on both size descriptions, played from the
        // start of the set.
        ObjectAnimator popDescriptionLayoutScaleX = ObjectAnimator.ofFloat(popDescriptionLayout, "scaleX", 1, 1.1f, 1);
        ObjectAnimator popDescriptionLayoutScaleY = ObjectAnimator.ofFloat(popDescriptionLayout, "scaleY", 1, 1.1f, 1);
        ObjectAnimator junkDescriptionLayoutScaleX = ObjectAnimator.ofFloat(junkDescriptionLayout, "scaleX", 1, 1.1f, 1);
        ObjectAnimator junkDescriptionLayoutScaleY = ObjectAnimator.ofFloat(junkDescriptionLayout, "scaleY", 1, 1.1f, 1);
        final AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.setDuration(375).setInterpolator(new FastOutSlowInInterpolator());
        scaleAnimatorSet.playTogether(popDescriptionLayoutScaleX, popDescriptionLayoutScaleY, junkDescriptionLayoutScaleX, junkDescriptionLayoutScaleY);
        final AnimatorSet set = new AnimatorSet();
        // Ends at 1400 ms, when the reveal and the slide both finish. The result page opens only
        // if the activity is still started; the activity finishes either way.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (resumed) {
                    SecurityCleaner.getInstance().finishClean();
                    Intent intent = new Intent(JunkScanActivity.this, JunkResultActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.none, R.anim.none);
                }
                finish();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Shows the container as the reveal starts and fades the scan views in step with
                // it.
                popBallContainer.setVisibility(View.VISIBLE);
                fadeOutPopViews();
            }
        });
        set.playTogether(scaleAnimator, recyclerViewAnimator, scaleAnimatorSet);
        set.start();
        // Hides the in-circle size instantly at 450 ms, the end of the reveal's ramp.
        junkDescriptionLayout.animate().setDuration(0).alpha(0f).setStartDelay(450).start();
    }

    /**
     * Finds the views first, so they are set up on every version. From KitKat on, it draws under a
     * translucent status bar: it pads the main and pop layouts by the status bar height and pulls
     * the reveal layout up by the same amount with a negative margin.
     */
    @Override
    public void applyToolbarColor() {
        initViews();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentAlpha(this, 44);
        mainDisplayLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        mainDisplayLayout.setClipToPadding(false);
        ((ViewGroup.MarginLayoutParams) revealLayout.getLayoutParams())
                .setMargins(0, -StatusBarUtils.getStatusBarHeight(this), 0, 0);
        popBallContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
    }

    /**
     * Registers a callback that feeds pendingPaths, the size count and the progress bar, then
     * starts the 600 ms path loop at once.
     */
    public final void registerScanCallback() {
        scanCallback = new CleanManager.ScanCallback() {
            @Override
            public void onProgress(CleanManager.ScanProgress progress) {
                // getPaths() is cumulative, and takenPaths is the number already taken from it.
                // When the list has not grown, the size and progress updates below are skipped
                // as well.
                if (progress.getPaths().size() <= takenPaths) {
                    return;
                }
                // Only the new tail is taken. With takenPaths 3 and 7 paths, subList(3, 7) yields
                // four paths and takenPaths becomes 7.
                List<String> paths = progress.getPaths().subList(takenPaths,
                        progress.getPaths().size());
                takenPaths = progress.getPaths().size();
                for (String path : paths) {
                    if (!TextUtils.isEmpty(path)) {
                        pendingPaths.offer(path);
                    }
                }
                scheduleSizeAnimation(false, progress.getTotalSize());
                // Sum of the four stage shares. animateProgressTo ignores it unless it is above
                // the bar's current value.
                int totalProgress = progress.firstStageProgress + progress.secondStageProgress
                        + progress.thirdStageProgress + progress.fourthStageProgress;
                animateProgressTo(totalProgress);
            }

            @Override
            public void onFinished(JunkScanResult result) {
                List<String> paths = new ArrayList<>();
                // If fewer paths are reported than were already taken, nothing is queued and
                // takenPaths stays as it is.
                if (takenPaths <= result.getResult().getPaths().size()) {
                    paths = result.getResult().getPaths().subList(takenPaths,
                            result.getResult().getPaths().size());
                    takenPaths = result.getResult().getPaths().size();
                }
                for (String path : paths) {
                    if (!TextUtils.isEmpty(path)) {
                        pendingPaths.offer(path);
                    }
                }
                scanComplete = true;
                scheduleSizeAnimation(true, result.getResult().getTotalSize());
                // Delayed by the same 1500 ms that the final count takes, so the list is marked
                // finished as the count settles.
                uiHandler.sendEmptyMessageDelayed(MSG_NOTIFY_SCAN_COMPLETE, 1500);
            }
        };
        CleanManager.getInstance().addScanCallback(scanCallback);
        uiHandler.sendEmptyMessage(MSG_REFRESH_ADAPTER);
    }

    public final void startRadarScan() {
        // Checks at each radar cycle end whether both the scan and the final count are done, so
        // the finish sequence starts on a cycle boundary.
        radarScanCircle.setScanListener(new RadarScanCircle.ScanListener() {
            @Override
            public void onScanCycleEnd() {
                if (scanComplete && animationEnded) {
                    radarScanCircle.stopScan();
                    runFinishSequence();
                }
            }
        });
        // The gray ring spreads at most 15% of the screen height, and no further than the gap
        // between the circle's bottom and the status text. On a 2000 px screen that is 300 px, or
        // 240 px if the gap is 240.
        float outDistance = DensityUtil.getScreenHeight() * 0.15f;
        int toolbarHeight = statusView.getTop();
        float maxDistance = toolbarHeight - radarScanCircle.getTop() - radarScanCircle.getHeight();
        radarScanCircle.setDistanceGrayRingDiffusion(Math.min(outDistance, maxDistance));
        radarScanCircle.startScan();
    }

    /**
     * Tints the status text and the bar's progress layer. SRC_IN keeps the layer's shape and
     * replaces its color. A color equal to the current one returns early.
     */
    public final void applyProgressColor(int color) {
        if (color == progressColor) {
            return;
        }
        statusView.setTextColor(color);
        LayerDrawable progress = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable progressLayer = progress.findDrawableByLayerId(android.R.id.progress);
        progressLayer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        progressColor = color;
    }

    /**
     * Adds a path only if it is non-empty and not already in the adapter, then scrolls to position
     * 0.
     */
    public final void addItem(String path) {
        if (!junkAdapter.contains(path) &&
                !TextUtils.isEmpty(path)) {
            junkAdapter.addPath(path);
            recyclerView.scrollToPosition(0);
        }
    }
}
