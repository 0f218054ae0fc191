/*
 * Lays out chip views in horizontal rows stacked vertically, opening a new row whenever the next
 * chip's measured width would overflow this container's width. layoutChips clears the previous
 * rows, measures each span's view with no size limit, appends it to the current row and returns
 * how many row breaks occurred plus the last row's width and chip count. It must run after this
 * view has been laid out, because a zero width makes it return null.
 */
package app.chips;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import io.zenbedor.app.libs.chips.ChipsView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChipFlowLayout extends LinearLayout {

    /**
     * Holds each row created by addRow, in order, so clearRows can empty them; it mirrors this
     * layout's own children.
     */
    private List rows = new ArrayList();
    private float density = getResources().getDisplayMetrics().density;
    private int bottomPadding;

    public ChipFlowLayout(Context context, int bottomPadding) {
        super(context);
        this.bottomPadding = bottomPadding;
        this.setVertical();
    }

    /**
     * Chips are detached from their rows before the rows are dropped, because an Android view that
     * still has a parent cannot be added to a new row on the next layout pass.
     */
    private void clearRows() {
        Iterator rowIterator = this.rows.iterator();
        while(rowIterator.hasNext()) {
            LinearLayout view = (LinearLayout)rowIterator.next();
            view.removeAllViews();
        }

        this.rows.clear();
        this.removeAllViews();
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(this.getContext());
        // Left, top and right padding are a fixed 12 pixels; only the bottom comes from the
        // constructor.
        row.setPadding(12, 12, 12, bottomPadding);
        row.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(row);
        this.rows.add(row);
        return row;
    }

    private void setVertical() {
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public ChipLayoutResult layoutChips(List<ChipsView.ChipSpan> spans) {
        int rowCount = 0;
        this.clearRows();
        // getWidth is 0 until the view has been laid out, so callers must handle the null result.
        int viewWidth = this.getWidth();
        if(viewWidth == 0) {
            return null;
        } else {
            int width = 0;
            int lastRowWidth = 0;
            int lastRowChips = 0;
            LinearLayout currentRow = this.addRow();
            Iterator spanIterator = spans.iterator();

            while(spanIterator.hasNext()) {
                ChipsView.ChipSpan span = (ChipsView.ChipSpan)spanIterator.next();
                View child = span.getView();
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                // For example, with viewWidth 300, a row already 250 wide and a chip 80 wide, 330
                // > 300, so the chip starts a new row with its counters reset; rowCount counts
                // breaks, so a single row reports 0.
                if(width + child.getMeasuredWidth() > viewWidth) {
                    ++rowCount;
                    currentRow = this.addRow();
                    lastRowWidth = width = 0;
                    lastRowChips = 0;
                }

                width += child.getMeasuredWidth();
                lastRowWidth += child.getMeasuredWidth();
                ++lastRowChips;
                currentRow.addView(child);
            }

            // If less than 10% of the width is left on the last row, it is treated as full: with
            // viewWidth 300 and lastRowWidth 280, 20 < 30, so rowCount goes up and the last row is
            // reported as 0 wide with 0 chips.
            if((float)(viewWidth - lastRowWidth) < (float)viewWidth * 0.1F) {
                ++rowCount;
                lastRowWidth = 0;
                lastRowChips = 0;
            }

            if(viewWidth == 0) {
                rowCount = 0;
            }

            return new ChipFlowLayout.ChipLayoutResult(rowCount, lastRowWidth, lastRowChips);
        }
    }

    /**
     * Plain holder for the values layoutChips computes; lastRowWidth is the sum of the chips'
     * measured widths and excludes row padding.
     */
    public static class ChipLayoutResult {
        public int rowCount;
        public int lastRowWidth;
        public int lastRowChipCount;

        public ChipLayoutResult(int rowCount, int lastRowWidth, int lastRowChipCount) {
            this.rowCount = rowCount;
            this.lastRowWidth = lastRowWidth;
            this.lastRowChipCount = lastRowChipCount;
        }
    }
}
