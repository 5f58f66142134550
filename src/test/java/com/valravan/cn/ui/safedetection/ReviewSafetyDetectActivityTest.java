package com.valravan.cn.ui.safedetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.alasa.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.detect.DetectItemProvider;

@RunWith(RobolectricTestRunner.class)
public class ReviewSafetyDetectActivityTest {

    // One mark per row, in list order: 1 for the success mark, 0 for the rotating status.
    private static String marks(RecyclerView list) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView status = list.getChildAt(i).findViewById(R.id.iv_detect_status);
            int res = shadowOf(status.getDrawable()).getCreatedFromResId();
            marks.append(res == R.mipmap.detection_success_blue ? '1' : '0');
        }
        return marks.toString();
    }

    @Test
    public void sixRowsCompleteInOrderThenTheResultShows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewSafetyDetectActivity.class)
                .putExtra("wifiName", "Home-5G");
        // frames (and so the rows' animations) advance only with the clock below
        ShadowChoreographer.setPaused(true);
        ReviewSafetyDetectActivity activity =
                Robolectric.buildActivity(ReviewSafetyDetectActivity.class, intent).setup().get();
        TextView wifiName = activity.findViewById(R.id.tv_wifi_name);
        assertEquals("Home-5G", wifiName.getText().toString());
        assertEquals(View.VISIBLE, wifiName.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = activity.findViewById(R.id.rv_detect_list);
        assertEquals(DetectItemProvider.labels.length, list.getChildCount());

        // each row turns for one second, then hands over to the next: note each new state
        List<String> states = new ArrayList<>();
        states.add(marks(list));
        for (int ms = 0; ms < 8000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!marks(list).equals(states.get(states.size() - 1))) {
                states.add(marks(list));
                assertEquals(states.size() == 7 ? View.VISIBLE : View.GONE,
                        activity.findViewById(R.id.ll_safe_result).getVisibility());
            }
        }
        assertEquals(Arrays.asList("000000", "100000", "110000", "111000", "111100", "111110", "111111"),
                states);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_top).getVisibility());
    }

    @Test
    public void animationAssetsParse() {
        for (String asset : new String[]{"wifioptimization/data.json", "lottie/junk_check_ani.json"}) {
            LottieComposition composition = LottieCompositionFactory
                    .fromAssetSync(RuntimeEnvironment.getApplication(), asset).getValue();
            assertNotNull(asset, composition);
            assertEquals(asset, 1, composition.getLayers().size());
        }
    }
}
