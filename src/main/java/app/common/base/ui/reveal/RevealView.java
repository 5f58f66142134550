package app.common.base.ui.reveal;

/**
 * Exposes progress, colour and an animated progress change from start to end.
 */
public interface RevealView {

    void setProgress(float progress);

    void setColor(int color);

    void animateProgress(float start, float end);

    ViewRevealManager getViewRevealManager();

}
