/*
 * Builds an image transformation that can paint a border onto the source bitmap and then copies
 * the source into a new bitmap clipped to a rounded rectangle. create returns the private
 * implementation as a Transformation2. transform draws any border straight into the source, then
 * paints the source through a clamped BitmapShader onto a fresh ARGB_8888 bitmap, which leaves the
 * corners outside the radius transparent. It then recycles the source.
 */
package app.cache;

import app.imagecache.Transformation2;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Locale;

public abstract class RoundedCorners {

    public static Transformation2 create(int radiusPx, int borderColor, int borderSizePx) {
        return new RoundedCornersTransformation(radiusPx, borderColor, borderSizePx);
    }

    private static class RoundedCornersTransformation implements Transformation2 {

        private final int radius;
        private final int color;
        private final int border;

        RoundedCornersTransformation(int radius, int borderColor, int borderSizePx) {
            this.radius = radius;
            this.color = borderColor;
            this.border = borderSizePx;
        }

        /**
         * Shrinks the bitmap bounds by border on every side: 100x50 with border 4 gives left 4,
         * top 4, right 96, bottom 46, and border 0 gives the full bounds.
         */
        private RectF insetRect(int width, int height, int border) {
            return new RectF(border, border, width - border, height - border);
        }

        private Paint createShaderPaint(Bitmap bitmap) {
            Paint paint = new Paint();

            // Enable anti-aliasing for smoothing
            paint.setAntiAlias(true);

            paint.setShader(
                    new BitmapShader(
                            bitmap,
                            Shader.TileMode.CLAMP,
                            Shader.TileMode.CLAMP
                    )
            );
            return paint;
        }

        private Paint createBorderPaint() {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            return paint;
        }

        @Override
        public String key() {
            // Combines all three parameters, so radius 8, color 0 and border 2 yield
            // rounded-8-0-2; Locale.US keeps the number formatting independent of the device
            // locale.
            return String.format(Locale.US, "rounded-%s-%s-%s", radius, color, border);
        }

        @Override
        public Bitmap transform(Bitmap source) {
            if (border > 0) { //Draw border
                // Draws into source itself, so source must be a mutable bitmap, because a Canvas
                // built on an immutable bitmap throws.
                Canvas canvas = new Canvas(source);
                Paint paint = createBorderPaint();

                // Inverted path: fills everything outside the inset rounded rect with the border color
                Path path = new Path();
                // The band between the image edge and the inset rectangle becomes the border, and
                // its outer corners are cut later by the rounded draw, which uses the same radius.
                path.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                path.addRoundRect(
                        insetRect(source.getWidth(), source.getHeight(), border),
                        radius,
                        radius,
                        Path.Direction.CW
                );
                canvas.drawPath(path, paint);
            }

            // Create a new bitmap and a canvas onto it
            Bitmap rounded = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rounded);

            // With a rounded rectangle and shader, draw the bitmap into the canvas
            Paint paint = createShaderPaint(source);
            canvas.drawRoundRect(insetRect(source.getWidth(), source.getHeight(), 0),
                    radius, radius, paint);


            // rounded is always newly created, so source is recycled here and the caller must not
            // use it after transform returns.
            if (source != rounded) {
                // Free the native object associated with this bitmap.
                source.recycle();
            }
            return rounded;
        }
    }

}
