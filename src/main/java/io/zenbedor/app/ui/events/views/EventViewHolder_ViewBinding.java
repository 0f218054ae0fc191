/*
 * Assigns EventViewHolder's eight bound fields from views found by id under the source view, and
 * unbind nulls them again so the holder drops its view references. Each findRequiredViewAsType
 * call throws if the id is absent or the view has a different type. A layout that lacks any of
 * these ids therefore fails when the holder binds, not later. ButterKnife.bind locates this class
 * from the holder's class name and writes the fields directly, so they must stay package-visible.
 */
package io.zenbedor.app.ui.events.views;

import butterknife.internal.Utils;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.google.android.material.chip.Chip;

import io.zenbedor.app.R;

public class EventViewHolder_ViewBinding implements Unbinder {

    private EventViewHolder target;

    public EventViewHolder_ViewBinding(EventViewHolder target, View source) {
        this.target = target;

        target.mImageView = (AppCompatImageView) Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", AppCompatImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", AppCompatTextView.class);
        target.mRuleView = Utils.findRequiredViewAsType(source, R.id.rule, "field 'mRuleView'", AppCompatTextView.class);
        target.mDateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateView'", AppCompatTextView.class);
        target.mCalendarTitleView = Utils.findRequiredViewAsType(source, R.id.calendar_title, "field 'mCalendarTitleView'", Chip.class);
        target.mAccountTitleView = (Chip) Utils.findRequiredViewAsType(source, R.id.account_title, "field 'mAccountTitleView'", Chip.class);
        target.mUnreadView = (AppCompatImageView) Utils.findRequiredViewAsType(source, R.id.holder_unread_icon_view, "field 'mUnreadView'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        final EventViewHolder target = this.target;
        // Nulling target before clearing the fields makes any second unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageView = null;
        target.mTitleView = null;
        target.mTextView = null;
        target.mRuleView = null;
        target.mDateView = null;
        target.mCalendarTitleView = null;
        target.mAccountTitleView = null;
        target.mUnreadView = null;
    }
}
