/*
 * Text view that, when enabled, draws a filled circle with an SRC_OUT blend. Text pixels under the
 * circle are cleared, and the circle shows only where no text was drawn. The circle's centre and
 * radius come from the view size minus the insets; they are computed on the first draw and then
 * kept. The setters change the colour or the on/off flag and trigger a redraw.
 */
package io.zenbedor.app.libs.calendarview.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.styles.StyleableAttrIds;

public class SelectedTextView extends AppCompatTextView {

    /**
     * -1 in all three marks the circle geometry as not yet computed, and onDraw fills them in
     * once.
     */
    private float radius = -1, centerX = -1, centerY = -1;
    private boolean selectedEnabled;
    private int selectedColor;
    private float topInset, bottomInset, leftInset, rightInset;
    private Paint selectedPaint;

    public SelectedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray t = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.attrIdSet176, defStyleAttr, 0);
            selectedColor = t.getColor(1, 0);
            selectedEnabled = t.getBoolean(0, false);
            leftInset = t.getDimension(6, 0);
            rightInset = t.getDimension(4, 0);
            bottomInset = t.getDimension(3, 0);
            topInset = t.getDimension(5, 0);
            float allInset = t.getDimension(2, Float.NaN);
            if (!Float.isNaN(allInset)) {
                leftInset = rightInset = bottomInset = topInset = allInset;
            }
            t.recycle();
        } else {
            leftInset = rightInset = bottomInset = topInset = 0.0f;
            selectedColor = 0;
            selectedEnabled = false;
        }
        radius = -1.0f;
        centerY = -1.0f;
        centerX = -1.0f;
        setWillNotDraw(false);
        // Drawing into its own hardware layer makes the SRC_OUT blend combine the circle only with
        // this view's pixels.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        selectedPaint = new Paint();
        selectedPaint.setColor(selectedColor);
        selectedPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
    }

    private int min(int l, int r) {
        return l < r ? l : r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 100x80 view with all insets 10 gives width 80, height 60, centre (50, 40) and
        // radius min(60, 80) / 2 = 30. The halving is integer division, so a smaller side of 61
        // also gives 30.
        if (((centerX < 0)) && (centerY < 0) && (radius < 0.0f)) {
            float height = getHeight();
            float width = getWidth();
            height -= topInset;
            height -= bottomInset;
            width -= leftInset;
            width -= rightInset;
            centerX = leftInset + (width / 2.0f);
            centerY = topInset + (height / 2.0f);
            radius = min((int) height, (int) width) / 2;
        }
        // Insets larger than the view can put the centre below zero, and then no circle is drawn.
        if (centerX < 0 || centerY < 0)
            return;
        if (selectedEnabled)
            canvas.drawCircle(centerX, centerY, radius, selectedPaint);
    }

    public void setSelectedColor(int color) {
        if (selectedColor != color) {
            selectedColor = color;
            if (selectedPaint != null)
                selectedPaint.setColor(selectedColor);
        }
        invalidate();
    }

    public void setSelectedEnabled(boolean enabled) {
        if (this.selectedEnabled != enabled) {
            this.selectedEnabled = enabled;
        }
        // Redraws even when the flag did not change.
        invalidate();
    }
}
