package app.common.base.ui.reveal;

import android.graphics.Canvas;
import android.view.View;

/**
 * Clips the canvas before a child of a reveal layout is drawn.
 */
public class ViewRevealManager {

    /**
     * Clips to the child's own bounds.
     */
    public void transform(Canvas canvas, View child) {
        canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
    }

    /**
     * Clips to the part of the child from its top-left corner up to the point (x, y).
     */
    public void transformAt(Canvas canvas, View child, float x, float y) {
        canvas.clipRect(child.getLeft(), child.getTop(), Math.min(child.getRight(), x), Math.min(child.getBottom(), y));
    }
}
