/*
 * Shows the result of a junk scan and runs the clean-up screen: three category rows, a large total
 * counter, a clean button and a link to a detail page. initViews binds the views, then a one-shot
 * layout listener slides them into place. Pressing clean starts the manager's clean and chains
 * per-row count-downs by summed delays. A final count-down covers the remaining cleanable bytes,
 * and a background colour fade ends in a fade-out. The page then starts the helper's result
 * screen, deferring this until it is resumed if it was paused.
 */
package com.valravan.cn.ui.accelerate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.alasa.cn.R;

import app.cleaner.core.Analytics;
import app.cleaner.core.BaseActivity;
import app.cleaner.core.FileSize;
import app.cleaner.core.JunkCleanHelper;
import app.cleaner.core.JunkCleanPrefs;
import app.cleaner.core.JunkManager;
import app.cleaner.core.PromoteAdHelper;
import app.cleaner.core.StorageUtils;
import app.util.StatusBarUtils;

public class JunkResultActivity extends BaseActivity {

    public ViewGroup rootView;
    public View descriptionView;
    public TextView subDescriptionText;
    public View targetJunkText;
    public View toDetailText;
    public TextView bottomButton;
    public ViewGroup bottomArea;
    public TextView junkSizeText;
    public TextView junkUnitText;
    public JunkItemRow systemJunkItem;
    public JunkItemRow appJunkItem;
    public JunkItemRow adJunkItem;

    /**
     * Measured in startEntranceAnimation after layout. startFadeOutAnimation reuses the bottom
     * height to slide the bottom area back down, and the two offsets set how far the description
     * texts rise while fading in.
     */
    public float bottomAreaHeight;
    public float descriptionOffset;
    public float subDescriptionOffset;

    // 待清理的垃圾大小
    public long cleanableSize;
    /**
     * Total shown by the large counter. Each row subtracts its size here when its count-down ends,
     * so later animations start from the reduced figure.
     */
    public long totalJunkSize;

