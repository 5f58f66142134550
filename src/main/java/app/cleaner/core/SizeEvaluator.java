package app.cleaner.core;

import android.animation.TypeEvaluator;

/**
 * Evaluates byte sizes for a ValueAnimator: start + fraction * (end - start), as a long.
 */
public class SizeEvaluator implements TypeEvaluator<Long> {

    @Override
    public Long evaluate(float fraction, Long startValue, Long endValue) {
        return (long) (startValue + fraction * (endValue - startValue));
    }
}
