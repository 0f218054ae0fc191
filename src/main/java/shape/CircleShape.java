package shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * The hole a guide cuts around its target: a circle of the given radius in pixels.
 */
public class CircleShape {
    private final float radius;

    public CircleShape(float radius) {
        this.radius = radius;
    }

    public void draw(Canvas canvas, PointF center, Paint paint) {
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

}
