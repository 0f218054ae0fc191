/*
 * Draws a row or column of equal cells inside the view's padding, with fixed gaps between them.
 * Each cell is filled with a background colour and overlaid with a right-angled triangle tucked
 * into one corner; in vertical mode it also gets a centred label. Items are created once from
 * styled attributes, all sharing the same corner and colours, and can then be changed per index or
 * all at once. Each item caches its cell and triangle paths, setters and size changes null those
 * caches and invalidate, and onDraw rebuilds any missing path from the current cell geometry.
 */
package io.zenbedor.app.libs.calendarview.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import io.zenbedor.app.R;
import app.res.styles.StyleableAttrIds;

public class MultipleTriangleView extends View {

    public enum Corner {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    public enum Orientation {
        HORIZONTAL,
        VERTICAL
    }

    /**
     * Raw list of Triangle items, one per cell. It is built once in readAttributes with the count
     * from attributes and is never resized afterwards.
     */
    private List triangles;

    /**
     * Gap in pixels between adjacent cells along the orientation axis.
     */
    private float spacing;
    private Orientation orientation;

    private static final Corner defaultCorner = Corner.TOP_LEFT;

    public MultipleTriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleTriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }
    
    /**
     * The path is built only while the cached one is null. Later calls return the cached path
     * whatever coordinates are passed. The cache is cleared by a background colour change or a
     * size change.
     */
    private Path buildBody(Triangle t, float cx, float cy, float width, float height) {
        // The four points trace the cell's rectangle, and filling closes it implicitly.
        // Coordinates are truncated to ints, so a cell at cy 33.3 with height 33.3 spans y 33 to
        // 66.
        if (Triangle.getBodyPath(t) == null) {
            Triangle.setBodyPath(t, new Path());
            Point p1 = new Point((int) cx, (int) cy);
            Point p2 = new Point((int) cx, (int) (cy + height));
            Point p3 = new Point((int) (cx + width), (int) (cy + height));
            Point p4 = new Point((int) (cx + width), (int) cy);
            Triangle.getBodyPath(t).moveTo(p1.x, p1.y);
            Triangle.getBodyPath(t).lineTo(p2.x, p2.y);
            Triangle.getBodyPath(t).lineTo(p3.x, p3.y);
            Triangle.getBodyPath(t).lineTo(p4.x, p4.y);
        }
        return Triangle.getBodyPath(t);
    }

    /**
     * Uses the same null-guarded caching as buildBody; colour, direction and size changes clear
     * the cache. Both legs are min(width, height) long, so the triangle is isosceles and fits the
     * cell. For example, a TOP_LEFT cell at (10, 20) sized 100x40 gives points (10, 20), (50, 20)
     * and (10, 60).
     */
    private Path buildCorner(Triangle t, float cx, float cy, float width, float height) {
        Point p1, p2, p3;
        if (Triangle.getCornerPath(t) == null) {
            Triangle.setCornerPath(t, new Path());
            switch (Triangle.getCorner(t)) {
                case TOP_LEFT:
                    p1 = new Point((int) cx, (int) cy);
                    p2 = new Point((int) (cx + Math.min(width, height)), (int) cy);
                    p3 = new Point((int) cx, (int) (cy + Math.min(width, height)));
                    break;
                case TOP_RIGHT:
                    p1 = new Point((int) (cx + width), (int) cy);
                    p2 = new Point((int) (cx + width - Math.min(width, height)), (int) cy);
                    p3 = new Point((int) (cx + width), (int) (cy + Math.min(width, height)));
                    break;
                case BOTTOM_LEFT:
                    p1 = new Point((int) cx, (int) (cy + height));
                    p2 = new Point((int) (cx + Math.min(width, height)), (int) (cy + height));
                    p3 = new Point((int) cx, (int) (cy + height - Math.min(width, height)));
                    break;
                case BOTTOM_RIGHT:
                // Any corner value not matched above is drawn as BOTTOM_RIGHT.
                default:
                    p1 = new Point((int) (cx + width), (int) (cy + height));
                    p2 = new Point((int) (cx + width), (int) (cy + height - Math.min(width, height)));
                    p3 = new Point((int) (cx + width - Math.min(width, height)), (int) (cy + height));
                    break;
            }
            Triangle.getCornerPath(t).moveTo(p1.x, p1.y);
            Triangle.getCornerPath(t).lineTo(p2.x, p2.y);
            Triangle.getCornerPath(t).lineTo(p3.x, p3.y);
        }
        return Triangle.getCornerPath(t);
    }

