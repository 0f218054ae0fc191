/*
 * ProgressBar that colours its indeterminate drawable, and its progress drawable when there is
 * one, with a colour filter taken from a ColorStateList. The list comes from a styled attribute
 * read at construction, or later from setColorFilter or setTintColor. A stateful list is looked up
 * again whenever the drawable state changes.
 */
package io.zenbedor.app.libs.design;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.appcompat.widget.TintTypedArray;

public class TintedProgressBar extends ProgressBar {

    /**
     * Single attribute id looked up by init; its value sits at index 0 of the typed array.
     */
    private static final int[] ATTRS = {2130968687};
    private ColorStateList tint;

    public TintedProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        // This lookup passes no default style, so the value comes from attrs or the theme.
        final TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(getContext(), attrs, ATTRS);
        if (typedArray.hasValue(0)) {
            tint = typedArray.getColorStateList(0);
            if (tint != null) applyTint();
        }
        // Typed arrays must be handed back once read, hence the recycle after reading.
        typedArray.recycle();
    }

    private void applyTint() {
        // Picks the colour for the current drawable state, falling back to transparent when the
        // list has no match; SRC_ATOP keeps the drawable's shape and alpha while replacing its
        // colour.
        final int color = tint.getColorForState(getDrawableState(), Color.TRANSPARENT);
        super.getIndeterminateDrawable()
                .setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        // A ProgressBar can lack a progress drawable, so it is filtered only when present.
        if (super.getProgressDrawable() != null) {
            super.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A list that is not stateful has one colour for every state, so there is nothing to redo.
        if (tint != null && tint.isStateful()) {
            // The drawable state (e.g. pressed, focused, etc.) has changed so re-apply the tint
            // to apply the correct color for the current state
            applyTint();
        }
    }

    /**
     * Same steps as applyTint, after replacing the stored list; tint must not be null, and storing
     * it keeps later state changes using it.
     */
    public void setColorFilter(ColorStateList tint) {
        this.tint = tint;
        int color = tint.getColorForState(getDrawableState(), Color.TRANSPARENT);
        super.getIndeterminateDrawable()
                .setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        if (super.getProgressDrawable() != null) {
            super.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        }
    }

    public void setTintColor(int color) {
        // An empty state set matches every state, so this one-entry list returns color whatever
        // the drawable state; because the list is not stateful, state changes do not reapply it.
        tint = new ColorStateList(new int[][]{new int[0]}, new int[]{color});
        int color1 = tint.getColorForState(getDrawableState(), Color.TRANSPARENT);
        super.getIndeterminateDrawable()
                .setColorFilter(new PorterDuffColorFilter(color1, PorterDuff.Mode.SRC_ATOP));
        if (super.getProgressDrawable() != null) {
            super.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(color1, PorterDuff.Mode.SRC_ATOP));
        }
    }
}
