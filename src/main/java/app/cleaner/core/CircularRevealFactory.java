package app.cleaner.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Circular reveal of a view, run on the given layer type and put back to the view's own layer
 * type when the animation ends.
 */
public class CircularRevealFactory {

    public static Animator createCircularReveal(final View view, int centerX, int centerY,
                                                float startRadius, float endRadius, final int layerType) {
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        final int oldLayerType = view.getLayerType();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setLayerType(layerType, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setLayerType(oldLayerType, null);
            }
        });
        return animator;
    }
}