    private void readAttributes(AttributeSet attrs) {
        Corner direction;
        int color, backgroundColor, count;
        if (attrs != null) {
            TypedArray t = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.attrIdSet141);
            // Values 1 and 2 pick TOP_RIGHT and BOTTOM_LEFT, an absent value or 0 gives TOP_LEFT,
            // and 3 or any other value gives BOTTOM_RIGHT.
            switch (t.getInt(2, 0)) {
                case 0:
                    direction = Corner.TOP_LEFT;
                    break;
                case 1:
                    direction = Corner.TOP_RIGHT;
                    break;
                case 2:
                    direction = Corner.BOTTOM_LEFT;
                    break;
                case 3:
                default:
                    direction = Corner.BOTTOM_RIGHT;
                    break;
            }
            // An absent value or 0 gives HORIZONTAL, while 1 or any other value gives VERTICAL.
            // With no attributes at all, VERTICAL is used instead.
            switch (t.getInt(5, 0)) {
                case 0:
                    orientation = Orientation.HORIZONTAL;
                    break;
                case 1:
                default:
                    orientation = Orientation.VERTICAL;
                    break;
            }
            color = t.getColor(1, 0);
            backgroundColor = t.getColor(0, 0);
            spacing = t.getDimension(4, 0);
            // Count defaults to 1. A zero or negative count leaves the list empty, and onDraw then
            // draws nothing.
            count = t.getInteger(3, 1);
            t.recycle();
        } else {
            // With no attributes the view falls back to one TOP_LEFT item with both colours 0 and
            // no spacing.
            direction = defaultCorner;
            orientation = Orientation.VERTICAL;
            color = backgroundColor = 0;
            spacing = 0;
            count = 1;
        }

