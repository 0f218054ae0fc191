/*
 * Edits one message as a form: caption text, a list of attachments, a poll, option checkboxes and,
 * when built in scheduled mode, a date/repeat schedule. bindPost or loadFromMessage fills the
 * views from a Post or message. Caption edits, attachment adds and removals, time changes and poll
 * changes all end in validateSchedule, which tells the listener only when the chosen date and time
 * are valid. The attachments list is the shared state behind the flow layout, the chip view, the
 * caption hint and the credit counters. hasContent and onGenerateThumbnailsChanged read the
 * schedule type view directly, so setScheduleTypeView must be called before them.
 */
package io.zenbedor.app.ui.schedule.views;

import app.util.DateUtils;
import app.util.DimenUtils;

import app.attach.AttachmentPicker;
import app.attach.CharacterLimitGuard;
import app.attach.PostRepeatGuard;

import app.misc.CaptionTextUtil;
import app.misc.Dialogs;
import app.misc.PremiumDialogs;

import net.fortuna.ical4j.model.Recur;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util2.DateFormatter;
import app.util2.DownloadListener;
import app.util2.FileDownloader;
import app.util2.KeyboardHelper;
import app.util2.MessageDialog;

import app.billing2.FeatureFlags;

import app.prefs.SettingStore;

import app.calendar.EventInfo;
import app.calendar.RecurrenceFormatter;

import io.zenbedor.app.R;
import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.customclasses.AddAttachmentCompleteView;
import io.zenbedor.app.customclasses.CheckableLabel;
import io.zenbedor.app.customclasses.ScheduleTypeCompleteView;
import io.zenbedor.app.customclasses.postrepeat.DateTimeView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.customclasses.postrepeat.RepeatSelectionView;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.reloaded.base.BaseAttachment;
import io.zenbedor.app.model.reloaded.base.BaseMessage;
import io.zenbedor.app.model.reloaded.placeholders.Placeholder;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import chips.ChipData;

import org.apmem.tools.layouts.FlowLayout;

import selection.MessageSelectionCallback;

/**
 * Acts as the callback target for the caption toolbar, caption wrapper, chips view, date-time
 * picker and post schedule view, so all of their events end up in this one holder.
 */
public class MessageViewHolder extends BaseViewHolder implements CaptionToolbarView.CaptionToolbarCallback, CaptionWrapperView.Callback2, ChipsView.ChipsListener, DateTimeView.DateTimeCallback, PostScheduleView.OnPostScheduleListener {
    /**
     * Filled by ButterKnife.bind in the constructor from whichever of the two item layouts was
     * inflated. Every bound field below is null until that call.
     */
    @BindView(R.id.alert_switch)
    SwitchCompat alertSwitch;
    @BindView(R.id.add_attachment_complete_view)
    AddAttachmentCompleteView mAddAttachmentCompleteView;
    @BindView(R.id.ask_me_note)
    TextView mAskMeNoteView;
    @BindView(R.id.attachment_aud_doc_credits)
    AppCompatTextView mAttachmentAudDocCreditsView;
    @BindView(R.id.attachment_chip_view)
    ChipsView mAttachmentChipView;
    @BindView(R.id.attachment_container)
    View mAttachmentContainer;
    @BindView(R.id.attachment_flow_layout)
    FlowLayout mAttachmentFlowLayout;
    @BindView(R.id.attachment_img_vid_credits)
    AppCompatTextView mAttachmentImgVidCreditsView;
    @BindView(R.id.attachment_sub_fetaure)
    AppCompatTextView mAttachmentSubCounterView;
    @BindView(R.id.attachment_top_layout)
    ViewGroup mAttachmentTopLayout;
    @BindView(R.id.caption_layout)
    TextInputLayout mCaptionLayout;
    @BindView(R.id.caption_toolbar_view)
    CaptionToolbarView mCaptionToolbarView;
    @BindView(R.id.caption_view)
    TextInputEditText mCaptionView;
    @BindView(R.id.caption_wrapper_view)
    CaptionWrapperView mCaptionWrapperView;
    @BindView(R.id.content_disabled_view)
    FrameLayout mContentDisabledView;
    @BindView(R.id.content_view)
    LinearLayout mContentView;
    @BindView(R.id.file_attachment_view)
    FileAttachmentView mFileAttachmentView;
    @BindView(R.id.generate_thumbnails_checkbox)
    CheckableLabel mGenerateThumbnailsCheckbox;
    @BindView(R.id.generate_thumbnails_layout)
    LinearLayout mGenerateThumbnailsLayout;
    @BindView(R.id.include_location_checkbox)
    CheckableLabel mIncludeLocationCheckbox;
    @BindView(R.id.include_location_layout)
    LinearLayout mIncludeLocationLayout;
    @BindView(R.id.message_container)
    View mMessageContainer;
    @BindView(R.id.message_title_view)
    AppCompatTextView mMessageTitleView;
    @BindView(R.id.multiple_message_checkbox)
    AppCompatCheckedTextView mMultipleMessageCheckbox;
    @BindView(R.id.poll_container)
    FrameLayout mPollContainer;
    @BindView(R.id.post_schedule_view)
    PostScheduleView mPostScheduleView;
    @BindView(R.id.remove_button)
    MaterialButton mRemoveButton;
    @BindView(R.id.save_as_draft_checkbox)
    CheckableLabel mSaveAsDraftCheckbox;
    @BindView(R.id.send_message_as_caption_checkbox)
    CheckableLabel mSendMessageAsCaptionCheckbox;
    @BindView(R.id.send_message_as_caption_layout)
    LinearLayout mSendMessageAsCaptionLayout;
    @BindView(R.id.title_input_edit_text)
    TextInputEditText mTitleInputEditText;
    @BindView(R.id.title_input_layout)
    TextInputLayout mTitleInputLayout;

