/*
 * Shows the junk found by JunkManager as an expandable FlexibleAdapter list of groups, category
 * items and child items, with a clean button that shows the total junk size. buildJunkItems turns
 * JunkManager's four lists into that tree, and each item's removal callback drops its wrapper from
 * the list it came from. A data observer on the adapter refreshes the button from JunkManager's
 * total after each change. startClean locks input, starts the clean and slides the rows out, then
 * after 1200 ms shows the result screen. If the activity is paused at that moment, the resumed and
 * cleanPending flags defer the result screen to the next onResume.
 */
package com.valravan.cn.ui.accelerate;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.alasa.cn.R;

import app.cleaner.core.Analytics;
import app.cleaner.core.BaseActivity;
import app.cleaner.core.DensityUtil;
import app.cleaner.core.FileSize;
import app.cleaner.core.JunkCallback;
import app.cleaner.core.JunkCategoryGroup;
import app.cleaner.core.JunkCategoryItem;
import app.cleaner.core.JunkChildItem;
import app.cleaner.core.JunkCleanHelper;
import app.cleaner.core.JunkCleanPrefs;
import app.cleaner.core.JunkManager;
import app.cleaner.core.PromoteAdHelper;
import app.util.StatusBarUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

public class JunkDetailNewActivity extends BaseActivity {
    /**
     * True until the first click that clears a check box in this process, which shows a hint once.
     */
    public static boolean firstCheckBoxClick = true;

    /**
     * Reads the static flag, so its value is shared by every instance of this activity in the
     * process.
     */
    public static boolean isFirstCheckBoxClick() {
        return firstCheckBoxClick;
    }

    public static void setFirstCheckBoxClick(boolean first) {
        firstCheckBoxClick = first;
    }

    /**
     * Built in onCreate from buildJunkItems; onDestroy unregisters dataObserver from it.
     */
    public FlexibleAdapter<AbstractFlexibleItem> adapter;
    /**
     * Held in a field so onDestroy can unregister the same instance it registered.
     */
    public RecyclerView.AdapterDataObserver dataObserver;
    /**
     * Bound in initToolbar and made untouchable once a clean starts.
     */
    public TouchableRecycleView recyclerView;
    public TextView cleanButton;
    public ViewGroup rootView;
    /**
     * Set by the first touch on the list; after that, forward-scroll animation stays off for the
     * life of the activity.
     */
    public boolean userTouched;

