/*
 * Measures and places radio group children in width-wrapped rows. onMeasure measures each visible
 * child and walks the wrap rule to find the total height; onLayout repeats the same walk with the
 * measured sizes to place them, mirroring x positions in right-to-left layouts. Both passes wrap
 * when a child's start plus width, end margin and end padding exceed the width, and start each new
 * row at the lowest child bottom seen so far, so their rows agree. Children must carry
 * FlowLayoutParams, which the overridden params methods ensure.
 */
package io.zenbedor.app.libs.design;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

/**
 * Radio group that places its children in rows and wraps them
 * onto a new row when they do not fit the available width.
 */
public class FlowRadioGroup extends RadioGroup {

    /**
     * Adds no fields; its type alone is what checkLayoutParams accepts, which makes the casts in
     * onMeasure and onLayout hold.
     */
    public static class FlowLayoutParams extends RadioGroup.LayoutParams {

        public FlowLayoutParams(int w, int h) {
            super(w, h);
        }

        public FlowLayoutParams(MarginLayoutParams mp) {
            super(mp);
        }
    }

    public FlowRadioGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Returns plain RadioGroup params; because checkLayoutParams rejects them, ViewGroup.addView
     * converts them through generateLayoutParams(ViewGroup.LayoutParams).
     */
    @Override
    public RadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    @Override
    protected FlowLayoutParams generateDefaultLayoutParams() {
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margin-bearing params keep their margins through the MarginLayoutParams copy; any other
        // kind keeps only width and height.
        if (p instanceof FlowLayoutParams) {
            return new FlowLayoutParams((FlowLayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new FlowLayoutParams((MarginLayoutParams) p);
        }

        return new FlowLayoutParams(p.width, p.height);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingStart = getPaddingStart();
        int paddingTop = getPaddingTop();

        // Width available to the children
        final int width = r - l;

        int childTop = paddingTop;
        int childLeft = paddingStart;
        int rowTop = paddingTop;

        // Here this holds the lowest bottom edge, bottom margin included, of any child placed so
        // far; a wrapped row starts there.
        int maxHeight = 0;

        final int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            childLeft += lp.getMarginStart();
            childTop = rowTop + lp.topMargin;

            // Wrap test: with width 300, end padding 0, childLeft 200 and a 120-wide child, 320 >
            // 300, so the child moves to a new row at the start padding.
            if (childLeft + childWidth + lp.getMarginEnd() + getPaddingEnd() > width) {
                childLeft = getPaddingStart() + lp.getMarginStart();
                rowTop = maxHeight;
                childTop = maxHeight + lp.topMargin;
            }

            int left = childLeft;
            int right = childLeft + childWidth;

            if(getLayoutDirection() == LAYOUT_DIRECTION_RTL){
                // Mirrors the start-based position: width 300, childLeft 20 and a 50-wide child
                // give left 230 and right 280.
                left = width - childLeft - childWidth;
                right = width - childLeft;
            }

            child.layout(left, childTop, right, childTop + childHeight);

            childLeft += childWidth + lp.getMarginEnd();

            if (childTop + childHeight + lp.bottomMargin > maxHeight) {
                maxHeight = childTop + childHeight + lp.bottomMargin;
            }
        }
    }

    /**
     * Width comes from resolveSize with 100 as the wanted size: an exact spec gives its size, an
     * at-most spec the smaller of 100 and its size, an unspecified one 100, so under wrap_content
     * rows wrap at 100 pixels or less.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This will measure the height of the created view.
        // Check the width and start measuring children
        int paddingStart = getPaddingStart();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();

        // Width available to us
        final int width = View.resolveSize(100, widthMeasureSpec);

        // Tracks the lowest child bottom so far, the same role maxHeight plays in onLayout.
        int height = 0;
        int childTop = paddingTop;
        int childLeft = paddingStart;
        int rowTop = paddingTop;

        // Maximum height of child
        int maxHeight = 0;

        // Number of children
        final int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Children are measured against the group's full specs, with no padding or margins
            // subtracted.
            child.measure(ViewGroup.getChildMeasureSpec(
                    widthMeasureSpec, 0, child.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(
                            heightMeasureSpec, 0, child.getLayoutParams().height));

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            maxHeight = Math.max(childHeight, maxHeight);

            // Child layout params will determine if things go to newline
            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            childLeft += lp.getMarginStart();
            childTop = rowTop + lp.topMargin;

            if (childLeft + childWidth + lp.getMarginEnd() + getPaddingEnd() > width) {
                childLeft = getPaddingStart() + lp.getMarginStart();
                // The new row starts at the lowest bottom so far, matching the rowTop that
                // onLayout computes.
                rowTop = height;
                childTop = height + lp.topMargin;
                maxHeight = childHeight;
            }

            childLeft += childWidth + lp.getMarginEnd();

            if (childTop + childHeight + lp.bottomMargin > height) {
                height = childTop + childHeight + lp.bottomMargin;
            }
        }

        // Rectify the view height
        height += paddingBottom;
        // paddingTop is already in height through the first row's top, so only bottom padding is
        // added: top and bottom padding 8 with two rows of 40-pixel children and no margins give
        // 48, then 88, then 96.
        setMeasuredDimension(width, View.resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Pressed state shows at once instead of after the tap delay ViewGroup applies for
        // scrolling containers.
        return false;
    }
}
