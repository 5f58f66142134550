/*
 * Drives the memory boost screen, from a gauge of memory in use before cleaning, through an
 * animated clean of the listed apps, to a circular reveal of the result that opens a promotion
 * result page and closes. initData loads total memory and the app list from BoostManager before
 * initViews binds the views and posts the first shrink and slide-in animations. In the normal path
 * the circle's onCleanEnd callback calls startCleanAnimations and MemoryCleanManager.clean. When
 * opened with EXTRA_KEY_FROM_OTHER_MODULE, startScan builds the list first, and either its success
 * callback or a three-second fallback starts the clean, with dataLoaded letting only the first one
 * run. The circle's onCleanColor callback then runs startFinishAnimation, which is skipped unless
 * the started flag from onStart is set.
 */
package com.valravan.cn.ui.phonetest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.alasa.cn.R;
import com.valravan.cn.ui.accelerate.NormalBoostProvider;
import com.valravan.cn.ui.view.MemoryCleanCircle;
import com.valravan.cn.ui.view.SpinningCirclesView;
import com.telnevex.device.clean.memory.IRGAppMemory;

import app.cleaner.core.Analytics;
import app.cleaner.core.AppIconLoader;
import app.cleaner.core.BaseActivity;
import app.cleaner.core.CircularRevealFactory;
import app.cleaner.core.FileSize;
import app.cleaner.core.PromoteAdHelper;
import app.cleaner.core.StorageUtils;
import app.cleaner.core.SystemAppFilter;
import app.memory.BoostManager;
import app.memory.MemoryBoostConfig;
import app.memory.MemoryUtils;
import app.util.Logger;
import app.util.ScreenUtils;
import app.util.StatusBarUtils;
import app.prefs.PreferenceStore;
import app.memory.clean.MemoryCleanManager;

import java.util.ArrayList;
import java.util.List;

public class NormalBoostActivity extends BaseActivity {
	
	/**
	 * Root of the layout; applyToolbarColor pads it by the status bar height.
	 */
	private ViewGroup rootLayout;
	private Toolbar toolbar;
	private MemoryCleanCircle cleanCircle;

	private TextView sizeText;
	private TextView sizeUnitText;
	private TextView sizeLabelText;
	private TextView sizeDescText;
	private ViewGroup infoLayout;
	private ViewGroup cleanedAppsLayout;
	private TextView appsProgressText;
	private ViewGroup releaseInfoLayout;
	private ViewGroup releaseResultLayout;
	private TextView memorySizeText;
	private TextView memoryUnitText;
	private TextView memoryLabelText;
	private TextView resultSizeText;
	private TextView resultUnitText;
	private TextView resultLabelText;
	private SpinningCirclesView spinningCircles;

	/**
	 * Slides the gauge and info views from translateDistance down to their resting place; see
	 * startTranslateAnimation.
	 */
	private ValueAnimator translateAnimator;
	private float mainCircleCenterY;
	/**
	 * Vertical offset the views start from. The rotation pivot in startCleanAnimations reuses it,
	 * so it stays 0 unless the slide-in has run.
	 */
	private float translateDistance;

	/**
	 * These two animators take turns on one shared ImageView. This one shows apps at even indices,
	 * and iconAnimatorOdd shows apps at odd indices.
	 */
	private ValueAnimator iconAnimatorEven;
	private ValueAnimator iconAnimatorOdd;

	private List<IRGAppMemory> apps = new ArrayList<>();
	private ValueAnimator appsCountAnimator;

	private ValueAnimator countAnimator;
	/**
	 * Set by whichever of the scan's onSucceeded or the three-second fallback in onCreate runs
	 * first, so the clean starts only once.
	 */
	private boolean dataLoaded;

	private int cleanColor;

	private AnimatorSet finishAnimatorSet;

	/**
	 * True between onStart and onStop. startFinishAnimation and its end listener check it.
	 */
	private boolean started;
	/**
	 * Set when the finish animation ends, so onResume can open the result page.
	 */
	private boolean finishRequested;
	private long totalMemory;
	private Handler handler = new Handler();

