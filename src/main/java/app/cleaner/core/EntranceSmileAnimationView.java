package app.cleaner.core;

import android.content.Context;

/**
 * The entrance with the done mark growing in: reset() plays the mark from small and faint to full
 * size over 600 ms, then shows the entrance and tells the callback the animation is complete.
 */
public class EntranceSmileAnimationView extends EntranceStaticView {
    public SimpleCallback callback;

    public EntranceSmileAnimationView(Context context, SimpleCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void reset() {
        shown = false;
        markView.animate().cancel();
        markView.setAlpha(0f);
        markView.setScaleX(0.3f);
        markView.setScaleY(0.3f);
        markView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                show();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }).start();
    }
}
