package anchor;

import android.graphics.PointF;

/**
 * A guide's target: a point in window coordinates.
 */
public class PointAnchor {
    private final PointF point;

    public PointAnchor(PointF point) {
        this.point = point;
    }

    public PointF getPoint() {
        return point;
    }
}
