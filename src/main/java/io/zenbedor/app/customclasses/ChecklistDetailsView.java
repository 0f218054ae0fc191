/*
 * Shows a vertical checklist of four device-setup notes: time selection, auto-start, screen lock
 * and battery optimization, each with a title, body, action button and learn-more link.
 * Construction inflates the layout, binds the views, then fills the texts from a HelpContent
 * picked for the current device. Clicks reach the handler methods through
 * ChecklistDetailsView_ViewBinding. Learn-more handlers open a web page, action handlers open
 * system settings or a permission flow, and the duplicate-times button is passed on to the
 * registered CheckDuplicateTimesListener.
 */
package io.zenbedor.app.customclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.PermissionUtils2;

import app.help.HelpContent;

import app.help.HelpContentProvider;

import device.PowerSaverHelper;

import io.zenbedor.app.R;

public class ChecklistDetailsView extends LinearLayout {
    @BindView(R.id.time_selection_note_title_view)
    AppCompatTextView mTimeSelectionNoteTitleView;
    @BindView(R.id.time_selection_note_text_view)
    AppCompatTextView mTimeSelectionNoteTextView;
    @BindView(R.id.time_selection_note_action_button)
    AppCompatTextView mTimeSelectionNoteActionButton;
    @BindView(R.id.auto_start_note_view)
    LinearLayout mAutoStartNoteView;
    @BindView(R.id.auto_start_note_title_view)
    AppCompatTextView mAutoStartNoteTitleView;
    @BindView(R.id.auto_start_note_text_view)
    AppCompatTextView mAutoStartNoteTextView;
    @BindView(R.id.auto_start_note_action_button)
    AppCompatTextView mAutoStartNoteActionButton;
    @BindView(R.id.screen_lock_note_title_view)
    AppCompatTextView mScreenLockNoteTitleView;
    @BindView(R.id.screen_lock_note_text_view)
    AppCompatTextView mScreenLockNoteTextView;
    @BindView(R.id.screen_lock_note_action_button)
    AppCompatTextView mScreenLockNoteActionButton;
    @BindView(R.id.battery_optimization_note_title_view)
    AppCompatTextView mBatteryOptimizationNoteTitleView;
    @BindView(R.id.battery_optimization_note_text_view)
    AppCompatTextView mBatteryOptimizationNoteTextView;
    @BindView(R.id.battery_optimization_note_action_button)
    AppCompatTextView mBatteryOptimizationNoteActionButton;
    /**
     * Set through setListener and never cleared by this view, so it keeps the last listener given
     * until another replaces it.
     */
    private CheckDuplicateTimesListener listener;
    /**
     * Help texts and links chosen for the current device in setUpViews and read again by the click
     * handlers; three of the four learn-more handlers use a fixed link when it is null.
     */
    private HelpContent notes;

    public ChecklistDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews();
    }

    private void setUpViews() {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated into this view before binding, because ButterKnife.bind looks the
        // bound ids up among the inflated children and would fail on ids that are not there yet.
        LayoutInflater.from(getContext()).inflate(R.layout.checklist_details_layout, this, true);
        ButterKnife.bind(this);
        notes = HelpContentProvider.forCurrentDevice();

        // The auto-start note is shown only when PowerSaverHelper.isAutoStartNeeded() returns
        // true; the other three notes keep the visibility the layout declares.
        mAutoStartNoteView.setVisibility(PowerSaverHelper.isAutoStartNeeded() ? VISIBLE : GONE);
        // The time-selection, battery and screen-lock notes always take their strings from the
        // WhatsApp, Primary and Help resources respectively, with no zero check.
        mTimeSelectionNoteTitleView.setText(notes.getWhatsAppTitleRes());
        mTimeSelectionNoteTextView.setText(notes.getWhatsAppTextRes());
        mTimeSelectionNoteActionButton.setText(notes.getWhatsAppButtonRes());
        mBatteryOptimizationNoteTitleView.setText(notes.getPrimaryTitleRes());
        mBatteryOptimizationNoteTextView.setText(notes.getPrimaryTextRes());
        mBatteryOptimizationNoteActionButton.setText(notes.getPrimaryButtonRes());
        mScreenLockNoteTitleView.setText(notes.getHelpTitleRes());
        mScreenLockNoteTextView.setText(notes.getHelpTextRes());
        mScreenLockNoteActionButton.setText(notes.getHelpButtonRes());

        // A zero id means the device content has no tutorial string, so the layout's own text is
        // kept; each of the three auto-start strings is checked separately, so any one can be
        // replaced without the others.
        if (notes.getTutorialTitleRes() != 0)
            mAutoStartNoteTitleView.setText(notes.getTutorialTitleRes());
        if (notes.getTutorialTextRes() != 0)
            mAutoStartNoteTextView.setText(notes.getTutorialTextRes());
        if (notes.getTutorialButtonRes() != 0)
            mAutoStartNoteActionButton.setText(notes.getTutorialButtonRes());
    }

    @OnClick
    public void onAutoStartLearnMoreClick() {
        // With no notes there is no fallback link, so this click then does nothing.
        if (notes != null)
            PermissionUtils2.openUrl(getContext(), notes.getTutorialVideoUrl());
    }

    @OnClick
    public void onBatteryOptimizationLearnMoreClick() {
        // Uses a fixed support article when no device notes were loaded.
        PermissionUtils2.openUrl(getContext(), notes != null ? notes.getPrimaryVideoUrl() : "https://support.example/hc/articles/360016361220-How-To-disable-Battery-Optimization-in-your-device");
    }

    @OnClick
    public void onChangeBatteryOptimizationButtonClick() {
        PermissionUtils2.requestPermissionFlow(getContext());
    }

    @OnClick
    public void onChangeScreenLockButtonClick() {
        PermissionUtils2.openPasswordSettings(getContext());
    }

    @OnClick
    public void onEnableAutoStartButtonClick() {
        PowerSaverHelper.canOpenAutoStartSettings(getContext());
    }

    @OnClick
    public void onScreenLockLearnMoreClick() {
        PermissionUtils2.openUrl(getContext(), notes != null ? notes.getHelpVideoUrl() : "https://support.example/hc/articles/4407450851986-How-to-avoid-failure-when-using-Ask-me-before-sending-with-screen-lock-enabled");
    }

    @OnClick
    public void onTimeSelectionCheckDuplicateTimesButtonClick() {
        // setListener must have been called before this button is clicked; with no listener set
        // this call throws NullPointerException.
        listener.onCheckDuplicateTimes();
    }

    @OnClick
    public void onTimeSelectionLearnMoreClick() {
        PermissionUtils2.openUrl(getContext(), notes != null ? notes.getWhatsAppArticleUrl() : "https://support.example/hc/articles/360002587831-Important-WhatsApp-scheduling-requirements");
    }

    public void setListener(CheckDuplicateTimesListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner of this view to run the duplicate-times check when the
     * time-selection action button is pressed.
     */
    public interface CheckDuplicateTimesListener {
        void onCheckDuplicateTimes();
    }
}
