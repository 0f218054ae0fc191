/*
 * Connects a ChecklistDetailsView to its inflated children. The constructor looks up each required
 * view by id, stores it in the target's package-visible field, and attaches debounced click
 * listeners that call the matching handler on the target. Eight clickable views are also kept in
 * this object's own fields, four of them learn-more links with no field on the target, so that
 * unbind can detach their listeners. unbind undoes the constructor: it nulls the target fields,
 * removes every listener, drops the references, and can succeed only once.
 */
package io.zenbedor.app.customclasses;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class ChecklistDetailsView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as cleared and makes a second unbind
     * throw.
     */
    private ChecklistDetailsView target;
    /**
     * Kept only so unbind can remove the click listener; the target holds its own field for the
     * same button.
     */
    private View timeSelectionActionButton;
    private View autoStartActionButton;
    private View screenLockActionButton;
    private View batteryActionButton;
    /**
     * The four learn-more views have no field on the target, so these references are the only
     * handle unbind has on them.
     */
    private View batteryLearnMoreView;
    private View screenLockLearnMoreView;
    private View timeSelectionLearnMoreView;
    private View autoStartLearnMoreView;

    public ChecklistDetailsView_ViewBinding(ChecklistDetailsView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception carrying the quoted description if the id
        // is missing from source or the view is not an AppCompatTextView, so a layout mismatch
        // shows up at bind time rather than on first use.
        target.mTimeSelectionNoteTitleView = Utils.findRequiredViewAsType(source, R.id.time_selection_note_title_view, "field 'mTimeSelectionNoteTitleView'", AppCompatTextView.class);
        target.mTimeSelectionNoteTextView = Utils.findRequiredViewAsType(source, R.id.time_selection_note_text_view, "field 'mTimeSelectionNoteTextView'", AppCompatTextView.class);
        // Reused for each clickable view in turn; its value is copied to a dedicated field before
        // it is reassigned.
        View view;
        // Views that carry both a field and a click handler are found untyped first and cast
        // afterwards, so one lookup serves both the field assignment and the listener.
        view = Utils.findRequiredView(source, R.id.time_selection_note_action_button, "field 'mTimeSelectionNoteActionButton' and method 'onTimeSelectionCheckDuplicateTimesButtonClick'");
        target.mTimeSelectionNoteActionButton = Utils.castView(view, R.id.time_selection_note_action_button, "field 'mTimeSelectionNoteActionButton'", AppCompatTextView.class);
        timeSelectionActionButton = view;
        // DebouncingOnClickListener filters rapid repeated taps before calling doClick, so a
        // double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous class captures the constructor parameter, not this.target, so the
                // handler would still reach the view after unbind nulls the field; removing the
                // listener in unbind is what stops that.
                target.onTimeSelectionCheckDuplicateTimesButtonClick();
            }
        });
        // Looked up as a LinearLayout to match its field type, so the whole auto-start section can
        // be hidden through one view.
        target.mAutoStartNoteView = Utils.findRequiredViewAsType(source, R.id.auto_start_note_view, "field 'mAutoStartNoteView'", LinearLayout.class);
        target.mAutoStartNoteTitleView = Utils.findRequiredViewAsType(source, R.id.auto_start_note_title_view, "field 'mAutoStartNoteTitleView'", AppCompatTextView.class);
        target.mAutoStartNoteTextView = Utils.findRequiredViewAsType(source, R.id.auto_start_note_text_view, "field 'mAutoStartNoteTextView'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.auto_start_note_action_button, "field 'mAutoStartNoteActionButton' and method 'onEnableAutoStartButtonClick'");
        target.mAutoStartNoteActionButton = Utils.castView(view, R.id.auto_start_note_action_button, "field 'mAutoStartNoteActionButton'", AppCompatTextView.class);
        autoStartActionButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEnableAutoStartButtonClick();
            }
        });
        target.mScreenLockNoteTitleView = Utils.findRequiredViewAsType(source, R.id.screen_lock_note_title_view, "field 'mScreenLockNoteTitleView'", AppCompatTextView.class);
        target.mScreenLockNoteTextView = Utils.findRequiredViewAsType(source, R.id.screen_lock_note_text_view, "field 'mScreenLockNoteTextView'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.screen_lock_note_action_button, "field 'mScreenLockNoteActionButton' and method 'onChangeScreenLockButtonClick'");
        target.mScreenLockNoteActionButton = Utils.castView(view, R.id.screen_lock_note_action_button, "field 'mScreenLockNoteActionButton'", AppCompatTextView.class);
        screenLockActionButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeScreenLockButtonClick();
            }
        });
        target.mBatteryOptimizationNoteTitleView = Utils.findRequiredViewAsType(source, R.id.battery_optimization_note_title_view, "field 'mBatteryOptimizationNoteTitleView'", AppCompatTextView.class);
        target.mBatteryOptimizationNoteTextView = Utils.findRequiredViewAsType(source, R.id.battery_optimization_note_text_view, "field 'mBatteryOptimizationNoteTextView'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.battery_optimization_note_action_button, "field 'mBatteryOptimizationNoteActionButton' and method 'onChangeBatteryOptimizationButtonClick'");
        target.mBatteryOptimizationNoteActionButton = Utils.castView(view, R.id.battery_optimization_note_action_button, "field 'mBatteryOptimizationNoteActionButton'", AppCompatTextView.class);
        batteryActionButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChangeBatteryOptimizationButtonClick();
            }
        });
        // Learn-more views are bound only for clicks, so findRequiredView is used without a cast
        // and the description names just the method.
        view = Utils.findRequiredView(source, R.id.battery_optimization_learn_more_text_view, "method 'onBatteryOptimizationLearnMoreClick'");
        batteryLearnMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBatteryOptimizationLearnMoreClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.screen_lock_learn_more_text_view, "method 'onScreenLockLearnMoreClick'");
        screenLockLearnMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScreenLockLearnMoreClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.time_selection_learn_more_text_view, "method 'onTimeSelectionLearnMoreClick'");
        timeSelectionLearnMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTimeSelectionLearnMoreClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.auto_start_learn_more_text_view, "method 'onAutoStartLearnMoreClick'");
        autoStartLearnMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAutoStartLearnMoreClick();
            }
        });
    }

    @Override
    public void unbind() {
        ChecklistDetailsView target = this.target;
        // A second unbind finds target already null and throws IllegalStateException instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the other steps, so the object counts as unbound even if a later step
        // throws.
        this.target = null;

        // Nulling the target's fields lets the inflated views be released while the
        // ChecklistDetailsView itself is still referenced.
        target.mTimeSelectionNoteTitleView = null;
        target.mTimeSelectionNoteTextView = null;
        target.mTimeSelectionNoteActionButton = null;
        target.mAutoStartNoteView = null;
        target.mAutoStartNoteTitleView = null;
        target.mAutoStartNoteTextView = null;
        target.mAutoStartNoteActionButton = null;
        target.mScreenLockNoteTitleView = null;
        target.mScreenLockNoteTextView = null;
        target.mScreenLockNoteActionButton = null;
        target.mBatteryOptimizationNoteTitleView = null;
        target.mBatteryOptimizationNoteTextView = null;
        target.mBatteryOptimizationNoteActionButton = null;
        // Each listener is removed before its reference is dropped; the anonymous listeners hold
        // the target, so leaving them attached would keep it reachable from the views.
        timeSelectionActionButton.setOnClickListener(null);
        timeSelectionActionButton = null;
        autoStartActionButton.setOnClickListener(null);
        autoStartActionButton = null;
        screenLockActionButton.setOnClickListener(null);
        screenLockActionButton = null;
        batteryActionButton.setOnClickListener(null);
        batteryActionButton = null;
        batteryLearnMoreView.setOnClickListener(null);
        batteryLearnMoreView = null;
        screenLockLearnMoreView.setOnClickListener(null);
        screenLockLearnMoreView = null;
        timeSelectionLearnMoreView.setOnClickListener(null);
        timeSelectionLearnMoreView = null;
        autoStartLearnMoreView.setOnClickListener(null);
        autoStartLearnMoreView = null;
    }
}
