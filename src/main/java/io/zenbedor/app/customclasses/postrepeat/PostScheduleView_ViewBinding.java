/*
 * ButterKnife binder for PostScheduleView: the constructor assigns six required child views to the
 * target's fields and attaches debounced click handlers to the summary and time-conflict buttons,
 * which call onViewSummaryClick and onCheckTimeConflictClick. unbind() nulls those fields,
 * detaches both click listeners and may run only once, because it clears target first and a second
 * call throws.
 */
package io.zenbedor.app.customclasses.postrepeat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

public class PostScheduleView_ViewBinding implements Unbinder {
    private PostScheduleView target;
    /**
     * Kept because unbind must remove the click listeners from the same views they were set on.
     */
    private View summaryButtonView;
    private View conflictButtonView;

    public PostScheduleView_ViewBinding(PostScheduleView target, View source) {
        this.target = target;
        target.mRepeatSelectionView = Utils.findRequiredViewAsType(source, 2131363108, "field 'mRepeatSelectionView'", RepeatSelectionView.class);
        target.mDateTimeView = Utils.findRequiredViewAsType(source, 2131362294, "field 'mDateTimeView'", DateTimeView.class);


        // The description names both the field and the click method, so a missing view is reported
        // against both.
        View view1 = Utils.findRequiredView(source, 2131363584, "field 'mViewSummaryButton' and method 'onViewSummaryClick'");
        target.mViewSummaryButton = Utils.castView(view1, 2131363584, "field 'mViewSummaryButton'", Button.class);
        this.summaryButtonView = view1;
        // ButterKnife's debouncing listener ignores a click that arrives before it has re-enabled
        // itself after the previous one, so rapid taps call the handler once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewSummaryClick();
            }

        });
        target.mPostRepeatCreditsView = Utils.findRequiredViewAsType(source, 2131363101, "field 'mPostRepeatCreditsView'", AppCompatTextView.class);
        target.mPostRepeatCreditsParentView = Utils.findRequiredViewAsType(source, 2131363100, "field 'mPostRepeatCreditsParentView'", LinearLayout.class);


        View view = Utils.findRequiredView(source, 2131362163, "field 'mCheckTimeConflictButton' and method 'onCheckTimeConflictClick'");
        target.mCheckTimeConflictButton = Utils.castView(view, 2131362163, "field 'mCheckTimeConflictButton'", Button.class);
        conflictButtonView = view;
        conflictButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckTimeConflictClick();
            }

        });
    }

    @Override
    public void unbind() {
        PostScheduleView target = this.target;

        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mRepeatSelectionView = null;
        target.mDateTimeView = null;
        target.mViewSummaryButton = null;
        target.mPostRepeatCreditsView = null;
        target.mPostRepeatCreditsParentView = null;
        target.mCheckTimeConflictButton = null;


        // Each anonymous listener holds the target, so leaving it on the button would keep the
        // target reachable from that view.
        summaryButtonView.setOnClickListener(null);
        summaryButtonView = null;

        conflictButtonView.setOnClickListener(null);
        conflictButtonView = null;


    }
}
