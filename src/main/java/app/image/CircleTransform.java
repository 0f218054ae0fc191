/*
 * Picasso transformation that crops a bitmap to its centred square, draws it as an anti-aliased
 * circle and optionally strokes an inner and an outer ring inside the edge; the source is recycled
 * and a new bitmap returned.
 */
package app.image;

import com.squareup.picasso.Transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class CircleTransform implements Transformation {
    private Context context;
    /**
     * Both border widths start at 0 (outerBorderWidth by Java default), and a width of 0 skips the
     * matching ring.
     */
    private float outerBorderWidth;

    private int borderColor;
    private float borderWidth;

    public CircleTransform(Context context) {
        this.context = context;
        borderColor = Color.WHITE;
        borderWidth = 0;
    }

    @Override
    public String key() {
        // Picasso caches transformed bitmaps by this key, so it includes every value that changes
        // the output.
        return "rounded(borderColor=" + borderColor + ",borderWidth=" + borderWidth
                + ",outerBorderWidth=" + outerBorderWidth + ")";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets of the centred square; for example a 200x100 source gives size 100, x 50 and y
        // 0, and translating the shader by -50 brings the middle of the image under the circle.
        float x = (source.getWidth() - size) / 2.0f;
        float y = (source.getHeight() - size) / 2.0f;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // Picasso's Transformation contract requires recycling the source when a different bitmap
        // is returned; the circle has already been drawn from it.
        source.recycle();

        if (borderWidth > 0) {
            Paint paint1 = new Paint();
            paint1.setColor(borderColor);
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setAntiAlias(true);
            paint1.setStrokeWidth(borderWidth);
            // Strokes are centred on the path, so the radius is reduced by half the width; for
            // example size 100 and border 4 give radius 48, covering 46 to 50 and staying inside
            // the bitmap.
            canvas.drawCircle(r, r, r - borderWidth / 2, paint1);
        }

        if (outerBorderWidth > 0) {
            Paint outerPaint = new Paint();
            outerPaint.setColor(Color.WHITE);
            outerPaint.setStyle(Paint.Style.STROKE);
            outerPaint.setAntiAlias(true);
            outerPaint.setStrokeWidth(outerBorderWidth);
            // The outer ring sits just inside the inner border: its radius is r minus the full
            // inner border width minus half its own width.
            canvas.drawCircle(r, r, r - borderWidth - outerBorderWidth / 2, outerPaint);
        }

        return bitmap;
    }
}