    /**
     * Kept so that the same listener serves both the include-location and the send-as-caption
     * checkboxes; see setCheckedListener.
     */
    private CheckableLabel.CheckedChangeListener checkedChangeListener;
    /**
     * Created in the constructor. Its item view is only put on screen by attachPollView.
     */
    PollViewHolder pollHolder;
    /**
     * Null until setScheduleTypeView is called. Most readers test for null and then fall back to
     * contacts-style behaviour, such as showing send-as-caption and applying no status limits.
     */
    private ScheduleTypeCompleteView scheduleTypeView;
    private MessageViewHolderListener listener;
    /**
     * Raw list holding Attach objects. It is the model behind the flow layout and the chip views,
     * so each add or remove path here also updates views, counters and the caption hint.
     */
    private ArrayList attachments = new ArrayList();
    /**
     * Set to true on caption edits and on attachment adds or removals. Nothing in this class
     * resets it to false.
     */
    public boolean captionEdited = false;
    private TextWatcher captionTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            CaptionTextUtil.syncCaption(mCaptionView, s);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Example: clearing the caption to empty with no attachments leaves the flag as it was,
        // but any text or any attachment marks the caption as edited. The limit and the schedule
        // are then checked again on every keystroke.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if ((attachments != null && !attachments.isEmpty()) || !DateUtils.nullToEmpty(mCaptionView.getText()).isEmpty()) {
                captionEdited = true;
            }
            updateCharacterLimit();
            validateSchedule();
        }
    };
    private TextWatcher captionSyncWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
            CaptionTextUtil.syncCaption(mCaptionView, s);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            validateSchedule();
        }
    };
    /**
     * Overwritten by each attachment that is added or loaded, so it only reflects the last one.
     */
    private boolean documentAttached;
    /**
     * Picks the layout in the constructor and decides whether bindPost and bindEventInfo fill the
     * schedule view.
     */
    private boolean scheduled;

    /**
     * The context is later cast to Activity in several methods, so it must be an Activity in
     * practice.
     */
    public MessageViewHolder(Context context, Fragment fragment, ViewGroup container, boolean scheduled, int appMode, int maxMessageCaptionCharacters) {
        super(context, scheduled ? R.layout.msg_schedule_item_layout : R.layout.msg_item_layout, container, 0, false);
        this.scheduled = scheduled;
        ButterKnife.bind(this, this.itemView);
        if (mRemoveButton != null) {
            mRemoveButton.setOnClickListener(this);
        }
        this.mFileAttachmentView.disableOptionFab(3);
        this.mAddAttachmentCompleteView.setupWithFileAttachmentView(this.mFileAttachmentView);
        // Uses the fragment's child manager when a fragment is given, otherwise the activity's
        // support manager. If neither exists, null is passed on. The same choice is made again
        // below for the caption wrapper.
        FragmentManager fm = null;
        if (fragment != null) {
            fm = fragment.getChildFragmentManager();
        } else if (context instanceof FragmentActivity) {
            fm = ((FragmentActivity) context).getSupportFragmentManager();

        }


        mAddAttachmentCompleteView.setFragmentManager(fm);
        // Paths picked in the attachment view go through onPathPicked into addAttachment.
        mAddAttachmentCompleteView.setListener(this::onPathPicked);
        this.mCaptionToolbarView.setupToolbar(fragment, appMode, this, this.mCaptionView);
        this.mCaptionToolbarView.setMagicWantButtonVisible(false);
        this.mCaptionWrapperView.setCallback(this);
        if (fragment != null) {
            this.mCaptionWrapperView.setFragmentReference(fragment);
        }
        fm = null;
        if (fragment != null) {
            fm = fragment.getChildFragmentManager();
        } else if (context instanceof FragmentActivity) {
            fm = ((FragmentActivity) context).getSupportFragmentManager();
        }

        this.mCaptionWrapperView.setFragmentManager(fm);
        this.mAttachmentChipView.setChipsListener(this);
        // The chip view only mirrors attachment names and stays hidden. Typing into it is
        // disabled, so chips only change through the attachment methods.
        this.mAttachmentChipView.getEditText().setFocusable(false);
        this.mAttachmentChipView.setVisibility(View.GONE);
        this.mCaptionView.addTextChangedListener(this.captionTextWatcher);
        // In scheduled mode the caption limit comes from CharacterLimitGuard, based on the bound
        // post's credits. Otherwise the fixed maximum passed in is used.
        if (scheduled) {
            updateCharacterLimit();
        } else {
            applyCaptionLimit(maxMessageCaptionCharacters);

        }
        // At this point the list is empty and no schedule type view is set, so the send-as-caption
        // row starts hidden.
        updateSendAsCaptionVisibility();
        this.mIncludeLocationCheckbox.setRuleName("include_location");
        this.mCaptionView.setOnFocusChangeListener(this::onCaptionFocusChanged);
        this.mPostScheduleView.setOnPostScheduleListener(this);
        this.mPostScheduleView.getDateTimeView().setCallback(this);

        if (mMultipleMessageCheckbox != null) {
            // Captures the constructor's scheduled flag, which decides whether toggling also
            // restyles the content and notifies the listener.
            mMultipleMessageCheckbox.setOnClickListener(v -> onMultipleMessageClicked(scheduled, v));
        }

        pollHolder = new PollViewHolder(context, fragment, mPollContainer, appMode);
        // Any poll change re-runs the schedule validation, so the host is notified just as it is
        // for caption edits.
        pollHolder.setListener(this::validateSchedule);

        mGenerateThumbnailsCheckbox.setOnCheckedChangeListener(this::onGenerateThumbnailsChanged);

        // For app modes 4 and 6 only, the caption gets a custom text-selection action menu.
        if (appMode == 4 || appMode == 6) {
            mCaptionView.setCustomSelectionActionModeCallback(new MessageSelectionCallback(mCaptionView));
        }
    }

    /**
     * Clears every chip in the chip view. It is posted from onChipDeleted, so it runs only after
     * the chip view has finished handling the current deletion.
     */
    private void resetChipInput() {
        mAttachmentChipView.clearChips();
    }

    /**
     * setFilters replaces any input filters already on the caption with a single length filter.
     * The counter shows the same maximum, so both always agree.
     */
    private void applyCaptionLimitWithCounter(int max) {
        mCaptionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        mCaptionLayout.setCounterMaxLength(max);
    }

    /**
     * Only the three message strings are used; the numeric values are ignored. Each credit view is
     * hidden when its message is null or empty. updateCountsDisplay passes the ninth callback
     * value here as subMsg.
     */
    private void setAttachmentCredits(int err, int imgCount, int imgOffset, int vidCount, int vidOffset, int mediaAllowed,
                                      String imgVidMsg, String audMsg, String subMsg) {
        mAttachmentSubCounterView.setVisibility(TextUtils.isEmpty(subMsg) ? View.GONE : View.VISIBLE);
        mAttachmentSubCounterView.setText(subMsg);
        mAttachmentImgVidCreditsView.setVisibility(TextUtils.isEmpty(imgVidMsg) ? View.GONE : View.VISIBLE);
        mAttachmentImgVidCreditsView.setText(imgVidMsg);
        mAttachmentAudDocCreditsView.setVisibility(TextUtils.isEmpty(audMsg) ? View.GONE : View.VISIBLE);
        mAttachmentAudDocCreditsView.setText(audMsg);
    }

    /**
     * Only the message is shown. A null or empty message hides the toolbar's credit view.
     */
    private void setCharacterLimitCredits(int err, int offset, String msg) {
        mCaptionToolbarView.getCharacterLimitCreditsView().setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        mCaptionToolbarView.getCharacterLimitCreditsView().setText(msg);
    }

    /**
     * Adds a removable view tagged with the attachment, when the flow layout exists, plus a chip
     * named after it. Any exception is printed and swallowed, so the attachment can stay in the
     * list with no view for it.
     */
    private void addAttachmentView(Attach attach) {
        try {
            if (mAttachmentFlowLayout != null) {
                AttachmentViewHolder vh = new AttachmentViewHolder(context, mAttachmentFlowLayout).setRemoveListener(this::onAttachmentRemoved);
                vh.bindAttachment(attach);
                vh.itemView.setTag(attach);
                mAttachmentFlowLayout.addView(vh.itemView);
            }
            mAttachmentChipView.addChip(attach.getName(), null, R.drawable.ic_document, new ChipData(attach.getName()), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same effect as applyCaptionLimitWithCounter, but goes through the public getters. It is used
     * for the fixed limit in unscheduled mode.
     */
    private void applyCaptionLimit(int max) {
        this.getCaptionView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        this.getCaptionLayout().setCounterMaxLength(max);
    }

    /**
     * Keeps the caption controls enabled and sets the caption hint from the attachment count.
     */
    private void updateCaptionEnabledState() {
        mCaptionView.setEnabled(true);
        mIncludeLocationCheckbox.setEnabled(true);
        mSendMessageAsCaptionCheckbox.setEnabled(true);
        mCaptionToolbarView.setAttachLocationButtonEnabled(true);
        mCaptionToolbarView.setAddPlaceholderButtonEnabled(true);
        // Show appropriate hint based on attachment count
        if (Attach.hasAnyAttachment(attachments)) {
            // Example: two attachments show the multimedia caption hint, one shows
            // caption_or_label, and none shows the plain caption hint. The edit text's own hint is
            // always cleared, so only the layout shows a hint.
            if (attachments.size() > 1) {
                mCaptionLayout.setHint(context.getString(R.string.multimedia_caption));
                mCaptionView.setHint("");
            } else {
                mCaptionLayout.setHint(context.getString(R.string.caption_or_label));
                mCaptionView.setHint("");
            }
        } else {
            mCaptionLayout.setHint(context.getString(R.string.caption));
            mCaptionView.setHint("");

        }
    }

    @Override
    public boolean isBusy() {
        return false;
    }


    @Override
    public boolean isLocationBlocked() {
        if (listener != null) {

            listener.onLocationTapped(this);
        }
        return false;
    }

    @Override
    public void onPlaceholderSelected(Placeholder placeholder) {
        CaptionTextUtil.insertPlaceholder(this.mCaptionView, placeholder);
    }


    @Override
    public boolean onChipTextEntered(ChipsView chipsView, String text) {
        return false;
    }


    @Override
    public void onChipDeleted(ChipsView chipsView, ChipsView.ChipSpan chip) {
        // Only deletions from the attachment chip view are handled. Example: with two attachments
        // named a.jpg, the loop runs from the end, so deleting one a.jpg chip removes the later
        // one.
        if (chipsView == this.mAttachmentChipView) {
            // One attachment whose name equals the chip value is removed per deleted chip.
            for (int i = attachments.size() - 1; i >= 0; i--) {
                if (((Attach) attachments.get(i)).getName().equals(chip.getData().getLabel())) {
                    attachments.remove(i);
                    break;
                }
            }
            // Hides the attachment area once the last attachment is gone.
            if (attachments.isEmpty()) {
                this.mAttachmentContainer.setVisibility(View.GONE);
            }

            updateCaptionEnabledState();
            this.validateSchedule();
            captionEdited = true;
            // Posted rather than called directly, so the chip view is cleared after its own
            // deletion handling has finished.
            this.mAttachmentChipView.post(this::resetChipInput);

            // Recounts credits and rechecks send-as-caption against the list after the removal.
            updateCountsDisplay();
            updateSendAsCaptionVisibility();
        }
    }

    @Override
    public void onChipTextChanged(ChipsView chipsView, CharSequence value) {
    }

    @Override
    public void onChipAdded(ChipsView chipsView, ChipsView.ChipSpan chip) {

    }

    @Override
    public void onChipClicked(ChipsView chipsView, ChipsView.ChipSpan chip) {
    }

    @Override
    public String getCaptionText() {
        return DateUtils.nullToEmpty(this.mCaptionView.getText());
    }

    @Override
    public void onCaptionChanged(String caption) {
        this.mCaptionView.setText(caption);
    }

    /**
     * Same effect as resetChipInput; it is posted after a removal from the flow layout.
     */
    private void resetChipInputDeferred() {
        this.mAttachmentChipView.clearChips();
    }

    /**
     * Removes the attachment that equals the holder's data from the list, then its view. The list
     * changes first so that the hint, credit counts and send-as-caption visibility below reflect
     * the remaining attachments.
     */
    private void onAttachmentRemoved(AttachmentViewHolder holder) {
        this.attachments.remove(holder.getData());
        if (attachments.isEmpty()) {
            this.mAttachmentContainer.setVisibility(View.GONE);
        }
        this.mAttachmentFlowLayout.removeView(holder.itemView);
        updateCaptionEnabledState();

        this.validateSchedule();
        captionEdited = true;

        this.mAttachmentChipView.post(this::resetChipInputDeferred);

        updateCountsDisplay();
        updateSendAsCaptionVisibility();
    }

    /**
     * The result code of addAttachment is ignored, so an oversized file picked here is dropped
     * with no message.
     */
    private void onPathPicked(String path) {
        addAttachment(AttachmentUtils.attachFromUri(context, Uri.fromFile(new File(path))));
    }

    private void onCaptionFocusChanged(View v, boolean hasFocus) {
        // Gaining focus hides the soft keyboard of the holder's activity.
        if (hasFocus) {
            KeyboardHelper.hide((Activity) context);
        }
    }

    private void onMultipleMessageClicked(boolean scheduled, View v) {
        // When the multiple_messages flag reports enabled, a rule limit dialog is shown and the
        // checkbox is left unchanged.
        if (FeatureFlags.getInstance().isEnabled("multiple_messages")) {

            PremiumDialogs.getInstance(context).showRuleLimitDialog();
            return;
        }
        // A checked text view does not toggle itself on click, so the new state is set by hand
        // here.
        boolean isMultipleChecked = !mMultipleMessageCheckbox.isChecked();
        mMultipleMessageCheckbox.setChecked(isMultipleChecked);
        if (scheduled) {
            // Example: checking adds the border and 16 dp of padding, converted to pixels, on
            // every side. Unchecking removes the background and sets the padding to 0. The
            // listener is only told in scheduled mode.
            int padSize = isMultipleChecked ? DimenUtils.dpToPx(context, 16) : 0;
            mContentView.setBackgroundResource(isMultipleChecked ? R.drawable.border_box : 0);
            mContentView.setPadding(padSize, padSize, padSize, padSize);
            if (listener != null) {

                listener.onMultipleToggled(this, isMultipleChecked);
            }
        }
    }

    private void onGenerateThumbnailsChanged(CheckableLabel checkableLabel, boolean isChecked) {
        // When checked, the schedule type view is restored with only the fourth flag true.
        // Unchecking does nothing. Needs setScheduleTypeView to have been called.
        if (isChecked) {
            this.scheduleTypeView.restoreState(false, false, false, true, false, false);
        }

    }

    @Override
    public boolean canProceed() {
        if (this.scheduleTypeView == null || this.scheduleTypeView.getSelectedCampaign() == null) {
            return false;
        }
        Dialogs.newDialogBuilder(context).setMessage(R.string.schedule_not_applied).setPositiveButton(R.string.dialog_alert_ok, null).show();
        return true;
    }

    @Override
    public boolean isSummaryDisabled() {
        if (this.scheduleTypeView == null || this.scheduleTypeView.getSelectedCampaign() == null) {
            return false;
        }
        PostScheduleView postScheduleView = this.getPostScheduleView();

        postScheduleView.showDripPreview(postScheduleView.getDateTimeView().getSelectedTimeCalendar(), scheduleTypeView.getSelectedCampaign());
        return true;
    }

    @Override
    public void onTimeSelectionDismissed() {

        // Index 1 of the time formats is used when 24-hour clock is off, and index 0 when it is
        // on.
        this.getPostScheduleView().getDateTimeView().getTimePickerView().setTimeFormat(DateUtils.timeMinutesFormats[!SettingStore.isClock24HourEnabled() ? 1 : 0]);
    }

    /**
     * The caption takes the event description, or the title when the description is empty. Both
     * setText calls fire the caption watcher.
     */
    public void bindEventInfo(EventInfo mEventInfo) {

        this.mTitleInputEditText.setText(mEventInfo.getTitle());
        if (!TextUtils.isEmpty(mEventInfo.getDescription())) {
            this.mCaptionView.setText(mEventInfo.getDescription());
        } else {
            this.mCaptionView.setText(mEventInfo.getTitle());
        }


        if (scheduled) {

            // Starts from the event's start time. With a recurrence, the next occurrence time
            // replaces it when one is known.
            PostScheduleView.ScheduleInfo.ScheduleInfoBuilder scheduleInfoBuilder = (new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder()).withTime(mEventInfo.getStartTime());

            Recur repeatInfo = mEventInfo.getRecurrence();
            if (repeatInfo != null) {

                Long nextTimeInMillis = mEventInfo.getNextOccurrenceMillis();

                scheduleInfoBuilder.withRepeatMode(RecurrenceFormatter.formatFrequency(repeatInfo.getFrequency()));

                if (nextTimeInMillis != null) {
                    scheduleInfoBuilder.withTime(nextTimeInMillis);
                }
                // Only a positive interval is copied. Example: FREQ=WEEKLY;INTERVAL=2;COUNT=5
                // gives weekly mode, frequency 2, repeat-forever off and a repetition count of 5.
                if (repeatInfo.getInterval() > 0)
                    scheduleInfoBuilder.withRepeatFrequency(repeatInfo.getInterval());

                // A count above -1 means the rule ends after a fixed number of occurrences, so
                // repeat-forever is off. With no count, the rule repeats forever. This matches
                // bindPost, which maps isRepeatForever onto the same flag.
                if (repeatInfo.getCount() > -1) {

                    scheduleInfoBuilder.withRepeatEnabled(false);
                    scheduleInfoBuilder.withRepeatInterval(repeatInfo.getCount());

                } else {
                    scheduleInfoBuilder.withRepeatEnabled(true);

                }
                // Weekdays are only set when the rule lists days.
                if (repeatInfo.getDayList() != null) {
                    scheduleInfoBuilder.withWeekdays(RecurrenceFormatter.toWeekDayNames(repeatInfo.getDayList()));

                }
            }
            PostScheduleView.ScheduleInfo scheduleInfo = scheduleInfoBuilder.build();
            this.mPostScheduleView.setScheduleInfo(scheduleInfo);
        }

    }

    public MessageViewHolder setListener(MessageViewHolderListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Forwards the listener straight to the file attachment view. It is not stored here.
     */
    public MessageViewHolder setAttachmentOptionListener(FileAttachmentView.AttachmentOptionListener listener) {
        this.mFileAttachmentView.setOnAttachmentOptionSelectedListener(listener);
        return this;
    }


    /**
     * The same listener is installed on both the include-location and the send-as-caption
     * checkboxes.
     */
    public MessageViewHolder setCheckedListener(CheckableLabel.CheckedChangeListener checkedListener) {
        this.checkedChangeListener = checkedListener;
        this.mIncludeLocationCheckbox.setOnCheckedChangeListener(this.checkedChangeListener);
        this.mSendMessageAsCaptionCheckbox.setOnCheckedChangeListener(this.checkedChangeListener);

        return this;
    }


    @Override
    public void onTimeChanged(long millis) {
        this.validateSchedule();
    }


    @Override
    public void onRepeatNotify(final RepeatSelectionView.RepeatInfo repeatInfo) {

        // Uses the bound post's info, or a new empty schedule when nothing is bound. It is
        // written with the picker's current times and then serves as the state to restore if the
        // new repeat selection is refused.
        final PostScheduleView.ScheduleInfo info = this.data != null ? ((Post) this.data).getScheduleInfo() : new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder().build();

        // Brings the fallback state up to date with the picker's current single and multiple times
        // before the guard runs.
        info.setTimeInMillis(mPostScheduleView.getDateTimeView().getTimeInMillis());
        info.setSeveralTimesInMillis(mPostScheduleView.getDateTimeView().getSeveralTimesInMillis());

        // Read before the guard runs, so it is the selection that was in place before this change.
        RepeatSelectionView.RepeatInfo currentInfo = info.getRepeatInfo();
        Activity activity = (Activity) context;
        // With no post bound, no product credits are passed to the guard.
        final List reports = this.data != null ? ((Post) this.data).getProductCredits() : null;
        PostRepeatGuard.checkRepeat(activity, currentInfo, reports, repeatInfo, new PostRepeatGuard.RepeatCallback() {
            @Override
            public boolean isAllowed(RepeatSelectionView.RepeatInfo info) {

                return true;
            }

            @Override
            public void onResult(boolean allowed, boolean showPremiumDialog) {
                // On refusal the schedule view goes back to the saved state. The credits are then
                // counted for the new selection if it was allowed, and for the previous one if it
                // was refused.
                if (!allowed) {
                    mPostScheduleView.setScheduleInfo(info);
                }
                List currentReports = MessageViewHolder.this.data != null ? ((Post) MessageViewHolder.this.data).getProductCredits() : null;
                PostRepeatGuard.countRepeatSelections(((Activity) context), currentInfo, currentReports, allowed ? repeatInfo : currentInfo, (credited, remaining, message) -> setRepeatCredits(credited, remaining, message));
            }

            private void setRepeatCredits(int credited, int remaining, String message) {

                // The repeat credit view is hidden when the message is empty.
                MessageViewHolder.this.mPostScheduleView.getPostRepeatCreditsView().setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
                MessageViewHolder.this.mPostScheduleView.getPostRepeatCreditsView().setText(message);


            }
        });
    }


    /**
     * Must be set before hasContent or onGenerateThumbnailsChanged run, as both read it directly.
     */
    public MessageViewHolder setScheduleTypeView(ScheduleTypeCompleteView scheduleTypeView) {

        this.scheduleTypeView = scheduleTypeView;

        return this;
    }

    public void loadFromMessage(BaseMessage baseMessage) {
        // Clears views and list before anything else, so an early return still leaves the holder
        // with no attachments.
        if (this.mAttachmentFlowLayout != null) {
            this.mAttachmentFlowLayout.removeAllViews();
        }
        this.mAttachmentChipView.clearChips();
        this.attachments.clear();
        
        // With a broadcast list selected, nothing is loaded and the container visibility is left
        // as it was.
        if (scheduleTypeView != null && scheduleTypeView.isBroadcastListSelected()) {
            return;
        }

        if (baseMessage.getBaseAttachments() != null && !baseMessage.getBaseAttachments().isEmpty()) {
            for (BaseAttachment baseAttachment : baseMessage.getBaseAttachments()) {
                Attach attach = new Attach(baseAttachment);
                // Attachments with an invalid path or URI, or with no name, are skipped silently.
                if (attach.isPathOrUriValid() && attach.getName() != null) {
                    // For status campaigns, skip document and audio attachments
                    if (scheduleTypeView != null && scheduleTypeView.isStatusSelected()
                            && (attach.isDocument() || attach.isAudio())) {
                        continue;
                    }
                    this.attachments.add(attach);
                    this.mAttachmentContainer.setVisibility(View.VISIBLE);
                    addAttachmentView(attach);
                    this.documentAttached = attach.isDocument();
                    updateCaptionEnabledState();
                }
            }
        } else {
            this.mAttachmentContainer.setVisibility(View.GONE);
            this.mCaptionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the bound post's attachments and product credits, or nulls when nothing is bound,
     * plus the current list. The callback fills the three credit views. Any exception, for example
     * from the Activity cast, is swallowed and the views stay as they were.
     */
    public void updateCountsDisplay() {
        try {
            Activity activity = (Activity) context;
            List reports = this.data != null ? ((Post) this.data).getAttachments() : null;

            List tempReports = this.data != null ? ((Post) this.data).getProductCredits() : null;
            AttachmentPicker.reportCounts(activity, reports, tempReports, this.attachments, (credited, imgCreditedRemaining, imgOffset, vidCredited, vidOffset, mediaAllowed, imgVidCreditsMessage, audDocCreditsMessage, charCount) -> setAttachmentCredits(credited, imgCreditedRemaining, imgOffset, vidCredited, vidOffset, mediaAllowed, imgVidCreditsMessage, audDocCreditsMessage, charCount));
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the flow layout and chips from the current list without changing it. The final call
     * sets the hint for the current count.
     */
    public void refreshAttachments() {
        if (this.mAttachmentFlowLayout != null) {
            this.mAttachmentFlowLayout.removeAllViews();
        }
        this.mAttachmentChipView.clearChips();
        if (this.attachments != null && !this.attachments.isEmpty()) {
            for (Attach attach : (ArrayList<Attach>) this.attachments) {
                if (attach.isPathOrUriValid() && attach.getName() != null) {
                    this.mAttachmentContainer.setVisibility(View.VISIBLE);
                    addAttachmentView(attach);
                    this.documentAttached = attach.isDocument();
                    this.mCaptionView.setEnabled(!this.documentAttached);
                }
            }
        } else {
            this.mAttachmentContainer.setVisibility(View.GONE);
            this.mCaptionView.setVisibility(View.VISIBLE);
        }
        updateCaptionEnabledState();
    }

    // Returns 0 when added, -30 for a video over 64 MB, -60 for a file over 100 MB, -1 otherwise.
    public int addAttachment(Attach attach) {
        if (attach != null && attach.isPathOrUriValid()) {
            if (attach.getName() != null) {
                // The video check runs first. Example: an 80 MB video returns -30, an 80 MB image
                // passes, and a 120 MB video also returns -30 rather than -60. 67108864 bytes is
                // 64 MB and 104857600 bytes is 100 MB.
                if (attach.isVideo() && attach.getSizeL() > 67108864L) {
                    return -30;
                }

                if (attach.getSizeL() > 104857600L) {

                    return -60;
                }

                // On success the attachment is added to the list and shown, the picker is
                // collapsed, and the caption counts as edited.
                this.attachments.add(attach);
                this.mAttachmentContainer.setVisibility(View.VISIBLE);
                addAttachmentView(attach);
                this.mFileAttachmentView.collapse();

                documentAttached = attach.isDocument();

                updateCaptionEnabledState();
                this.captionEdited = true;
                return 0;
            }
            this.mAttachmentContainer.setVisibility(View.GONE);
        }
        return -1;
    }


    @Override
    public void onResultReady(final String id, String path, final String imgUrl) {

        // Shows an indefinite snackbar that tracks download progress. It is dismissed on both
        // success and failure.
        final Snackbar snackbar = Snackbar.make(mContentView, R.string.downloading_generated_image, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        FileDownloader.download(this.context, path, imgUrl, new DownloadListener() {
            // The downloaded file goes through the same addAttachment path as a picked file. Its
            // result code is ignored.
            public void onSuccess(String downloadedPath) {
                snackbar.dismiss();
                addAttachment(AttachmentUtils.attachFromUri(context, Uri.fromFile(new File(downloadedPath))));
            }

            public void onFailure(String message) {
                snackbar.dismiss();
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

            public void onProgress(int progress) {
                // Progress is formatted into the downloading_percent string.
                snackbar.setText(context.getString(R.string.downloading_percent, Integer.valueOf(progress)));
            }
        });
    }


    /**
     * The listener is notified only when the schedule view reports a valid date and time. An
     * invalid time gives false and no callback.
     */
    private boolean validateSchedule() {
        if (this.mPostScheduleView.isDateTimeValid()) {
            if (listener != null) {

                listener.onScheduleChanged(this);
            }
            return true;
        }
        return false;
    }


    public void bindPost(Post post) {

        // The data must be set first because every later line reads this.data, and the caption
        // watcher's updateCharacterLimit reads it too.
        super.setData(post);

        // Uses the list from before loadPostAttachments replaces it. loadPostAttachments sets this
        // visibility again afterwards.
        mSendMessageAsCaptionLayout.setVisibility(attachments.isEmpty() ? View.GONE : View.VISIBLE);
        this.alertSwitch.setChecked((((Post) this.data).getAlertBean() != null) && ((Post) this.data).isAlertBefore());
        // A null caption leaves whatever text the field already had.
        if (((Post) this.data).getCaption() != null) {
            this.mCaptionView.setText(((Post) this.data).getCaption());
        }

        this.loadPostAttachments((Post) this.data);
        this.mIncludeLocationCheckbox.setChecked(((Post) this.data).isIncludesLocation());
        this.mSendMessageAsCaptionCheckbox.setChecked(((Post) this.data).getSendTextAsCaption());

        if (scheduled) {

            // Repeat-enabled is taken from isRepeatForever, and the schedule date string is
            // converted to milliseconds.
            PostScheduleView.ScheduleInfo scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder().withRepeatMode(((Post) this.data).getRepeatType()).withRepeatFrequency(((Post) this.data).getRepeatFrequency()).withRepeatInterval(((Post) this.data).getRepetition()).withRepeatEnabled(((Post) this.data).isRepeatForever()).withRepeatCount(((Post) this.data).getTimeRange()).withWeekdays(((Post) this.data).getCustomDays()).withTime(DateFormatter.toMillis(((Post) this.data).getScheduleDate())).withSeveralTimes(((Post) this.data).getSeveralTimes()).withRepeatDays(((Post) this.data).getRepeatCustomDates()).build();
            mPostScheduleView.setScheduleInfo(scheduleInfo);
        }
        mSaveAsDraftCheckbox.setChecked(((Post) this.data).isDraft());
        mTitleInputEditText.setText(((Post) this.data).getTitle());
        pollHolder.bindPost(post);
        // The generate-thumbnails box mirrors whether the post targets broadcast lists.
        mGenerateThumbnailsCheckbox.setChecked(post.isRecipientBroadcastLists());


    }

    /**
     * Collects the saved caption, the current input, the post's credits and whether status is
     * selected. CharacterLimitGuard answers with a maximum length, applied as filter and counter,
     * and with a credit message. The context must be an Activity.
     */
    public void updateCharacterLimit() {
        Post post = data != null ? (Post) this.data : null;
        final String caption = post != null ? post.getCaption() : null;
        final String inputText = DateUtils.nullToEmpty(this.mCaptionView.getText());
        Activity activity = (Activity) context;
        final List reports = this.data != null ? ((Post) this.data).getProductCredits() : null;
        final boolean whatsappStatusAvailable = this.scheduleTypeView != null && this.scheduleTypeView.isStatusSelected();
        CharacterLimitGuard.applyLimit(activity, caption, reports, inputText, whatsappStatusAvailable, maxLength -> applyCaptionLimitWithCounter(maxLength), (credited, remaining, charCount) -> setCharacterLimitCredits(credited, remaining, charCount));
    }

    /**
     * Rebuilds the list from the post only when it has attachments. In every case, credit counts
     * and send-as-caption visibility are updated at the end.
     */
    private void loadPostAttachments(Post post) {
        if (post.hasAttachments()) {
            if (this.mAttachmentFlowLayout != null) {
                this.mAttachmentFlowLayout.removeAllViews();
            }
            this.mAttachmentChipView.clearChips();
            this.attachments.clear();
            for (Attach attach : post.getAttachments()) {
                if (attach.isPathOrUriValid() && attach.getName() != null) {
                    this.attachments.add(attach);
                    this.mAttachmentContainer.setVisibility(View.VISIBLE);
                    addAttachmentView(attach);
                    this.documentAttached = attach.isDocument();
                    updateCaptionEnabledState();
                }
            }
        } else {
            this.mAttachmentContainer.setVisibility(View.GONE);
            this.mCaptionView.setVisibility(View.VISIBLE);
        }
        updateCountsDisplay();
        updateSendAsCaptionVisibility();
    }

    /**
     * Empties the list only. Views and chips stay until refreshAttachments or a load rebuilds
     * them.
     */
    public void clearAttachments() {
        this.attachments.clear();
    }


    public SwitchCompat getAlertSwitch() {
        return this.alertSwitch;
    }

    public ViewGroup getAttachmentTopLayout() {
        return this.mAttachmentTopLayout;
    }

    public void updateSendAsCaptionVisibility() {
        // Example: with no schedule type view, or with contacts selected, the row shows only when
        // at least one attachment exists. Any other schedule type always hides it.
        if (this.scheduleTypeView == null || this.scheduleTypeView.isContactsSelected()) {
            this.mSendMessageAsCaptionLayout.setVisibility(this.attachments.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            this.mSendMessageAsCaptionLayout.setVisibility(View.GONE);
        }
    }

    public TextInputLayout getCaptionLayout() {
        return this.mCaptionLayout;
    }

    public CaptionToolbarView getCaptionToolbarView() {
        return this.mCaptionToolbarView;
    }

    public TextInputEditText getCaptionView() {
        return mCaptionView;
    }

    public FrameLayout getContentDisabledView() {
        return mContentDisabledView;
    }

    /**
     * Returns the holder's own list, not a copy, so changes made by callers change this holder's
     * state.
     */
    public ArrayList getAttachmentList() {
        return this.attachments;
    }

    public FileAttachmentView getFileAttachmentView() {
        return mFileAttachmentView;
    }


    public CheckableLabel getGenerateThumbnailsCheckbox() {
        return mGenerateThumbnailsCheckbox;
    }

    public CheckableLabel getIncludeLocationCheckbox() {
        return this.mIncludeLocationCheckbox;
    }

    @OnClick
    @Optional
    public void onContentDisabledClick() {
        Dialogs.newDialogBuilder(context).setMessage(R.string.select_text_msgs_only).setPositiveButton(R.string.dialog_alert_ok, null).show();
    }

    public View getMessageContainer() {
        return mMessageContainer;
    }

    public AppCompatCheckedTextView getMultipleMessageCheckbox() {
        return mMultipleMessageCheckbox;
    }

    public FrameLayout getPollContainer() {
        return mPollContainer;
    }

    @Override
    public void setData(Object data) {
        bindPost((Post) data);
    }

    @Override
    public void onItemClick(View view, int position, int extra1, int extra2) {
        super.onItemClick(view, position, extra1, extra2);
        if (view == mRemoveButton) {
            if (listener != null) {
                listener.onRemoveRequested(this);
            }
        }
    }

    public boolean hasContent() {
        // In poll mode, content means a valid poll. Otherwise it means a non-empty caption or at
        // least one attachment. Needs the schedule type view to be set.
        if (scheduleTypeView.isPollSelected()) {
            return pollHolder.isValid();
        }
        return !DateUtils.nullToEmpty(mCaptionView.getText()).isEmpty() || !attachments.isEmpty();
    }

    @OnClick(R.id.ask_me_note)
    protected void onNoteAskMeButtonClick() {
        MessageDialog.Builder dialog = new MessageDialog.Builder(context);
        dialog.setMessage(HtmlCompat.fromHtml(context.getString(R.string.setting_generate_thumbnails_explain), HtmlCompat.FROM_HTML_MODE_LEGACY));
        dialog.setNegativeButton(R.string.export_block_close, MessageViewHolder::doNothing);
        dialog.build().show();
    }

    private static void doNothing() {
    }

    public PollViewHolder getPollHolder() {
        return pollHolder;
    }

    public PostScheduleView getPostScheduleView() {
        return this.mPostScheduleView;
    }

    public CheckableLabel getSaveAsDraftCheckbox() {
        return this.mSaveAsDraftCheckbox;
    }

    public CheckableLabel getSendMessageAsCaptionCheckbox() {
        return this.mSendMessageAsCaptionCheckbox;
    }

    public LinearLayout getSendMessageAsCaptionLayout() {
        return this.mSendMessageAsCaptionLayout;
    }

    public TextInputEditText getTitleInputEditText() {
        return this.mTitleInputEditText;
    }

    public TextInputLayout getTitleLayout() {
        return this.mTitleInputLayout;
    }

    @Override
    public boolean canSubmit() {

        if (!FeatureFlags.getInstance().isEnabled("add_msg_labels")) {

            return false;
        }
        PremiumDialogs.getInstance(context).showAttachmentLimitDialog();
        return true;
    }


    public void attachPollView() {
        // The poll view is only added when the container is empty, so repeated calls add it once.
        if (pollHolder != null && mPollContainer.getChildCount() == 0) {
            mPollContainer.addView(pollHolder.itemView);

        }
    }

    @Override
    public boolean isTemplateLocked() {
        if (FeatureFlags.getInstance().isEnabled("create_msg_templates")) {

            PremiumDialogs.getInstance(context).showDefaultLimitDialog(true);
            return true;
        }
        return false;
    }

    @Override
    public void onTemplateChanged(PostTemplate template) {

        if (template != null) {

            mCaptionView.setText(template.getBody());
            loadFromMessage(template);
        }
    }

    @Override
    public void onCheckDuplicateTimes() {
        if (listener != null) {

            listener.onDuplicateCheckRequested(this);
        }
    }

    /**
     * Each callback passes the holder itself, so a host managing several messages can tell which
     * one raised the event.
     */
    public interface MessageViewHolderListener {
        void onLocationTapped(MessageViewHolder holder);

        void onRemoveRequested(MessageViewHolder holder);

        void onScheduleChanged(MessageViewHolder holder);

        void onDuplicateCheckRequested(MessageViewHolder holder);

        void onMultipleToggled(MessageViewHolder messageViewHolder, boolean isMultipleChecked);
    }

}