	/**
	 * Must run after initData, because it reads totalMemory and apps. It sets up two toolbars and
	 * the gauge colors, and it wires the circle callbacks that drive the rest of the screen.
	 */
	private void initViews() {
		rootLayout = findViewById(R.id.activity_memory_rootview);
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_primary));
		toolbar.setTitle(getString(R.string.memory_name));
		// Starts invisible. The slide-in fades it in, or the posted runnable shows it at once for
		// the other-module path.
		toolbar.setAlpha(0);
		VectorDrawableCompat backArrow = VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_black, null);
		backArrow.setColorFilter(getResources().getColor(R.color.black_primary), PorterDuff.Mode.SRC_ATOP);
		toolbar.setNavigationIcon(backArrow);

		Toolbar releaseToolbar = findViewById(R.id.activity_memory_toolbar2);
		releaseToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white_primary));
		releaseToolbar.setTitle(getString(R.string.memory_name));
		// The copy is mutated so that the white color filter does not also tint the black arrow on
		// the first toolbar, which shares the same constant state.
		Drawable drawable = backArrow.getConstantState().newDrawable().mutate();
		drawable.setColorFilter(getResources().getColor(R.color.white_primary), PorterDuff.Mode.SRC_ATOP);
		releaseToolbar.setNavigationIcon(drawable);

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The before percent is a fraction from 0 to 1; the level color lookup takes it on a 0 to
		// 100 scale.
		float percent = BoostManager.getInstance().getBeforePercent() * 100;
		int startColor = MemoryBoostConfig.getLevelColor(percent);

		cleanCircle = findViewById(R.id.activity_memory_circle);
		cleanCircle.setStartPercent(BoostManager.getInstance().getBeforePercent());
		cleanCircle.setOuterColor(startColor);
		cleanCircle.setInnerColor(startColor);
		cleanCircle.setCleanAnimationListener(new MemoryCleanCircle.CleanAnimationListener() {
			@Override
			public void onCleanStart() {
			}

			@Override
			public void onCleanColor(int color) {
				// cleanColor receives the color reported here. The finish animation later uses
				// it as the reveal background.
				cleanColor = color;
				startFinishAnimation();
			}

			// Only the normal path starts cleaning here. The other-module path waits for the scan
			// or the fallback in onCreate.
			@Override
			public void onCleanEnd() {
				if (!fromOtherModule) {
					startCleanAnimations();
					MemoryCleanManager.getInstance().clean(apps, boostListener);
				}
			}
		});
		sizeText = findViewById(R.id.activity_memory_tvSize);
		sizeUnitText = findViewById(R.id.activity_memory_tvSizeUnit);
		sizeLabelText = findViewById(R.id.activity_memory_tvLabel);
		sizeDescText = findViewById(R.id.activity_memory_tvSizeDesc);

		// Shows used versus total memory before cleaning, built from two formatted FileSize
		// values.
		FileSize beforeSize = new FileSize(NormalBoostProvider.getMemorySizeBeforeClean());
		FileSize totalSize = new FileSize(totalMemory);
		sizeDescText.setText(beforeSize.number + " " + beforeSize.unit + "/" + totalSize.number + " " + totalSize.unit);

		infoLayout = findViewById(R.id.activity_memory_vgInfo);
		cleanedAppsLayout = findViewById(R.id.activity_memory_vgCleanedApps);
		cleanedAppsLayout.setAlpha(0);
		appsProgressText = findViewById(R.id.activity_memory_tvAppsProgress);
		// Starts at 0 of the app count; appsCountAnimator advances it during the clean.
		appsProgressText.setText("0/" + apps.size());

		releaseInfoLayout = findViewById(R.id.activity_memory_vgInfoRelease);
		releaseResultLayout = findViewById(R.id.activity_memory_vgInfoRelease2);
		memorySizeText = findViewById(R.id.activity_memory_tvMemorySize);
		memoryUnitText = findViewById(R.id.activity_memory_tvMemoryUnit);
		memoryLabelText = findViewById(R.id.activity_memory_tvMemoryLabel);
		resultSizeText = findViewById(R.id.activity_memory_tvMemorySize2);
		resultUnitText = findViewById(R.id.activity_memory_tvMemoryUnit2);
		resultLabelText = findViewById(R.id.activity_memory_tvMemoryLabel2);

		spinningCircles = findViewById(R.id.activity_memory_spinCircles);

		// Posting defers the work until the view has been laid out, so cleanCircle's height and
		// top are known when the slide distance is computed.
		rootLayout.post(new Runnable() {
			@Override
			public void run() {
				cleanCircle.startShrinkAnimation();
				// The same intent extra that sets fromOtherModule is read here. On that path the
				// toolbar is shown immediately and nothing slides.
				if(NormalBoostActivity.this.getIntent().getBooleanExtra("EXTRA_KEY_FROM_OTHER_MODULE",false)){
					toolbar.setVisibility(View.VISIBLE);
					toolbar.setAlpha(1);
				}else {
					startTranslateAnimation();
				}
			}
		});
	}

	/**
	 * Moves the circle and its text from where the caller's circle sat (mainCircleCenterY plus tab
	 * and toolbar heights) up to this layout's position, over one second.
	 */
	private void startTranslateAnimation() {
		// Offset from the circle's laid-out center to the caller's circle center. The animator
		// runs from this value down to 0.
		translateDistance = ScreenUtils.getDimensionSize(R.dimen.height_tab_layout_with_icon)
				+ ScreenUtils.getDimensionSize(R.dimen.height_toolbar)
				+ mainCircleCenterY
				- cleanCircle.getHeight() / 2
				- cleanCircle.getTop();
		translateAnimator = ValueAnimator.ofFloat(translateDistance, 0);
		translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float factor = animation.getAnimatedFraction();
				float y = (Float) animation.getAnimatedValue();
				// The cleaned-apps row moves only half the distance and fades in with the slide,
				// and only when there are apps to show.
				if (!apps.isEmpty()) {
					cleanedAppsLayout.setTranslationY(y / 2);
					cleanedAppsLayout.setAlpha(factor);
				}
				infoLayout.setTranslationY(y);
				memorySizeText.setTranslationY(y);
				memoryUnitText.setTranslationY(y);
				memoryLabelText.setTranslationY(y);
				releaseResultLayout.setTranslationY(y);
				cleanCircle.setTranslationY(y);
				spinningCircles.setTranslationY(y);
			}
		});
		translateAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// The 500 ms delay plus 500 ms fade ends together with the 1000 ms slide.
				toolbar.animate().alpha(1).setDuration(500).setStartDelay(500).start();
			}
		});
		translateAnimator.setDuration(1000).start();
	}

	/**
	 * Used on the other-module path, where no slide-in ran to fade the row in. With an empty list
	 * the row stays at alpha 0.
	 */
	private void fadeInCleanedApps() {
		if (apps.isEmpty()) {
			return;
		}
		ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (Float) animation.getAnimatedValue();
				cleanedAppsLayout.setAlpha(alpha);
			}
		});
		anim.setDuration(175);
		anim.start();
	}

	/**
	 * Starts every cleaning animation against one shared duration. countAnimator updates the gauge
	 * text and starts the circle's clean. Two alternating icon animators flash app icons,
	 * appsCountAnimator advances the "n/total" counter, and the spinning circles rotate.
	 */
	private void startCleanAnimations() {
		final ImageView icon = findViewById(R.id.activity_memory_ivIcon);

		// 1800 ms for five apps or fewer, 3000 ms otherwise.
		final long duration = apps.size() <= 5 ? 10 * 18 * 10 : 10 * 3 * 10 * 10;

		cleanCircle.setCleanColors(MemoryBoostConfig.getCleanColors(BoostManager.getInstance().getBeforePercent() * 100));

		// When BoostManager reports zero available memory, the gauge counts apps instead of
		// showing a percent and size.
		if (BoostManager.getInstance().getAvailableMemory() == 0) {
			countAnimator = ValueAnimator.ofInt(1, apps.size());
			countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					int val = (Integer) animation.getAnimatedValue();
					sizeText.setText(String.valueOf(val));
					sizeUnitText.setVisibility(View.GONE);

					sizeLabelText.setText(getString(R.string.external_battery_rocket_style_over_consumed_title));
					sizeDescText.setText(R.string.app_boost_freed_up);
					spinningCircles.setColor(cleanCircle.getCurrentColor());
				}
			});
		} else {

			// Animates the fraction from the before value to the released value. For example, 0.62
			// with 4 GB total shows "62" and about 2.48 GB in the description.
			countAnimator = ValueAnimator.ofFloat(BoostManager.getInstance().getBeforePercent(), BoostManager.getInstance().getReleasedPercent());
			countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				// Formatted once per listener, from totalMemory, and reused on every frame as the
				// right side of the description.
				private FileSize released = new FileSize(totalMemory);
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float val = (Float) animation.getAnimatedValue();
					sizeText.setText(String.valueOf(Math.round((val * 100))));
					sizeUnitText.setVisibility(View.VISIBLE);
					long bytes = (long) (val * totalMemory);
					FileSize fs = new FileSize(bytes);
					sizeDescText.setText(fs.text + "/" + released.text);
					spinningCircles.setColor(cleanCircle.getCurrentColor());
				}
			});
		}

		// The circle's clean starts when the count starts, with speed 17 for five apps or fewer
		// and 34 otherwise.
		countAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				int cleanSpeed;
				if (apps.size() <= 5) {
					cleanSpeed = 17;
				} else {
					cleanSpeed = 34;
				}
				cleanCircle.startCleanAnimation(cleanSpeed);
			}
		});
		countAnimator.setDuration(duration);

		// At most eight icons flash. Each one gets a slot of duration / (iconCount + 1).
		final int iconCount = Math.min(apps.size(), 8);
		// The values 0 to 1 to 0 make each icon fade and grow in, then fade and shrink out within
		// its slot.
		iconAnimatorEven = ValueAnimator.ofFloat(0.0f, 1.0f, 0.0f);
		iconAnimatorEven.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animateIconFrame(animation, icon);
			}
		});
		iconAnimatorEven.addListener(new AnimatorListenerAdapter() {
			private int index;

			@Override
			public void onAnimationStart(Animator animation) {
				// Each run of this animator shows the next even index: 0, 2, 4 and so on. A failed
				// lookup or load is ignored and leaves the previous icon.
				int appIndex = index * 2;
				try {
					final String packageName = apps.get(appIndex).getPackageName();
					AppIconLoader.createIconRequest(NormalBoostActivity.this).load(packageName).into(icon);
				} catch (Exception ignored) {
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				++index;
				// Runs (iconCount + 1) / 2 times, restarting after one slot's delay. With five
				// icons and a 1800 ms duration, each slot is 300 ms and the even runs show apps 0,
				// 2 and 4 at 0, 600 and 1200 ms.
				if (index < (iconCount + 1) / 2) {
					iconAnimatorEven.setStartDelay(duration / (iconCount + 1));
					iconAnimatorEven.start();
				}
			}
		});
		// iconCount + 1 is never 0, so this division is defined even with no apps.
		iconAnimatorEven.setDuration(duration / (iconCount + 1));
		// Odd indices 1, 3 and so on fill the gaps between even runs, so the two animators
		// alternate on the single icon view.
		iconAnimatorOdd = ValueAnimator.ofFloat(0.0f, 1.0f, 0.0f);
		iconAnimatorOdd.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animateIconFrame(animation, icon);
			}
		});
		iconAnimatorOdd.addListener(new AnimatorListenerAdapter() {
			private int index;

			@Override
			public void onAnimationStart(Animator animation) {
				int appIndex = index * 2 + 1;
				try {
					final String packageName = apps.get(appIndex).getPackageName();
					AppIconLoader.createIconRequest(NormalBoostActivity.this).load(packageName).into(icon);
				} catch (Exception ignored) {
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				++index;
				// Runs iconCount / 2 times. With five icons it shows apps 1 and 3 at 300 and 900
				// ms.
				if (index < iconCount / 2) {
					iconAnimatorOdd.setStartDelay(duration / (iconCount + 1));
					iconAnimatorOdd.start();
				}
			}
		});
		// The first odd run waits one slot, so it falls between the first two even runs.
		iconAnimatorOdd.setStartDelay(duration / (iconCount + 1));
		iconAnimatorOdd.setDuration(duration / (iconCount + 1));

		appsCountAnimator = ValueAnimator.ofInt(1, apps.size());
		appsCountAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// After the counter reaches the total, the cleaned-apps row fades out over one
				// icon slot.
				cleanedAppsLayout.animate().alpha(0).setDuration(duration / (iconCount + 1)).start();
			}
		});
		appsCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int count = (Integer) animation.getAnimatedValue();
				appsProgressText.setText(count + "/" + apps.size());
			}
		});
		appsCountAnimator.setDuration(duration);

		// With no apps no icon animator starts, and the odd one needs at least two icons.
		if (iconCount > 0) {
			iconAnimatorEven.start();
			if (iconCount > 1) {
				iconAnimatorOdd.start();
			}
		}
		// Two full turns. The pivot is the view's center, shifted down by translateDistance.
		RotateAnimation rotateAnim = new RotateAnimation(0, 360 * 2,
				spinningCircles.getWidth() / 2,
				spinningCircles.getHeight() / 2 + translateDistance);
		rotateAnim.setDuration(duration);
		// The counter runs only when there is at least one app. countAnimator and the circles
		// start regardless.
		if (iconCount > 0) {
			appsCountAnimator.start();
		}
		countAnimator.start();
		spinningCircles.startAnimators(duration);
		spinningCircles.startAnimation(rotateAnim);
	}

	/**
	 * Shared frame update for both icon animators. The icon slides left across the info layout's
	 * width as the fraction goes from 0 to 1. Alpha follows the 0 to 1 to 0 value, and scale
	 * follows it from 1 up to 1.5 at the peak.
	 */
	private void animateIconFrame(ValueAnimator animation, ImageView icon) {
		float factor = animation.getAnimatedFraction();
		float alpha = (Float) animation.getAnimatedValue();
		icon.setTranslationX(icon.getWidth() - infoLayout.getWidth() * factor);
		icon.setAlpha(alpha);
		float scale = 1 + alpha / 2;
		icon.setScaleX(scale);
		icon.setScaleY(scale);
	}

	/**
	 * Receives the result of MemoryCleanManager.clean from every path that starts a clean. Only
	 * success and failure code 3 change any state.
	 */
	private MemoryCleanManager.CleanProgressListener boostListener = new MemoryCleanManager.CleanProgressListener() {
		@Override
		public void onStarted() {

		}

		@Override
		public void onProgress(int progress, int total, IRGAppMemory app) {

		}

		@Override
		public void onSucceeded(List<IRGAppMemory> failedApps, long memorySize) {
			// Marks this session as having a real clean and records its time, the freed size and
			// the released percent, scaled to 0 to 100.
			NormalBoostProvider.setMemoryCleanValidInCurrentSession(true);
			NormalBoostProvider.setRealCleanInCurrentSession(true);
			NormalBoostProvider.setRealCleanTime();
			NormalBoostProvider.setLastCleanedSize(memorySize);
			NormalBoostProvider.setRealCleanResultPercent((int) (BoostManager.getInstance().getReleasedPercent() * 100));
			// Current used percent, taken from BoostManager's total memory and the system's
			// available memory.
			int currentMemoryUsedPercent = Math.round((BoostManager.getInstance().getTotalMemory() -
					MemoryUtils.getAvailMemory()) * 100f / BoostManager.getInstance().getTotalMemory());
			PreferenceStore privatePrefs = PreferenceStore.create(NormalBoostActivity.this, "optimizer_main_page_memory_ui");
			// Used percent before cleaning, on the same 0 to 100 scale.
			int sizeBeforeClean = Math.round(NormalBoostProvider.getMemorySizeBeforeClean() * 100f / BoostManager.getInstance().getTotalMemory());
			// When usage was at or above SAFE_PERCENT before cleaning, a current value still above
			// it is replaced by SAFE_PERCENT minus a random 1 to 5.
			if (MemoryBoostConfig.SAFE_PERCENT <= sizeBeforeClean) {
				if (MemoryBoostConfig.SAFE_PERCENT < currentMemoryUsedPercent) {
					currentMemoryUsedPercent = MemoryBoostConfig.SAFE_PERCENT - ((int) (Math.random() * 5) + 1 );
				}
			} else if (currentMemoryUsedPercent >= sizeBeforeClean * 0.9f) {
				currentMemoryUsedPercent = (int) (sizeBeforeClean * 0.9f);
			}

			// The value is stored for the main page and sent in a broadcast limited to this app's
			// own package.
			privatePrefs.putIntInterProcess("PREF_KEY_MAIN_PAGE_MEMORY_PERCENT", currentMemoryUsedPercent);

			Intent intent = new Intent("notification_toggle.ACTION_BOOST_DONE");
			intent.putExtra("EXTRA_BOOST_SCAN_PERCENT", currentMemoryUsedPercent);
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}

		@Override
		public void onFailed(int errorCode, String hintText) {
			// Only error code 3 marks the session as cleaned. Other failures leave the session
			// flags unchanged.
			if (errorCode == 3) {
				NormalBoostProvider.setMemoryCleanValidInCurrentSession(true);
				NormalBoostProvider.setRealCleanInCurrentSession(true);
				NormalBoostProvider.setRealCleanTime();
			}
		}
	};

	private boolean fromOtherModule;//从其他模块开启

	/**
	 * Runs before initViews. It records total memory, stores BoostManager's released percent as
	 * the cleaned result, and copies BoostManager's app list into apps.
	 */
	private void initData() {
		totalMemory = MemoryUtils.getTotalMemory();
		BoostManager.getInstance().saveCleanedResult(BoostManager.getInstance().getReleasedPercent());
		// Center Y of the caller's circle, used as the start of the slide-in. It defaults to 0
		// when the extra is absent.
		mainCircleCenterY = getIntent().getIntExtra("EXTRA_MAIN_CIRCLE_CENTER_Y", 0);
		apps.clear();
		apps.addAll(BoostManager.getInstance().getAppMemories());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews, because the circle's onCleanEnd callback checks it.
		fromOtherModule = getIntent().getBooleanExtra("EXTRA_KEY_FROM_OTHER_MODULE",false);
		PromoteAdHelper.preLoadDonePageAd("MemoryBoost");
		// Counts each opening of this screen.
		NormalBoostProvider.setRealCleanCount(NormalBoostProvider.getRealCleanCount() + 1);
		setContentView(R.layout.activity_memory);
		initData();
		initViews();
		// On this path the list is rebuilt by a fresh scan. The posted runnable is a fallback that
		// starts cleaning with whatever list BoostManager holds if the scan has not succeeded
		// within three seconds.
		if(fromOtherModule){
			startScan();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// If the scan already succeeded, the fallback does nothing. Setting dataLoaded
					// below in turn stops a later scan success from cleaning again.
					if (dataLoaded) {
						return;
					}
					dataLoaded = true;

					apps.clear();
					apps.addAll(BoostManager.getInstance().getAppMemories());


					fadeInCleanedApps();
					startCleanAnimations();
					MemoryCleanManager.getInstance().clean(apps, boostListener);
					BoostManager.getInstance().saveCleanedResult(BoostManager.getInstance().getReleasedPercent());
				}
			},3000);
		}
		if (TextUtils.equals(getIntent().getAction(), "ACTION_ENTER_FROM_SHORTCUT")) {
			Analytics.logEventWithParam("Shortcut_Click", "Type", "Boost");
		}
	}

	@Override
	public void onDestroy() {
		// Drops the pending three-second fallback so it cannot run after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's up arrow behaves like the back button.
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called from the circle's onCleanColor callback. It plays three animations together: a 1400
	 * ms circular reveal of the result layout from the circle's center, a 350 ms fade-out of the
	 * old values, and a fade-in of the result values that starts halfway through that fade-out.
	 */
	private void startFinishAnimation() {
		// Skipped while the activity is stopped.
		if (!started) {
			return;
		}
		// The reveal is centered horizontally at half the screen width, at the circle's current
		// vertical center, with a radius from 0 up to the layout's height.
		int finishRadius = StorageUtils.getScreenWidth() / 2;
		float y = cleanCircle.getY() + cleanCircle.getHeight() / 2;
		Animator anim = CircularRevealFactory.createCircularReveal(releaseInfoLayout, finishRadius, (int) y, 0, releaseInfoLayout.getHeight(), 2);
		anim.setDuration(1400);
		anim.setInterpolator(new CosineEaseInterpolator(0.25f, 0.25f, 0.188f));

		ValueAnimator buttonsFadeOut = ValueAnimator.ofFloat(0, 1);
		buttonsFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final int scaleGrowthPercent = 30;
				float factor = animation.getAnimatedFraction();
				// Scale grows from 1 to 1.3 while alpha falls from 1 to 0. At the halfway point
				// the scale is 1.15 and the alpha is 0.5.
				float scale = 1 + scaleGrowthPercent * factor / 100;
				memorySizeText.setScaleX(scale);
				memorySizeText.setScaleY(scale);
				memorySizeText.setAlpha(1 - factor);
				memoryUnitText.setScaleX(scale);
				memoryUnitText.setScaleY(scale);
				memoryUnitText.setAlpha(1 - factor);
				memoryLabelText.setScaleX(scale);
				memoryLabelText.setScaleY(scale);
				memoryLabelText.setAlpha(1 - factor);

				infoLayout.setScaleX(scale);
				infoLayout.setScaleY(scale);
				infoLayout.setAlpha(1 - factor);
			}
		});
		buttonsFadeOut.setDuration(350);
		ValueAnimator valueFadeIn = ValueAnimator.ofFloat(0, 1);
		valueFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				final int scaleGrowthPercent = 30;
				float factor = animation.getAnimatedFraction();
				// This is the reverse: scale shrinks from 1.3 to 1 while alpha rises from 0 to 1.
				float scale = 1 + (scaleGrowthPercent * (1 - factor)) / 100;
				resultSizeText.setAlpha(factor);
				resultUnitText.setAlpha(factor);
				resultLabelText.setAlpha(factor);
				releaseResultLayout.setScaleX(scale);
				releaseResultLayout.setScaleY(scale);
			}
		});
		// Starts 175 ms in, so the new values overlap the second half of the fade-out.
		valueFadeIn.setDuration(buttonsFadeOut.getDuration()).setStartDelay(buttonsFadeOut.getDuration() / 2);

		finishAnimatorSet = new AnimatorSet();
		finishAnimatorSet.playTogether(anim, buttonsFadeOut, valueFadeIn);
		finishAnimatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Fills the revealed layout with the color that onCleanColor stored before calling
				// this method.
				releaseInfoLayout.setBackgroundColor(cleanColor);
				memorySizeText.setText(sizeText.getText().toString());
				releaseInfoLayout.setVisibility(View.VISIBLE);

				memorySizeText.setText(String.valueOf((int) (BoostManager.getInstance().getReleasedPercent() * 100)));
				// As in the gauge, zero available memory shows the number of apps instead of a
				// freed size.
				if (BoostManager.getInstance().getAvailableMemory() == 0) {
					resultSizeText.setText(String.valueOf(apps.size()));
					resultUnitText.setText(getString(R.string.external_battery_rocket_style_over_consumed_title));
					resultLabelText.setText(getString(R.string.app_boost_freed_up));
				} else {
					FileSize fileSize = new FileSize(BoostManager.getInstance().getAvailableMemory());
					resultSizeText.setText(fileSize.number);
					resultUnitText.setText(fileSize.unit);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Does nothing if the activity is already finishing, for example after onStop.
				if (isFinishing()) {
					return;
				}
				// Recorded before the started check, so onResume can open the result page if the
				// activity was not started at this point.
				finishRequested = true;
				if (started) {
					Analytics.logEvent("BoostScanPage_Disappeared_DonePage");
					String title;
					String msg;
					if (BoostManager.getInstance().getAvailableMemory() == 0) {
						title = getString(R.string.memory_optimized);
						msg = getString(R.string.boost_invalid_done);
					} else {
						title = getString(R.string.memory_optimized);
						msg = resultSizeText.getText().toString() + resultUnitText.getText().toString()
								+ getString(R.string.memory_memory_freeable);
					}
					// The text of the result views, filled in at animation start, becomes the
					// result message. The activity then closes with no transition animation.
					showMemoryResult(title, msg);
					finish();
					overridePendingTransition(R.anim.none, R.anim.none);
				}
			}
		});
		finishAnimatorSet.start();
	}

	private void showMemoryResult(String title, String msg) {
		PromoteAdHelper.startPromoteActivity(NormalBoostActivity.this, "MemoryBoost", getString(R.string.memory_name), title, msg);
	}

	/**
	 * Repeats the finish hand-off from the animation's end listener when finishRequested is set,
	 * building the same title and message.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (finishRequested) {
			String title;
			String msg;
			if (BoostManager.getInstance().getAvailableMemory() == 0) {
				title = getString(R.string.memory_optimized);
				msg = getString(R.string.boost_invalid_done);
			} else {
				title = getString(R.string.memory_optimized);
				msg = resultSizeText.getText().toString() + resultUnitText.getText().toString()
						+ getString(R.string.memory_memory_freeable);
			}
			showMemoryResult(title, msg);
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen blocks later finish animations and also closes the activity.
		started = false;
		finish();
	}

	/**
	 * Used only on the other-module path. It resets the available-memory total and records used
	 * memory before cleaning. It then scans non-system apps, summing each reported app's size into
	 * BoostManager's available memory.
	 */
	private void startScan() {
		BoostManager.getInstance().setAvailableMemory(0L);
		NormalBoostProvider.setMemorySizeBeforeClean(BoostManager.getInstance().getTotalMemory() - MemoryUtils.getAvailMemory());
		final List<IRGAppMemory> appMemories = new ArrayList<>();
		// Registers a new empty list with BoostManager. onProgress below adds each reported app to
		// this same list.
		BoostManager.getInstance().setAppMemories(appMemories);
		MemoryCleanManager.getInstance().setFilter(SystemAppFilter.buildFilter(false));
		MemoryCleanManager.getInstance().scan(new MemoryCleanManager.CleanProgressListener() {
			@Override
			public void onStarted() {
				// Clears BoostManager's cached memory state, using the scan start time.
				BoostManager.getInstance().clearCachedMemory(System.currentTimeMillis());
			}

			@Override
			public void onProgress(int progress, int total, IRGAppMemory app) {
				appMemories.add(app);
				BoostManager.getInstance().setAvailableMemory(BoostManager.getInstance().getAvailableMemory() + app.getSize());
			}

			@Override
			public void onSucceeded(List<IRGAppMemory> failedApps, long size) {
				Logger.logDebug("onSucceeded");
				// The three-second fallback may already have started the clean; in that case this
				// result is ignored.
				if(dataLoaded) {
					return;
				}
				Logger.logDebug("onSucceeded1");
				dataLoaded = true;
				// The list passed to onSucceeded becomes both BoostManager's app list and this
				// screen's list, and then the clean starts.
				BoostManager.getInstance().setAppMemories(failedApps);
				apps.clear();
				apps.addAll(failedApps);
				fadeInCleanedApps();
				startCleanAnimations();
				MemoryCleanManager.getInstance().clean(apps, boostListener);
				BoostManager.getInstance().saveCleanedResult(BoostManager.getInstance().getReleasedPercent());
			}

			@Override
			public void onFailed(int errorCode, String hintText) {
			}
		});
	}

	/**
	 * Rebinds the views through initViews, and from KitKat on draws under a translucent status
	 * bar.
	 */
	@Override
	public void applyToolbarColor() {
		initViews();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			return;

		StatusBarUtils.setTransparentStatusBar(this);
		StatusBarUtils.setTranslucentAlpha(this, 44);
		// The root and the result layout are padded by the status bar height. The reveal layout
		// gets a matching negative top margin, so it extends under the status bar.
		rootLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
		rootLayout.setClipToPadding(false);
		ViewGroup revealLayout = findViewById(R.id.activity_memory_reveal_layout);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) revealLayout.getLayoutParams();
		params.setMargins(0, -StatusBarUtils.getStatusBarHeight(this), 0, 0);
		releaseInfoLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
	}

	// Eases in up to the amplitude, holds it, then eases out towards 1.
	public class CosineEaseInterpolator implements Interpolator {
		/**
		 * Fraction of the input spent rising from 0 to amplitude.
		 */
		public float easeInFraction;
		/**
		 * Fraction of the input at the end spent rising from amplitude to 1.
		 */
		public float easeOutFraction;
		/**
		 * Output value held between the two ease phases.
		 */
		public float amplitude;

		public CosineEaseInterpolator(float easeInFraction, float easeOutFraction, float amplitude) {
			this.easeInFraction = easeInFraction;
			this.easeOutFraction = easeOutFraction;
			this.amplitude = amplitude;
		}

		/**
		 * With (0.25, 0.25, 0.188), input 0 gives 0, 0.125 gives about 0.094, 0.25 to 0.75 gives
		 * 0.188, 0.875 gives about 0.594, and 1 gives 1.
		 */
		@Override
		public float getInterpolation(float time) {
			float val;
			if (time < easeInFraction) {
				// Maps the ease-in input onto t from 1 to 2, so the cosine goes from -1 to 1 and
				// the output goes from 0 to amplitude.
				float t = (1 / easeInFraction) * time + 1;
				val = amplitude * (1 + (float) Math.cos(Math.PI * t)) / 2;
			} else if (time < 1 - easeOutFraction) {
				val = amplitude;
			} else {
				// Maps the last easeOutFraction of the input onto t from 1 to 2 again. This eases
				// from amplitude up to exactly 1 at time 1.
				float t = (1 / easeOutFraction) * (time - 1) + 2;
				val = (1 - amplitude) * (1 + (float) Math.cos(Math.PI * t)) / 2 + amplitude;
			}
			return (val);
		}
	}
}