    /**
     * Null entries are skipped in every source list. Installed app junk is grouped by package name
     * into cache items, uninstalled app junk becomes residual items, and ad and memory junk each
     * become one item per wrapper. Groups with no sub items are left out, and the rest are
     * returned in the order app, system, ad, residual, memory.
     */
    public final List<AbstractFlexibleItem> buildJunkItems() {
        List<AbstractFlexibleItem> junkItems = new ArrayList<>();

        JunkCategoryGroup systemJunkGroup = new JunkCategoryGroup("CATEGORY_SYSTEM_JUNK");
        JunkCategoryItem systemJunkItem = new JunkCategoryItem(this, "CATEGORY_SYSTEM_JUNK");
        JunkCategoryItem apkJunkItem = new JunkCategoryItem(this, "CATEGORY_APK_JUNK");
        JunkCategoryGroup appJunkGroup = new JunkCategoryGroup("CATEGORY_APP_JUNK");
        JunkCategoryGroup adJunkGroup = new JunkCategoryGroup("CATEGORY_AD_JUNK");
        JunkCategoryGroup memoryJunkGroup = new JunkCategoryGroup("CATEGORY_MEMORY_JUNK");
        JunkCategoryGroup residualJunkGroup = new JunkCategoryGroup("CATEGORY_RESIDUAL_JUNK");

        final List<JunkWrapper> systemJunkList = JunkManager.getInstance().getSystemJunkList();
        for (final JunkWrapper junk : systemJunkList) {
            if (junk == null) {
                continue;
            }
            JunkChildItem junkChild = new JunkChildItem(this, junk);
            // The callback captures the list returned by getSystemJunkList, so removing this child
            // drops its wrapper from that same list object.
            junkChild.setCallback(new JunkCallback() {
                @Override
                public void onJunkRemoved(JunkWrapper junk) {
                    systemJunkList.remove(junk);
                }
            });
            systemJunkItem.addChild(junkChild);
            junkChild.setParent(systemJunkItem);
        }

        final List<JunkWrapper> appJunkList = JunkManager.getInstance().getAppJunkList();
        for (JunkWrapper junk : appJunkList) {
            if (junk == null) {
                continue;
            }
            // Every entry in the app junk list must be an AppJunkWrapper, or this cast throws
            // ClassCastException.
            if (((AppJunkWrapper) junk).isInstalled()) {
                boolean hasCacheItem = false;
                // A new cache item is made only when none matches, so at most one item matches
                // here. For example, two wrappers for the same package end up as two children of
                // one cache item.
                for (JunkCategoryItem cacheItem : appJunkGroup.getSubItems()) {
                    if (TextUtils.equals(cacheItem.getJunkWrapper().getPackageName(), junk.getPackageName())) {
                        JunkChildItem cacheChild = new JunkChildItem(this, junk);
                        cacheItem.addChild(cacheChild);
                        cacheChild.setParent(cacheItem);
                        cacheChild.setCallback(new JunkCallback() {
                            @Override
                            public void onJunkRemoved(JunkWrapper junk) {
                                appJunkList.remove(junk);
                            }
                        });
                        hasCacheItem = true;
                    }
                }
                if (!hasCacheItem) {
                    // The first wrapper of a package also becomes the item's own wrapper, and
                    // later lookups compare package names against it.
                    JunkCategoryItem cacheItem = new JunkCategoryItem(this, "CATEGORY_CACHE_JUNK");
                    cacheItem.setJunkWrapper(junk);
                    appJunkGroup.addItem(cacheItem);
                    cacheItem.setParent(appJunkGroup);
                    JunkChildItem cacheChild = new JunkChildItem(this, junk);
                    cacheItem.addChild(cacheChild);
                    cacheChild.setParent(cacheItem);
                    cacheChild.setCallback(new JunkCallback() {
                        @Override
                        public void onJunkRemoved(JunkWrapper junk) {
                            appJunkList.remove(junk);
                        }
                    });
                }
            } else {
                // Uninstalled apps get no child item; the category item itself carries the wrapper
                // and the removal callback.
                JunkCategoryItem uninstalledItem = new JunkCategoryItem(this, "CATEGORY_RESIDUAL_JUNK");
                uninstalledItem.setJunkWrapper(junk);
                residualJunkGroup.addItem(uninstalledItem);
                uninstalledItem.setParent(residualJunkGroup);
                uninstalledItem.setCallback(new JunkCallback() {
                    @Override
                    public void onJunkRemoved(JunkWrapper junk) {
                        appJunkList.remove(junk);
                    }
                });
            }
        }

        final List<JunkWrapper> adJunkList = JunkManager.getInstance().getAdJunkList();
        for (final JunkWrapper junk : adJunkList) {
            if (junk == null) {
                continue;
            }
            JunkCategoryItem adItem = new JunkCategoryItem(this, "CATEGORY_AD_JUNK");
            adItem.setJunkWrapper(junk);
            adJunkGroup.addItem(adItem);
            adItem.setParent(adJunkGroup);
            adItem.setCallback(new JunkCallback() {
                @Override
                public void onJunkRemoved(JunkWrapper junk) {
                    adJunkList.remove(junk);
                }
            });
        }

        // Unlike the other kinds, memory items get no removal callback, so nothing is removed from
        // this list through the UI.
        List<JunkWrapper> memoryJunkList = JunkManager.getInstance().getMemoryJunkList();
        for (JunkWrapper junk : memoryJunkList) {
            if (junk == null) {
                continue;
            }
            JunkCategoryItem memoryItem = new JunkCategoryItem(this, "CATEGORY_MEMORY_JUNK");
            memoryItem.setJunkWrapper(junk);
            memoryJunkGroup.addItem(memoryItem);
            memoryItem.setParent(memoryJunkGroup);
        }

        // A category item joins the system group only if it received at least one child above.
        if (systemJunkItem.getItems().size() > 0) {
            systemJunkGroup.addItem(systemJunkItem);
            systemJunkItem.setParent(systemJunkGroup);
        }

        if (apkJunkItem.getItems().size() > 0) {
            systemJunkGroup.addItem(apkJunkItem);
            apkJunkItem.setParent(systemJunkGroup);
        }

        if (appJunkGroup.getSubItems().size() > 0) {
            junkItems.add(appJunkGroup);
        }

        // The system, residual and memory groups start collapsed; the app and ad groups keep their
        // default expansion state.
        if (systemJunkGroup.getSubItems().size() > 0) {
            systemJunkGroup.setExpanded(false);
            junkItems.add(systemJunkGroup);
        }

        if (adJunkGroup.getSubItems().size() > 0) {
            junkItems.add(adJunkGroup);
        }

        if (residualJunkGroup.getSubItems().size() > 0) {
            residualJunkGroup.setExpanded(false);
            junkItems.add(residualJunkGroup);
        }

        if (memoryJunkGroup.getSubItems().size() > 0) {
            memoryJunkGroup.setExpanded(false);
            junkItems.add(memoryJunkGroup);
        }

        return junkItems;
    }

