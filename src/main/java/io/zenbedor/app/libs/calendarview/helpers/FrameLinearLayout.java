/*
 * Lays out children as a LinearLayout, paints solid bands of frame colour along its four edges,
 * and clips the children to the rectangle inside those bands. Insets and colour are read from
 * styled attributes once, at construction. onSizeChanged rebuilds the clip rectangle and the
 * outline from the new size. onDraw paints the bands, and dispatchDraw then draws the children
 * through the clip.
 */
package io.zenbedor.app.libs.calendarview.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import app.res.styles.StyleableAttrIds;

public class FrameLinearLayout extends LinearLayout {

    /**
     * Inset widths in pixels. A single all-sides value read in readAttributes replaces all four.
     */
    private float topInset, bottomInset, leftInset, rightInset;

    private Paint framePaint = new Paint();

    private int frameColor;

    /**
     * Filled only in onSizeChanged, so dispatchDraw clips to whatever rectangle the last size
     * change built.
     */
    private Path clipPath;

    private RectF frameRect;

    public FrameLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        frameRect = new RectF();
        clipPath = new Path();

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs,
                StyleableAttrIds.attrIdSet085, 0, 0);

        leftInset = t.getDimension(4, 0);
        topInset = t.getDimension(5, 0);
        rightInset = t.getDimension(3, 0);
        bottomInset = t.getDimension(2, 0);

        // The NaN default tells an absent all-sides value apart from an explicit zero, since an
        // explicit zero would still override the per-side insets.
        float allInset = t.getDimension(1, Float.NaN);

        if (!Float.isNaN(allInset)) {
            leftInset = allInset;
            topInset = allInset;
            rightInset = allInset;
            bottomInset = allInset;
        }

        frameColor = t.getColor(0, 0);

        t.recycle();

        framePaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(frameColor);

        // Without this the layout's own onDraw is skipped and the frame bands are never painted.
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Saving before the clip and restoring after keeps the clip from affecting anything drawn
        // after the children.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bands on one axis are painted only when their sum is less than that dimension. For a
        // height of 20 with top and bottom insets of 12, the sum 24 is not below 20, so neither
        // the top nor the bottom band is drawn.
        if ((topInset + bottomInset) < getHeight()) {
            canvas.drawRect(0, 0, getWidth(), topInset, framePaint);
            canvas.drawRect(0, getHeight() - bottomInset, getWidth(), getHeight(), framePaint);
        }
        if ((rightInset + leftInset) < getWidth()) {
            canvas.drawRect(0, 0,  leftInset, getHeight(), framePaint);
            canvas.drawRect(getWidth() - rightInset, 0, getWidth(), getHeight(), framePaint);
        }
    }

    @Override
    protected void onSizeChanged(int newW, int newH, int oldW, int oldH) {
        super.onSizeChanged(newW, newH, oldW, oldH);

        if (newW != oldW || newH != oldH)
            requestLayout();

        // Negative insets count as zero for the clip. For example, a 200x100 view with all insets
        // 8 clips children to (8, 8, 192, 92).
        clipPath.reset();
        frameRect.set(
                0 + (leftInset < 0 ? 0 : leftInset),
                0 + (topInset < 0 ? 0 : topInset),
                newW - (rightInset < 0 ? 0 : rightInset),
                newH - (bottomInset < 0 ? 0 : bottomInset));
        clipPath.addRect(frameRect, Path.Direction.CW);
        clipPath.close();

        // The outline covers the whole view with square corners and ignores the insets.
        setOutlineProvider(new RoundRectOutlineProvider(newW, newH, 0));
    }

    public void setFrameColor(int frameColor) {
        if (this.frameColor != frameColor) {
            this.frameColor = frameColor;
            framePaint.setStyle(Paint.Style.FILL);
            framePaint.setColor(this.frameColor);
        }
        // Redraws even when the colour is unchanged.
        this.invalidate();
    }

    private class RoundRectOutlineProvider extends ViewOutlineProvider {
        int width = 0;
        int height = 0;
        int radius = 0;

        RoundRectOutlineProvider(int width, int height, int radius) {
            this.width = width;
            this.height = height;
            this.radius = radius;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(new Rect(0, 0, width, height), radius);
        }
    }
}
