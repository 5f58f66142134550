package com.valravan.cn.ui.accelerate;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alasa.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.cleaner.core.EntranceSmileAnimationView;
import app.cleaner.core.EntranceStaticView;
import app.feed.ExpressAdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoteAdActivityTest {

    private static Intent donePage(boolean removeEntranceAnimator) {
        return new Intent(RuntimeEnvironment.getApplication(), PromoteAdActivity.class)
                .putExtra("EXTRA_KEY_MODULE_NAME", "MemoryBoost")
                .putExtra("EXTRA_KEY_TOOLBAR_TITLE", "Boost")
                .putExtra("EXTRA_KEY_LABEL_TITLE", "Memory optimized")
                .putExtra("EXTRA_KEY_LABEL_SUBTITLE", "68.4MB freed")
                .putExtra("EXTRA_IS_REMOVE_ENTRANCE_ANIMATOR", removeEntranceAnimator);
    }

    /**
     * The page shows the title and description it was started with in the animated entrance, stays
     * open when the ad stand-ins bring no ad, and closes with its close button.
     */
    @Test
    public void donePageShowsLabelsAndClosesWithCloseButton() {
        PromoteAdActivity activity = Robolectric.buildActivity(PromoteAdActivity.class, donePage(false)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertTrue(activity.entranceView instanceof EntranceSmileAnimationView);
        assertTrue(((EntranceStaticView) activity.entranceView).shown);
        View entrance = activity.findViewById(R.id.entrance_container);
        assertEquals("Memory optimized", ((TextView) entrance.findViewById(R.id.entrance_label_title)).getText().toString());
        assertEquals("68.4MB freed", ((TextView) entrance.findViewById(R.id.entrance_label_subtitle)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ad_close).performClick();
        assertTrue(activity.isFinishing());
    }

    /** Without the entrance animator the static entrance is used and shown at the first layout. */
    @Test
    public void removedAnimatorUsesStaticEntrance() {
        PromoteAdActivity activity = Robolectric.buildActivity(PromoteAdActivity.class, donePage(true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(EntranceStaticView.class, activity.entranceView.getClass());
        assertTrue(((EntranceStaticView) activity.entranceView).shown);
    }

    /** The express ad made at the ad stage goes with the page when the user closes it. */
    @Test
    public void closingThePageDestroysTheExpressAd() {
        ActivityController<PromoteAdActivity> controller = Robolectric.buildActivity(PromoteAdActivity.class, donePage(true)).setup();
        controller.get().loadExpressAd();
        ExpressAdView ad = controller.get().expressAd;
        ad.addView(new View(controller.get()));

        controller.get().findViewById(R.id.ad_close).performClick();
        controller.pause().stop().destroy();
        assertEquals(0, ad.getChildCount());
    }
}