    /**
     * Besides the toolbar, this binds recyclerView, rootView and cleanButton, so it must run
     * before any code that uses them. Both onCreate and applyToolbarColor call it.
     */
    public final void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black_87_transparent));
        toolbar.setTitle(getString(R.string.clean));
        toolbar.setNavigationIcon(VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_black, null));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.recycler_view);
        rootView = findViewById(R.id.root_view);
        cleanButton = findViewById(R.id.clean_button);
    }

    /**
     * The list and the button are locked first, so no second clean can start while the rows
     * animate away.
     */
    public void startClean() {
        recyclerView.setTouchable(false);
        cleanButton.setClickable(false);
        cleanButton.setText(getString(R.string.text_cleaning));

        // The clean and the clean count start at once, before the 1200 ms wait, so a clean
        // counts even if the result screen is shown late.
        JunkManager.getInstance().beginClean();
        JunkCleanPrefs.incrementCleanCount();
        int count = recyclerView.getChildCount();
        // One second is spread over the rows on screen. With 4 rows the step is 250 ms, so the
        // rows start at 0, 250, 500 and 750 ms and, lasting 500 ms each, the last one ends at 1250
        // ms. With no rows the step is 0, which avoids dividing by zero.
        long durationForAnimation = (count == 0 ? 0 : 1000 / ((long) recyclerView.getChildCount()));
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);

            // Each row slides left by its own width while it fades out, using the same duration
            // and delay.
            child.animate().translationX(-child.getWidth()).setDuration(500).setStartDelay(i * durationForAnimation).start();
            child.animate().alpha(0f).setDuration(500).setStartDelay(i * durationForAnimation).start();
        }


        // A Handler built with no Looper posts to the current thread's looper, which is the main
        // thread here. If the activity is not resumed when the 1200 ms are up, only a flag is set,
        // and onResume shows the result later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resumed) {
                    showCleanResult();
                } else {
                    cleanPending = true;
                }
            }
        }, 1200);
    }

    /**
     * The size shown comes from JunkCleanPrefs rather than from this screen. The method opens the
     * promote screen, returns RESULT_OK to the caller and closes this activity.
     */
    public final void showCleanResult() {
        JunkCleanHelper.markJunkDone();
        FileSize fileSize = new FileSize(JunkCleanPrefs.getLastCleanJunkSize());
        PromoteAdHelper.startPromoteActivity(this, "JunkClean", this.getString(R.string.clean), this.getString(R.string.optimized),
                this.getString(R.string.junk_done_sub_desc, fileSize.text));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * When the total is zero or less, the button gets the disabled background and stops taking
     * clicks; otherwise it is enabled again. Its text shows the formatted total in both cases.
     */
    public final void updateCleanButton() {
        long totalJunkSize = JunkManager.getInstance().getTotalJunkSize();
        FileSize fileSize = new FileSize(totalJunkSize);
        cleanButton.setText(getString(R.string.clean_junks, fileSize.text));
        if (totalJunkSize <= 0) {
            cleanButton.setBackgroundResource(R.drawable.shape_disable_button_backgound);
            cleanButton.setClickable(false);
        } else {
            cleanButton.setBackgroundResource(R.drawable.button_custom_4dp);
            cleanButton.setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.trackEvent("Clean_JunkDetailPage_Backed");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_new_detail);
        initToolbar();

        List<AbstractFlexibleItem> items = buildJunkItems();
        adapter = new FlexibleAdapter<>(items);
        // Expands the items flagged as expanded, so the groups collapsed in buildJunkItems stay
        // closed.
        adapter.expandItemsAtStartUp();
        adapter.setAnimationOnForwardScrolling(true);
        adapter.setAnimationDuration(375L);
        adapter.setAnimationInterpolator(new FastOutSlowInInterpolator());
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateCleanButton();
            }
        };
        adapter.registerAdapterDataObserver(dataObserver);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Adds a 6 dp gap above each group header, except the one at adapter position 0.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (adapter.getItem(pos) instanceof JunkCategoryGroup) {
                    outRect.top = DensityUtil.dpToPx(pos == 0 ? 0 : 6);
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the list, so scrolling and clicks still
                // work.
                if (!userTouched) {
                    userTouched = true;
                    adapter.setAnimationOnForwardScrolling(false);
                }
                return false;
            }
        });
        // set click listener
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("Clean_DetailPage_BtnClean_Clicked");
                startClean();
            }
        });
        // Sets the button's first state, because the observer fires only on later changes.
        updateCleanButton();

        cleanButton.setAlpha(0f);
        // Button and list fade in over the same 375 ms passed to adapter.setAnimationDuration.
        cleanButton.animate().alpha(1f).setDuration(375L).start();

        recyclerView.setAlpha(0f);
        recyclerView.animate().alpha(1f).setDuration(375L).start();
        recyclerView.setFlingScale(10f);
        Analytics.trackEvent("JunkClean_DetailPage_Show");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer so the adapter stops calling updateCleanButton on a destroyed
        // activity.
        adapter.unregisterAdapterDataObserver(dataObserver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow logs the same event as the back key before it finishes the
        // activity.
        if (item.getItemId() == android.R.id.home) {
            Analytics.trackEvent("Clean_JunkDetailPage_Backed");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True only between onResume and onPause; the delayed clean result checks it to decide whether
     * to show now or defer.
     */
    public boolean resumed;
    /**
     * Set when the clean delay ends while the activity is paused; onResume then shows the result.
     */
    public boolean cleanPending;

    @Override
    public void onPause() {
        super.onPause();
        // Clearing this on pause makes a pending clean result wait for the next onResume.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (cleanPending) {
            // resumed is not set on this path because showCleanResult finishes the activity.
            showCleanResult();
        } else {
            resumed = true;
        }
    }

    @Override
    public void applyToolbarColor() {
        initToolbar();
        // Below KitKat only the views are bound again, and the status bar styling is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentAlpha(this, 44);
        // Pads the root by the status bar height so content starts below the transparent bar.
        // Turning off clipToPadding lets scrolled content still draw under that padding.
        rootView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        rootView.setClipToPadding(false);
    }
}
