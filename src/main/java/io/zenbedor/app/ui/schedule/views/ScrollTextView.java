/*
 * Single-line text view that runs its text as a marquee through a Scroller with a linear
 * interpolator. It stays hidden until startScrolling, which measures the text plus the view width,
 * starts one pass and marks the view busy. computeScroll sees when that pass finishes, and
 * restartScrolling begins the next pass one view width to the left, so the text re-enters from the
 * right.
 */
package io.zenbedor.app.ui.schedule.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A simple TextView that scrolls its text felxiblely
 */
public class ScrollTextView extends AppCompatTextView {
    /**
     * Milliseconds per 100 pixels of travel; a new value only affects passes started afterwards.
     */
    private int rndDuration = 1000;

    private Scroller scroller;

    private int scrollOffset = 0;

    /**
     * False while a pass runs, so startScrolling ignores calls until the pass ends.
     */
    private boolean idle = true;

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);

        setSingleLine();
        setEllipsize(null);
        setVisibility(View.INVISIBLE);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setSingleLine();
        setEllipsize(null);
        setVisibility(View.INVISIBLE);
    }

    private int measureTextWidth() {
        Paint paint = this.getPaint();
        Rect bounds = new Rect();
        String text = this.getText().toString();
        paint.getTextBounds(text, 0, text.length(), bounds);

        return (int) (bounds.width() + getWidth());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (scroller == null) {
            return;
        }

        if (scroller.isFinished() && !idle) {
            restartScrolling();
        }
    }

    public void startScrolling() {
        if (!idle) {
            return;
        }

        setHorizontallyScrolling(true);

        scroller = new Scroller(this.getContext(), new LinearInterpolator());
        this.setScroller(scroller);

        //Calculate the scrolling text length
        int textLength = measureTextWidth();

        // After a restart the offset is minus the view width, so distance is text width plus view
        // width; for example, text 300 and view 200 give 500 pixels, which take 5000 ms at
        // rndDuration 1000.
        int distance = textLength - (scrollOffset + getWidth());
        int duration = (int) ((rndDuration * distance / 100F));

        setVisibility(View.VISIBLE);

        idle = false;

        // Restarted passes only scroll when the text is wider than the view.
        if ((textLength + scrollOffset) > getWidth()) {

            scroller.startScroll(scrollOffset, 0, distance, 0, duration);
            invalidate();

            idle = false;
        } else {
            //Text fits within the view width, nothing to scroll.
            if (textLength != 0) {
                idle = true;
            }
        }
    }

    public int getRndDuration() {
        return this.rndDuration;
    }

    public void restartScrolling() {
        scrollOffset = getWidth() * -1;

        idle = true;
        startScrolling();
    }

    public void setRndDuration(int duration) {
        this.rndDuration = duration;
    }
}