    /**
     * isCleaning stops refreshJunkState from changing the button and cleanableSize mid-animation.
     * isResumed and pendingFinish let the fade-out defer leaving the page until onResume.
     */
    public boolean isCleaning;
    public boolean isResumed;
    public boolean pendingFinish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_result);
        // Reads the marked sizes into the rows and sets up the clean button, so the rows and
        // button must already be bound by initViews at this point.
        refreshJunkState();

        // Heights and positions are zero before the first layout pass, so the entrance animation
        // waits for it. The listener removes itself so the animation runs once.
        rootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rootView
                                .getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                        startEntranceAnimation();
                    }
                });

        Analytics.logEvent("JunkClean_ResultPage_Show");
    }

    public final void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white_primary));
        toolbar.setTitle(getString(R.string.clean));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        rootView = findViewById(R.id.root_view);
        descriptionView = findViewById(R.id.description_test);
        subDescriptionText = findViewById(R.id.sub_description_test);
        targetJunkText = findViewById(R.id.target_junk_text);
        toDetailText = findViewById(R.id.to_detail_text);
        bottomButton = findViewById(R.id.bottom_button);
        bottomArea = findViewById(R.id.bottom_area);
        junkSizeText = findViewById(R.id.junk_size);
        junkUnitText = findViewById(R.id.junk_unit);

        // The counter starts from the manager's full junk size, stored in the field that the clean
        // animations later count down.
        long totalJunkSize = JunkManager.getInstance().getJunkSize();
        this.totalJunkSize = totalJunkSize;
        FileSize junkSize = new FileSize(totalJunkSize);
        junkSizeText.setText(junkSize.number);
        junkUnitText.setText(junkSize.unit);

        // Used space on storage (total minus available), not junk size, feeds the sub-description
        // text.
        long sysSize = StorageUtils.getTotalSize()
                - StorageUtils.getAvailableSize();
        FileSize sysSizeObj = new FileSize(sysSize);
        subDescriptionText.setText(
                getString(R.string.suggest_clean_junks, sysSizeObj.text));
        // The colour depends on the junk size; startCleaning later reads it back as the start of
        // its colour fade.
        rootView.setBackgroundColor(JunkCleanHelper.getSizeColor(totalJunkSize));

        systemJunkItem = new JunkItemRow(findViewById(R.id.item_1), getString(R.string.system_junk),
                R.drawable.svg_bg_sys_junk);
        appJunkItem = new JunkItemRow(findViewById(R.id.item_2), getString(R.string.app_junk_cache_install),
                R.drawable.svg_bg_app_junk);
        adJunkItem = new JunkItemRow(findViewById(R.id.item_3), getString(R.string.path_rule_file_cache),
                R.drawable.svg_bg_ad_junk);
        toDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 0. onActivityResult ignores the code and closes this page whenever
                // the detail page returns RESULT_OK.
                startActivityForResult(
                        new Intent(JunkResultActivity.this, JunkDetailNewActivity.class), 0);
            }
        });
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Clean_DetailPage_BtnClean_Clicked");
                startCleaning();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result leaves the page open, and onResume then rereads the marked sizes.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * The button and detail link are disabled first, so a second press cannot start a second
     * clean. Rows then animate back to back: system at 0, app after the system duration, ad after
     * both.
     */
    public final void startCleaning() {
        isCleaning = true;
        bottomButton.setText(R.string.text_cleaning);
        bottomButton.setClickable(false);
        toDetailText.setClickable(false);

        JunkManager.getInstance().beginClean();

        JunkCleanPrefs.incrementCleanCount();

        long systemDuration = computeAnimDuration(systemJunkItem.getSize());
        long appDuration = computeAnimDuration(appJunkItem.getSize());
        long adDuration = computeAnimDuration(adJunkItem.getSize());
        // pending清理的垃圾剩余的大小
        final long pendingJunkSize = cleanableSize - systemJunkItem.getSize()
                - appJunkItem.getSize() - adJunkItem.getSize();
        long pendingDuration = computeAnimDuration(pendingJunkSize);
        systemJunkItem.animateClean(0);
        appJunkItem.animateClean(systemDuration);
        adJunkItem.animateClean(systemDuration + appDuration);
        // Zero or negative pending gives duration 0 and skips the extra count-down.
        if (pendingDuration > 0) {
            ValueAnimator pendingSizeAnim = ValueAnimator.ofFloat(1, 0);
            pendingSizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // By now totalJunkSize has lost every row's size, so the value slides down by
                    // pendingJunkSize. For example, a total of 150 MB with 100 MB pending shows
                    // 150 MB at fraction 1 and 50 MB at 0.
                    FileSize fileSize = new FileSize((long) (totalJunkSize
                            + pendingJunkSize * fraction - pendingJunkSize));
                    junkSizeText.setText(fileSize.number);
                    junkUnitText.setText(fileSize.unit);
                }
            });
            pendingSizeAnim.setDuration(pendingDuration);
            pendingSizeAnim.setStartDelay(
                    systemDuration +
                            appDuration +
                            adDuration);
            pendingSizeAnim.start();
        }

        // The background was set by setBackgroundColor, so it is a ColorDrawable, and its colour
        // is the start of the fade to the default colour.
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(),
                ((ColorDrawable) rootView.getBackground()).getColor(),
                JunkCleanHelper.DEFAULT_COLOR);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int color = (int) animation.getAnimatedValue();
                rootView.setBackgroundColor(color);
            }
        });
        colorAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startFadeOutAnimation();
            }
        });

        // The colour fade spans every count-down phase plus 600 ms. It therefore ends after the
        // last row's 300 ms icon fade and after the pending count-down, and its end starts the
        // fade-out.
        colorAnim.setDuration(systemDuration + appDuration + adDuration + pendingDuration
                + 300 + 300);
        colorAnim.start();
    }

    /**
     * Maps a byte count to a duration tier. For example, 150 MB (157,286,400 bytes) is at least
     * 100 MB but under 500 MB, so it takes 1200 ms. Zero or negative returns 0, so empty rows take
     * no time. The largest threshold, 1,073,741,824, still fits in int.
     */
    public final long computeAnimDuration(long sysSize) {
        if (sysSize <= 0) {
            return 0;
        } else if (sysSize < 1024 * 1024 * 100) {
            return 800;
        } else if (sysSize < 1024 * 1024 * 500) {
            return 1200;
        } else if (sysSize < 1024 * 1024 * 1024) {
            return 1600;
        } else {
            return 2000;
        }
    }

    /**
     * 入口动画
     */
    public final void startEntranceAnimation() {
        // Starting positions: the bottom area is pushed down by its own height, and the
        // description texts are lowered by twice their height and made invisible.
        bottomAreaHeight = bottomArea.getHeight();
        bottomArea.setTranslationY(bottomAreaHeight);

        descriptionOffset = descriptionView.getHeight() * 2;
        descriptionView.setTranslationY(descriptionOffset);
        descriptionView.setAlpha(0);

        subDescriptionOffset = subDescriptionText.getHeight() * 2;
        subDescriptionText.setTranslationY(subDescriptionOffset);
        subDescriptionText.setAlpha(0);
        View descriptionLayout = findViewById(R.id.junk_description_layout);
        // Distance from the size text's current Y (its Y inside the description layout plus that
        // layout's Y) to the target text's Y. The counter and unit both move by it.
        float offsetY = targetJunkText.getY() - (descriptionLayout.getY() + junkSizeText.getY());
        final ValueAnimator offsetYAnim = ValueAnimator.ofFloat(0, offsetY);
        offsetYAnim.setDuration(300);
        offsetYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float translationY = (float) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                junkSizeText.setTranslationY(translationY);
                junkUnitText.setTranslationY(translationY);
                // The bottom area slides up in step with the counter, reaching rest as the
                // fraction reaches 1.
                bottomArea.setTranslationY((1 - fraction) * bottomAreaHeight);
            }
        });

        final ValueAnimator descriptionFadeAnim = ValueAnimator.ofFloat(0, 1);
        descriptionFadeAnim.setDuration(100);
        // A 200 ms delay plus a 100 ms duration makes the fade end at 300 ms, together with the
        // slide.
        descriptionFadeAnim.setStartDelay(200);
        descriptionFadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                descriptionView.setAlpha(fraction);
                subDescriptionText.setAlpha(fraction);
                descriptionView.setTranslationY((1 - fraction) * descriptionOffset);
                subDescriptionText.setTranslationY((1 - fraction) * subDescriptionOffset);
            }
        });
        offsetYAnim.start();
        descriptionFadeAnim.start();
    }

    /**
     * Reverses the entrance over 100 ms: the texts fade out and the bottom area slides down by its
     * measured height.
     */
    public final void startFadeOutAnimation() {
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
        fadeAnim.setDuration(100);
        fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                descriptionView.setAlpha(1 - value);
                subDescriptionText.setAlpha(1 - value);
                junkUnitText.setAlpha(1 - value);
                junkSizeText.setAlpha(1 - value);
                bottomArea.setTranslationY(value * bottomAreaHeight);
            }
        });
        fadeAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the page is paused when the fade ends, leaving is deferred: onResume sees
                // pendingFinish and finishes then.
                if (isResumed) {
                    finishWithResult();
                } else {
                    pendingFinish = true;
                }
            }
        });
        fadeAnim.start();
    }

    /**
     * Marks the junk as done, then builds the subtitle from the size the prefs saved as last
     * cleaned, not from this page's counters, and closes this page.
     */
    public final void finishWithResult() {
        JunkCleanHelper.markJunkDone();

        long junkSize = JunkCleanPrefs.getLastCleanJunkSize();
        FileSize junkSizeObj = new FileSize(junkSize);
        PromoteAdHelper.startPromoteActivity(
                this,
                "JunkClean",
                getString(R.string.clean),
                getString(R.string.optimized),
                getString(R.string.junk_done_sub_desc, junkSizeObj.text)
        );
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A deferred finish leaves isResumed false, since the page closes instead of refreshing.
        if (pendingFinish) {
            finishWithResult();
        } else {
            isResumed = true;
            refreshJunkState();
        }
    }

    /**
     * Row sizes are always refreshed. During a clean the early return keeps cleanableSize and the
     * button fixed, since startCleaning already derived durations from them and set the cleaning
     * text.
     */
    public final void refreshJunkState() {
        JunkManager junkManager = JunkManager.getInstance();
        systemJunkItem.setSize(JunkCleanHelper.markedSize(junkManager.getSystemJunkList()));
        appJunkItem.setSize(JunkCleanHelper.markedSize(junkManager.getAppJunkList()));
        adJunkItem.setSize(JunkCleanHelper.markedSize(junkManager.getAdJunkList()));
        if (isCleaning) {
            return;
        }
        cleanableSize = junkManager.getCleanableSize();
        // Nothing cleanable: the button is disabled, with the disabled background and a zero-size
        // label.
        if (cleanableSize <= 0) {
            bottomButton.setBackgroundResource(R.drawable.shape_disable_button_backgound);
            bottomButton.setClickable(false);
            bottomButton.setText(getString(R.string.clean_junks, new FileSize(0).text));
        } else {
            bottomButton.setClickable(true);
            bottomButton.setBackgroundResource(R.drawable.button_custom_4dp);
            bottomButton.setText(getString(R.string.clean_junks, new FileSize(cleanableSize).text));
        }
    }

    /**
     * One category row: ring, icon, size text and check animation, holding the size that drives
     * its count-down.
     */
    public class JunkItemRow {

        public GreenRingView ringView;
        public AppCompatImageView icon;
        public TextView sizeText;
        public LottieAnimationView checkAnimation;

        public long size;

        public JunkItemRow(View root, String name, @DrawableRes int iconRes) {
            TextView title = root.findViewById(R.id.title);
            icon = root.findViewById(R.id.icon_image);
            sizeText = root.findViewById(R.id.junk_text);
            ringView = root.findViewById(R.id.ring_view);
            checkAnimation = root.findViewById(R.id.json_view);
            checkAnimation.setAnimation("lottie/junk_check_ani.json");
            title.setText(name);
            icon.setBackgroundResource(iconRes);
            // The ring stays hidden at zero progress until this row's count-down starts.
            ringView.setVisibility(View.INVISIBLE);
            ringView.setProgress(0);
        }

        public long getSize() {
            return size;
        }

        /**
         * Updates both the stored size and its text. refreshJunkState calls this on every resume,
         * even during a clean.
         */
        public void setSize(long size) {
            this.size = size;
            sizeText.setText(new FileSize(size).text);
        }

        /**
         * startDelay places this row after earlier rows, and 0 means no delay. The size count-down
         * runs first, then a 300 ms icon and text fade, then the check animation.
         */
        public void animateClean(long startDelay) {
            ValueAnimator sizeAnimator = ValueAnimator.ofFloat(1, 0);
            sizeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    ringView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Subtracting at the end keeps the counter right for the next row, which is
                    // scheduled to start as this one finishes.
                    totalJunkSize -= size;
                }
            });
            sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (float) animation.getAnimatedValue();
                    sizeText.setText(new FileSize((long) (size * factor)).text);
                    // The counter shows the total minus the part already removed. For example, a
                    // total of 500 MB, a size of 200 MB and a factor of 0.25 give 350 MB.
                    FileSize totalSize = new FileSize((long) (totalJunkSize + size * factor - size));
                    junkSizeText.setText(totalSize.number);
                    junkUnitText.setText(totalSize.unit);
                    // The ring fills from 0 to 1 as the factor falls from 1 to 0.
                    ringView.setProgress(1 - factor);
                }
            });
            // Uses the same computeAnimDuration that startCleaning used for the delays, which
            // keeps the rows in sequence.
            sizeAnimator.setDuration(computeAnimDuration(size));
            if (startDelay > 0) {
                sizeAnimator.setStartDelay(startDelay);
            }

            ValueAnimator iconAnimator = ValueAnimator.ofFloat(1, 0);
            iconAnimator.setDuration(300);
            iconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (float) animation.getAnimatedValue();
                    icon.setAlpha(alpha);
                    sizeText.setAlpha(alpha);
                }
            });

            iconAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    checkAnimation.playAnimation();
                }
            });

            AnimatorSet iconSetAnimator = new AnimatorSet();
            // The set starts the icon fade only after the count-down, including its start delay,
            // has ended.
            iconSetAnimator.play(iconAnimator).after(sizeAnimator);
            iconSetAnimator.start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the page, and the item is still passed to super.
            case android.R.id.home: {
                finish();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void applyToolbarColor() {
        // The view fields are bound here, so any code that reads them needs this call to have run
        // first.
        initViews();
        // Below KitKat the status bar is left as is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentAlpha(this, 44);
        // Padding by the status bar height keeps content below the transparent bar, and turning
        // off clipping lets drawing extend into that padding.
        rootView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        rootView.setClipToPadding(false);
    }
}