        // Every item starts with the same corner and colours but gets its own Paint objects, so a
        // per-index colour change does not leak into other items.
        triangles = new ArrayList();
        for (int index = 0; index < count; index++) {
            Triangle t = new Triangle();
            Triangle.setCorner(t, direction);
            Triangle.setBackgroundColor(t, backgroundColor);
            Triangle.setColor(t, color);
            Triangle.setFillPaint(t, new Paint());
            Triangle.getFillPaint(t).setStyle(Paint.Style.FILL);
            Triangle.getFillPaint(t).setColor(Triangle.getColor(t));
            Triangle.getFillPaint(t).setAntiAlias(true);
            Triangle.setBackgroundPaint(t, new Paint());
            Triangle.getBackgroundPaint(t).setStyle(Paint.Style.FILL);
            Triangle.getBackgroundPaint(t).setColor(Triangle.getBackgroundColor(t));
            Triangle.getBackgroundPaint(t).setAntiAlias(true);
            Triangle.setTextPaint(t, new Paint());
            // Only the vertical layout draws labels, so this paint goes unused in horizontal mode.
            Triangle.getTextPaint(t).setTextSize(getContext().getResources().getDimension(R.dimen.medium_text_size));
            Triangle.getTextPaint(t).setColor(-1);
            Triangle.getTextPaint(t).setTextAlign(Paint.Align.CENTER);
            Triangle.getTextPaint(t).setAntiAlias(true);
            triangles.add(t);
        }
    }

    /**
     * Returns whether anything changed, so callers invalidate at most once. Clearing the corner
     * path forces buildCorner to rebuild it on the next draw.
     */
    private boolean updateColor(Triangle t, int color) {
        if (Triangle.getColor(t) != color) {
            Triangle.setColor(t, color);
            if (Triangle.getFillPaint(t) != null)
                Triangle.getFillPaint(t).setColor(color);
            Triangle.setCornerPath(t, null);
            return true;
        }
        return false;
    }

    /**
     * The new label is dereferenced, so it must be non-null. A stored null label compares unequal
     * and is replaced.
     */
    private boolean updateLabel(Triangle t, String label) {
        if (!label.equals(Triangle.getLabel(t))) {
            Triangle.setLabel(t, label);
            return true;
        }
        return false;
    }

    /**
     * Clears the body path so buildBody rebuilds it on the next draw. Returns true only on an
     * actual change.
     */
    private boolean updateBackgroundColor(Triangle t, int backgroundColor) {
        if (Triangle.getBackgroundColor(t) != backgroundColor) {
            Triangle.setBackgroundColor(t, backgroundColor);
            if (Triangle.getBackgroundPaint(t) != null)
                Triangle.getBackgroundPaint(t).setColor(backgroundColor);
            Triangle.setBodyPath(t, null);
            return true;
        }
        return false;
    }

    /**
     * Returns false when index is past the end and true otherwise, even if the colour was already
     * set. Only a real change triggers a redraw.
     */
    public boolean setColorAt(int index, int color) {
        if (index >= triangles.size())
            return false;
        Triangle t = (Triangle) triangles.get(index);
        if (updateColor(t, color)) {
            invalidate();
        }
        return true;
    }

    /**
     * Same contract as setColorAt. The label is shown only in vertical orientation.
     */
    public boolean setLabelAt(int index, String label) {
        if (index >= triangles.size())
            return false;
        Triangle t = (Triangle) triangles.get(index);
        if (updateLabel(t, label)) {
            invalidate();
        }
        return true;
    }

    public int getNumberOfItems(){
        return triangles.size();
    }

    /**
     * Same contract as setColorAt, applied to the cell's background rectangle.
     */
    public boolean setBackgroundColorAt(int index, int backgroundColor) {
        if (index >= triangles.size())
            return false;
        Triangle t = (Triangle) triangles.get(index);
        if (updateBackgroundColor(t, backgroundColor))
            invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Triangle t;
        super.onDraw(canvas);
        // With no items the cell size below would divide by zero, so drawing stops early.
        if (triangles.size() < 1)
            return;
        float cx = getPaddingStart(), cy = getPaddingTop();
        float totalWidth = getWidth() - getPaddingEnd() - getPaddingStart();
        float totalHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Gaps sit only between cells, so n items need n - 1 spacings, and if the gaps alone
        // exceed the available length nothing is drawn. Example: 3 items, spacing 10 and content
        // height 200 give totalSpace 20 and cells of (200 - 20) / 3 = 60, at cy 0, 70 and 140 plus
        // the top padding.
        float totalSpace = (triangles.size() - 1) * spacing;
        if (orientation == Orientation.VERTICAL) {
            if (totalSpace > totalHeight)
                return;
            float height = (totalHeight - totalSpace) / triangles.size();
            for (Object triangle : triangles) {
                t = (Triangle) triangle;
                canvas.drawPath(buildBody(t, cx, cy, totalWidth, height), Triangle.getBackgroundPaint(t));
                canvas.drawPath(buildCorner(t, cx, cy, totalWidth, height), Triangle.getFillPaint(t));
                // Centres the text vertically. Ascent is negative, so subtracting the average of
                // descent and ascent moves the baseline below the cell's midline by about half the
                // glyph height.
                int baseline = (int) ((cy + (height / 2)) - ((Triangle.getTextPaint(t).descent() + Triangle.getTextPaint(t).ascent()) / 2.0f));
                // A null label draws as empty text. Because the text paint is centre-aligned, x is
                // the horizontal centre of the content area.
                canvas.drawText(Triangle.getLabel(t) == null ? "" : Triangle.getLabel(t),
                        (int) (totalWidth / 2) + (int) cx,
                        baseline,
                        Triangle.getTextPaint(t));
                cy = cy + height + spacing;
            }
        } else {
            if (totalSpace > totalWidth)
                return;
            float width = (totalWidth - totalSpace) / triangles.size();
            for (Object o : triangles) {
                t = (Triangle) o;
                canvas.drawPath(buildBody(t, cx, cy, width, totalHeight), Triangle.getBackgroundPaint(t));
                canvas.drawPath(buildCorner(t, cx, cy, width, totalHeight), Triangle.getFillPaint(t));
                cx = cx + width + spacing;
            }
        }
    }
    
    /**
     * Cached paths hold absolute coordinates from the old size, so every item's paths are dropped
     * and rebuilt on the next draw.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Object triangle : triangles) {
            Triangle.setBodyPath((Triangle) triangle, null);
            Triangle.setCornerPath((Triangle) triangle, null);
        }
    }

    /**
     * maxWidth and maxHeight stay 0, so only an EXACTLY spec gives a non-zero size. AT_MOST and
     * UNSPECIFIED both measure 0 on that axis.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        int maxWidth = 0;
        int maxHeight = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(maxWidth, widthSize);
        } else {
            width = maxWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(maxHeight, heightSize);
        } else {
            height = maxHeight;
        }
        setMeasuredDimension(width, height);
        return;
    }

    /**
     * Applies one colour to every item and invalidates once if any item changed.
     */
    public void setColor(int triangleColor) {
        boolean isDirty = false;
        for (Object triangle : triangles) {
            Triangle t = (Triangle) triangle;
            if (updateColor(t, triangleColor))
                isDirty = true;
        }
        if (isDirty)
            invalidate();
    }

    /**
     * Sets every item's corner, clearing the corner path only on items whose corner differs.
     * Unlike the other bulk setters, it always invalidates.
     */
    public void setDirection(Corner oldCorner) {
        for (Object triangle : triangles) {
            Triangle t = (Triangle) triangle;
            if (oldCorner != Triangle.getCorner(t)) {
                Triangle.setCorner(t, oldCorner);
                Triangle.setCornerPath(t, null);
            }
        }
        invalidate();
    }

    /**
     * Applies one label to every item and invalidates once if any item changed. The label must be
     * non-null.
     */
    public void setLabel(String label) {
        boolean isDirty = false;
        for (Object triangle : triangles) {
            Triangle t = (Triangle) triangle;
            if (updateLabel(t, label))
                isDirty = true;
        }
        if (isDirty)
            invalidate();
    }

    /**
     * Applies one background colour to every item, clearing body paths of changed items, and
     * invalidates once if any item changed.
     */
    public void setTriangleBackgroundColor(int backgroundColor) {
        boolean isDirty = false;
        for (Object triangle : triangles) {
            Triangle t = (Triangle) triangle;
            if (updateBackgroundColor(t, backgroundColor))
                isDirty = true;
        }
        if (isDirty)
            invalidate();
    }

    /**
     * Plain per-item holder. Its fields are reached through static accessors that take the item as
     * an argument rather than through instance methods.
     */
    private static class Triangle {
        private int backgroundColor, color;
        private Paint backgroundPaint, textPaint, fillPaint;
        private Corner corner;
        private Path bodyPath, cornerPath;
        private String label;

        private static int getBackgroundColor(Triangle t) {
            return t.backgroundColor;
        }

        private static Paint getBackgroundPaint(Triangle t) {
            return t.backgroundPaint;
        }

        private static Path getBodyPath(Triangle t) {
            return t.bodyPath;
        }

        private static int getColor(Triangle t) {
            return t.color;
        }

        private static Corner getCorner(Triangle t) {
            return t.corner;
        }

        private static String getLabel(Triangle t) {
            return t.label;
        }

        private static Paint getFillPaint(Triangle t) {
            return t.fillPaint;
        }

        private static Paint getTextPaint(Triangle t) {
            return t.textPaint;
        }

        private static Path getCornerPath(Triangle t) {
            return t.cornerPath;
        }

        private static void setBackgroundColor(Triangle t, int backgroundColor) {
            t.backgroundColor = backgroundColor;
        }

        private static void setBackgroundPaint(Triangle t, Paint backgroundPaint) {
            t.backgroundPaint = backgroundPaint;
        }

        private static void setBodyPath(Triangle t, Path bodyPath) {
            t.bodyPath = bodyPath;
        }

        private static void setColor(Triangle t, int color) {
            t.color = color;
        }

        private static void setCorner(Triangle t, Corner corner) {
            t.corner = corner;
        }

        private static void setLabel(Triangle t, String label) {
            t.label = label;
        }

        private static void setFillPaint(Triangle t, Paint fillPaint) {
            t.fillPaint = fillPaint;
        }

        private static void setTextPaint(Triangle t, Paint textPaint) {
            t.textPaint = textPaint;
        }

        private static void setCornerPath(Triangle t, Path cornerPath) {
            t.cornerPath = cornerPath;
        }
    }
}
