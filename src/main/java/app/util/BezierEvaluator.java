/*
 * Computes a point on a cubic Bezier curve for a PointF animation: the animator supplies the two
 * end values, and this object holds the two inner control points.
 */
package app.util;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    public PointF startPoint; // 第一个控制点
    public PointF endPoint; // 第二个控制点

    public BezierEvaluator(PointF controlPoint, PointF endPoint) {
        this.startPoint = controlPoint;
        this.endPoint = endPoint;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float u = 1 - t;
        PointF point = new PointF();
        // The weights are u³, 3u²t, 3ut² and t³. At t = 0.5 they are 1/8, 3/8, 3/8 and 1/8, so the
        // two inner points pull hardest at the middle.
        point.x = u * u * u * startValue.x + 3 * u * u * t * startPoint.x
                + 3 * u * t * t * endPoint.x + t * t * t * endValue.x;
        point.y = u * u * u * startValue.y + 3 * u * u * t * startPoint.y
                + 3 * u * t * t * endPoint.y + t * t * t * endValue.y;
        return point;
    }
}
