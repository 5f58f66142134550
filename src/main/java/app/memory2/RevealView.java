package app.memory2;

import app.common.base.ui.reveal.ViewRevealManager;

/**
 * Exposes progress, colour and an animated progress change from start to end.
 */
public interface RevealView {

    void setProgress(float progress);

    void setColor(int color);

    void animateProgress(float start, float end);

    ViewRevealManager getViewRevealManager();

}
