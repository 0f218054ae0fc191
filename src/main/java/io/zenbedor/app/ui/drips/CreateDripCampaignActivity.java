/*
 * Builds and saves one step of a drip campaign in one of three modes, chosen from the
 * "dripCampaign" and "dripElement" intent extras: a new campaign with its first element, a new
 * element for an existing campaign, or edits to an existing element. onContentViewReady lays out
 * the form for that mode and for serviceType, and fills it from the element when one is given. The
 * caption, the attachments list, the selected postTemplate, dayDelay and the recipient radio
 * choice are shared state that the listener callbacks keep in step with each other. Saving runs
 * validateForm, then an asynchronous character-limit check, then builds a DripElement and sends
 * one of three API requests. Each request's callback broadcasts the result and closes the screen.
 */
package io.zenbedor.app.ui.drips;

import app.attach.AttachmentPicker;
import app.attach.CharacterLimitGuard;
import app.attach.ScheduleStatusHelper;

import app.misc.Dialogs;
import app.misc.PremiumDialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util2.FileDownloader;
import app.util2.DownloadListener;
import app.util2.PermissionUtils;

import app.analytics.AnalyticsLogger;
import app.base.BaseActivity;
import app.broadcast.BroadcastHelper;
import app.util.DateUtils;
import util.TextInputUtils;
import chips.ChipData;
import callbacks.ConditionCallback;
import network.RequestUtils;
import helpers.LocationPermissions;

import io.zenbedor.app.R;
import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.customclasses.CheckableLabel;
import io.zenbedor.app.customclasses.SchedulePostTemplateView;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.libs.design.FlowRadioGroup;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.libs.design.TimePickerView;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.reloaded.base.BaseAttachment;
import io.zenbedor.app.model.reloaded.base.BaseMessage;
import io.zenbedor.app.model.reloaded.credits.UsedCredits;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.reloaded.drips.DripElement;
import io.zenbedor.app.model.reloaded.drips.DripMessage;
import io.zenbedor.app.model.reloaded.placeholders.Placeholder;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.ui.schedule.views.CaptionToolbarView;
import io.zenbedor.app.ui.schedule.views.CaptionWrapperView;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import app.billing2.FeatureFlags;

/**
 * Activity that allows to create/edit a Drip campaign or a Drip element
 */
public class CreateDripCampaignActivity extends BaseActivity implements ChipsView.ChipsListener, android.text.TextWatcher, io.zenbedor.app.customclasses.SchedulePostTemplateView.TemplateCallback, android.widget.RadioGroup.OnCheckedChangeListener, io.zenbedor.app.customclasses.CheckableLabel.CheckedChangeListener, BroadcastHelper.BroadcastListener, io.zenbedor.app.ui.schedule.views.CaptionToolbarView.CaptionToolbarCallback, io.zenbedor.app.ui.schedule.views.CaptionWrapperView.Callback2 {

    /**
     * Campaign being extended or edited; null means the screen creates a new campaign. Whether it
     * is set decides the save route in saveDripElement and which rule set validateForm applies.
     */
    private DripCampaign dripCampaign;
    /**
     * Element being edited, or null for a new one. When set, populateFromElement fills the form
     * from it, and its post template supplies the attachments, product credits and body that the
     * credit and limit helpers receive.
     */
    private DripElement dripElement;
    /**
     * Service code from the intent extra, replaced by the campaign's own code when the extra is
     * missing or 0. Later branches compare it against fixed codes to choose the visible fields,
     * caption limits and attachment size rules.
     */
    private int serviceType;

    @Inject
    LocalDataSource localDataSource;
    /**
     * Id of the locally stored user. It is read once in onContentViewReady and written into every
     * new message and campaign built on save.
     */
    private int userId;

    @BindView(2131361991)
    CheckableLabel mIncludeLocationCheckbox;
    @BindView(2131362010)
    LinearLayout mIncludeLocationLayout;

    @BindView(2131361850)
    TextInputEditText mCaptionView;
    @BindView(2131361851)
    TextInputLayout mCaptionLayout;
    @BindView(2131361856)
    ChipsView mAttachmentChipView;
    @BindView(2131361855)
    LinearLayout mAttachmentContainer;

    @BindView(2131363081)
    TextInputLayout mTitleLayout;
    @BindView(2131363080)
    TextInputEditText mTitleView;

    @BindView(2131363059)
    TextInputLayout mSubjectLayout;
    @BindView(2131363060)
    TextInputEditText mSubjectView;

    @BindView(2131361848)
    FileAttachmentView mFileAttachmentView;
    /**
     * Attachments picked so far, in order. Each named entry has a chip in mAttachmentChipView
     * labelled with its name, and onChipDeleted removes entries by matching that name.
     */
    private final ArrayList<Attach> attachments = new ArrayList<>();
    /**
     * Attachment option waiting for storage permission; -1 when nothing is waiting.
     * onRequestPermissionsResult opens the picker with it once permission is granted.
     */
    private int pendingAttachmentOption = -1;
    private String defaultCaption;
    /**
     * Latest fix delivered by the location broadcast. It is stored even when no location attach is
     * pending.
     */
    private Location location;
    /**
     * Number of 160-character blocks the caption counter covers in the serviceType 3 branch of
     * updateCaptionLimits; it starts at 1.
     */
    private int smsPartCount = 1;

    @BindView(2131361849)
    CaptionToolbarView mCaptionToolbarView;
    @BindView(2131361852)
    CaptionWrapperView mCaptionWrapperView;

    @BindView(2131362488)
    FlowRadioGroup mRecipientRadioGroup;
    @BindView(2131362482)
    LinearLayout mRecipientGroupWrapper;
    @BindView(2131362487)
    FrameLayout mAttachmentView;
    @BindView(2131362489)
    AppCompatRadioButton mRecipientSelectedListRadioButton;
    @BindView(2131362483)
    AppCompatRadioButton mRecipientBroadcastListRadioButton;
    @BindView(2131362484)
    AppCompatRadioButton mRecipientWhatsappStatusRadioButton;
    /**
     * Radio id last accepted by onRecipientTypeChanged or set from the element. A refused choice
     * restores it, or restores recipient_selected_list when it is still 0.
     */
    private int checkedRecipientId;

    @BindView(2131362186)
    AppCompatTextView mContentErrorView;
    @BindView(2131362179)
    AppCompatTextView mScheduleErrorView;

    @BindView(2131361995)
    AppCompatTextView mAttachmentSubCounterView;
    @BindView(2131361997)
    AppCompatTextView mAttachmentImgVidCreditsView;
    @BindView(2131361994)
    AppCompatTextView mAttachmentAudDocCreditsView;
    @BindView(2131363118)
    SchedulePostTemplateView mPostTemplateView;
    /**
     * Template chosen from the template picker and not changed since. Any caption edit or
     * attachment change sets it to null, so a non-null value at save time means the template is
     * sent as it is, instead of a message built from the form.
     */
    private PostTemplate postTemplate;

    @BindView(2131361907)
    LinearLayout mContentView;

    @BindView(2131363133)
    LinearLayout mSameView;
    @BindView(2131363134)
    SwitchCompat mSameSwitch;
    @BindView(2131363137)
    TimePickerView mTimePickerView;
    @BindView(2131363139)
    TextInputEditText mTimeView;
    @BindView(2131363138)
    TextInputLayout mDelayInputLayout;
    @BindView(2131362045)
    TextInputEditText mDelayView;
    @BindView(2131362027)
    AppCompatTextView mDelayDashView;
    /**
     * Chosen delay in whole days; -1 means none was picked. validateForm rejects -1 for an
     * existing campaign, and saving clamps it to 0, so a new campaign's first element gets a delay
     * of 0.
     */
    private int dayDelay = -1;
    @BindView(2131363140)
    AppCompatTextView mScheduleDateInfoView;

    @BindView(2131361885)
    ProgressView mProgressView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Injection runs before the layout is set, so localDataSource is filled before any later
        // callback reads the user from it.
        getAppComponent().inject(this);
        setContentView(2131558436);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Limits are recomputed on every return to the foreground. Otherwise they are refreshed
        // only on a caption edit or a recipient change.
        updateCaptionLimits();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends location updates so no further location broadcasts arrive once the screen is gone.
        // onBroadcast also stops them after the first usable fix.
        LocationPermissions.stopLocationUpdates();
    }

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();
        // Registering this action routes location broadcasts to onBroadcast.
        getPresenter().registerAction(LocationPermissions.ACTION);
        this.dripCampaign = getIntent().getParcelableExtra("dripCampaign");
        this.dripElement = getIntent().getParcelableExtra("dripElement");
        this.serviceType = getIntent().getIntExtra("serviceType", 0);
        // The campaign's service code is used only when the extra was missing or 0 and a campaign
        // was passed. Without a campaign, 0 stays.
        if (this.dripCampaign != null && this.serviceType == 0) {
            this.serviceType = this.dripCampaign.getServiceType();
        }
        this.userId = this.localDataSource.getUser().getId();

        // The delay field acts as a read-only display. It takes no focus, cursor or long press, so
        // a touch only reaches the click listener, which opens the day picker.
        this.mDelayView.setLongClickable(false);
        this.mDelayView.setFocusable(false);
        this.mDelayView.setFocusableInTouchMode(false);
        this.mDelayView.setCursorVisible(false);
        setupDelayTouchListener();
        this.mDelayView.setOnClickListener(view -> onDelayClicked(view));
        this.mSameSwitch.setOnCheckedChangeListener((compoundButton, checked) -> onSameSwitchChanged(compoundButton, checked));
        this.mCaptionToolbarView.setupToolbar(null, this.serviceType, this, this.mCaptionView);
        this.mCaptionToolbarView.setMagicWantButtonVisible(false);
        this.mCaptionWrapperView.setCallback(this);
        this.mCaptionWrapperView.setFragmentManager(getSupportFragmentManager());
        // Editing an existing element. A root element shows fixed delay text and the date info,
        // and it cannot change its delay or reuse the first template. Any other element gets a
        // clickable delay and the same-template switch. The title is hidden in both cases because
        // the campaign already has one.
        if (this.dripElement != null) {
            getSupportActionBar().setTitle(2131951881);
            if (this.dripElement.isRootElement()) {
                this.mDelayView.setText(getString(2131952290));
                this.mDelayInputLayout.setHint(2131952287);
                this.mDelayView.setClickable(false);
                this.mSameView.setVisibility(View.GONE);
                this.mTitleLayout.setVisibility(View.GONE);
                this.mScheduleDateInfoView.setVisibility(View.VISIBLE);
            } else {
                this.mTitleLayout.setVisibility(View.GONE);
                this.mDelayView.setClickable(true);
                this.mDelayInputLayout.setHint(2131952293);
                this.mSameView.setVisibility(View.VISIBLE);
                this.mScheduleDateInfoView.setVisibility(View.GONE);
            }
        } else if (this.dripCampaign != null) {
            getSupportActionBar().setTitle(2131952097);
            this.mTitleLayout.setVisibility(View.GONE);
            this.mDelayView.setClickable(true);
            this.mDelayInputLayout.setHint(2131952293);
            this.mSameView.setVisibility(View.VISIBLE);
            this.mScheduleDateInfoView.setVisibility(View.GONE);
        } else {
            getSupportActionBar().setTitle(2131952488);
            this.mDelayView.setClickable(false);
            this.mDelayView.setText(2131952290);
            this.mDelayInputLayout.setHint(2131952287);
            this.mSameView.setVisibility(View.GONE);
            this.mTitleLayout.setVisibility(View.VISIBLE);
            this.mScheduleDateInfoView.setVisibility(View.VISIBLE);
        }

        // The subject field is shown only for serviceType 2, and the attachment area is hidden for
        // serviceType 3 and 10.
        this.mSubjectLayout.setVisibility(View.GONE);
        if (this.serviceType == 2) {
            this.mSubjectLayout.setVisibility(View.VISIBLE);
        } else if (this.serviceType == 3) {
            this.mAttachmentView.setVisibility(View.GONE);
        } else if (this.serviceType == 10) {
            this.mAttachmentView.setVisibility(View.GONE);
        }
        // The chip field's own text box takes no focus, so chips come only from addAttachmentChip.
        this.mAttachmentChipView.getEditText().setFocusable(false);
        this.mFileAttachmentView.setOnAttachmentOptionSelectedListener(option -> onAttachmentOptionSelected(option));
        this.mFileAttachmentView.disableOptionFab(3);
        this.mAttachmentChipView.setChipsListener(this);
        this.mCaptionView.addTextChangedListener(this);
        this.mPostTemplateView.setServiceType(this.serviceType);
        this.mPostTemplateView.setCallback(this);
        // The form is filled after the caption watcher is attached, so the caption set here fires
        // onTextChanged and clears postTemplate. populateFromElement sets postTemplate again
        // afterwards for a single template.
        if (this.dripElement != null) {
            populateFromElement(this.dripElement);
        }

        // Credit labels are computed once at start, even for a new campaign with no attachments
        // yet.
        updateAttachmentCredits();
        // Recipient options exist only for serviceType 4 and 6. For other codes no radio is
        // checked and getRecipientTypeCode returns 0.
        this.mRecipientGroupWrapper.setVisibility(this.serviceType == 4 || this.serviceType == 6 ? View.VISIBLE : View.GONE);

        this.mIncludeLocationCheckbox.setRuleName("include_location");
        this.mIncludeLocationCheckbox.setOnCheckedChangeListener(this);
        // The attach-location button is hidden for serviceType 2, 3 and 5. These are the same
        // codes for which updateCaptionHint does nothing.
        this.mCaptionToolbarView.getAttachLocationButton().setVisibility(this.serviceType == 2 || this.serviceType == 3 || this.serviceType == 5 ? View.GONE : View.VISIBLE);
        // The radio listener is attached last. populateFromElement has already checked the stored
        // recipient, and this order keeps that check from reaching onCheckedChanged.
        this.mRecipientRadioGroup.setOnCheckedChangeListener(this);
    }

    private void onDelayClicked(View view) {
        showDelayPickerDialog();
    }

    private void onSameSwitchChanged(CompoundButton compoundButton, boolean checked) {
        // When checked, the element reuses the first template. The content section is hidden,
        // validateForm skips the content check, and save attaches no post template.
        this.mContentView.setVisibility(checked ? View.GONE : View.VISIBLE);
    }

    // Lets the delay field react to touches without bringing up the keyboard
    private boolean onDelayTouch(View view, MotionEvent motionEvent) {
        int inputType = this.mDelayView.getInputType();
        // The input type is switched to TYPE_NULL only while the EditText handles the touch, which
        // keeps the soft keyboard from opening. The original type is restored right after, so the
        // displayed text is unchanged.
        this.mDelayView.setInputType(InputType.TYPE_NULL);
        boolean handled = this.mDelayView.onTouchEvent(motionEvent);
        this.mDelayView.setInputType(inputType);
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The caption toolbar gets the first chance at every result. Only when it returns null,
        // and the result is a successful attachment request, does the picked content go to
        // handleAttachmentResult.
        if (this.mCaptionToolbarView.handleActivityResult(getContext(), null, requestCode, resultCode, data) == null && resultCode == Activity.RESULT_OK && AttachmentUtils.isAttachRequest(requestCode)) {
            this.mFileAttachmentView.collapse();
            handleAttachmentResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 matches the storage request made in onAttachmentOptionSelected. On
        // denial a toast shows and pendingAttachmentOption keeps its value. On grant the stored
        // option is opened and then reset to -1.
        if (this.mCaptionToolbarView.handlePermissionResult(getContext(), null, requestCode, grantResults) == null && requestCode == 101) {
            if (!PermissionUtils.isGranted(getActivity())) {
                showToastResource(2131952605);
            } else {
                openAttachmentPicker(this.pendingAttachmentOption);
                this.pendingAttachmentOption = -1;
            }
        }
    }

    @Override
    public void onBroadcast(Intent intent, String action) {
        if (LocationPermissions.ACTION.equals(action)) {
            this.location = intent.getParcelableExtra(LocationPermissions.EXTRA_LOCATION);
            // The broadcast acts only when the toolbar is waiting for a location and the fix is
            // non-null. The flag is cleared and updates are stopped first, so a later broadcast
            // cannot prepend a second link.
            if (this.mCaptionToolbarView.isPendingAttachLocation() && this.location != null) {
                try {
                    this.mCaptionToolbarView.setPendingAttachLocation(false);
                    LocationPermissions.stopLocationUpdates();
                    Toast.makeText(getContext(), 2131952699, Toast.LENGTH_SHORT).show();
                    // Locale.US keeps the decimal separator a dot whatever the device locale, and
                    // each %f prints six decimals. Latitude and longitude are narrowed to float
                    // and used twice: once for the place and once for the map centre. The link
                    // goes on its own line above the existing caption.
                    String mapLink = String.format(Locale.US, "📍 https://www.google.com/maps/place/%f+%f/@%f,%f,15z", new Object[]{Float.valueOf((float) this.location.getLatitude()), Float.valueOf((float) this.location.getLongitude()), Float.valueOf((float) this.location.getLatitude()), Float.valueOf((float) this.location.getLongitude())});
                    this.mCaptionView.setText(mapLink + "\n" + DateUtils.nullToEmpty(this.mCaptionView.getText()));
                    this.mCaptionView.clearFocus();
                } catch (Exception e) {
                }
                // Any exception from the block above is swallowed. The toolbar progress is hidden
                // whether or not the caption was changed.
                this.mCaptionToolbarView.hideProgress();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131689507, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Save is enabled unless the progress view is both shown and loading. The three API
        // methods call invalidateOptionsMenu after each show and hide, so this runs again and the
        // button follows the request state.
        menu.findItem(R.id.action_save).setEnabled(!this.mProgressView.isShown() || !this.mProgressView.isLoading());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_save) {
            // Tapping save only starts validation and the asynchronous save. The super call still
            // runs afterwards.
            saveDripElement();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Every check shows or hides its own error before the result is returned, so the user sees all
     * problems at once. For a new campaign it needs a title, some content (an attachment or a
     * caption) and a time. For an existing campaign, content may be empty only when the
     * same-template switch is on, and a delay must have been picked.
     */
    private boolean validateForm() {
        boolean valid;
        if (this.dripCampaign == null) {
            if (TextUtils.isEmpty(this.mTitleView.getText())) {
                this.mTitleLayout.setError(getString(2131951894));
                valid = false;
            } else {
                this.mTitleLayout.setError(null);
                valid = true;
            }
            if (this.attachments.isEmpty() && TextUtils.isEmpty(this.mCaptionView.getText())) {
                this.mContentErrorView.setVisibility(View.VISIBLE);
                valid = false;
            } else {
                this.mContentErrorView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(this.mTimeView.getText())) {
                this.mScheduleErrorView.setVisibility(View.VISIBLE);
                // A missing time returns false at once. The title and content errors above have
                // already been updated by then.
                return false;
            }
            this.mScheduleErrorView.setVisibility(View.GONE);
            return valid;
        }
        boolean contentValid = true;
        if (!this.mSameSwitch.isChecked() && this.attachments.isEmpty() && TextUtils.isEmpty(this.mCaptionView.getText())) {
            this.mContentErrorView.setVisibility(View.VISIBLE);
            contentValid = false;
        } else {
            this.mContentErrorView.setVisibility(View.GONE);
        }
        // Example: adding to an existing campaign without ever opening the day picker leaves
        // dayDelay at -1. The schedule error then shows even though a time is set.
        if (this.dayDelay < 0 || TextUtils.isEmpty(this.mTimeView.getText())) {
            this.mScheduleErrorView.setVisibility(View.VISIBLE);
            return false;
        }
        this.mScheduleErrorView.setVisibility(View.GONE);
        return contentValid;
    }

    /**
     * Checks the location service first, then the permission. Each failing case starts the
     * matching system request and returns false, so the result is true only when both are already
     * in place.
     */
    private boolean checkLocationAvailable() {
        if (!LocationPermissions.isLocationServiceEnabled(getContext())) {
            LocationPermissions.enableLocationService(getActivity(), null);
            return false;
        } else if (!LocationPermissions.hasLocationPermission(getContext())) {
            LocationPermissions.requestLocationPermission(getActivity(), null);
            return false;
        } else {
            return true;
        }
    }

    private void applyCaptionMaxLength(int maxLength) {
        // Replaces every existing input filter with this one length filter and sets the counter to
        // match. A maxLength of 0 admits no characters and turns the counter off.
        this.mCaptionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        this.mCaptionLayout.setCounterMaxLength(maxLength);
        this.mCaptionLayout.setCounterEnabled(maxLength > 0);
        TextInputUtils.helper.apply(this.mCaptionLayout, 0);
    }

    /**
     * Applies a recipient choice that has passed the checks in onCheckedChanged. The
     * broadcast-list option hides the attachment area, and any other option shows it.
     */
    private void onRecipientTypeChanged(int checkedId) {
        if (checkedId == R.id.recipient_whatsapp_status) {
            this.mAttachmentView.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.recipient_whatsapp_broadcast_list) {
            this.mAttachmentView.setVisibility(View.GONE);
        } else {
            this.mAttachmentView.setVisibility(View.VISIBLE);
        }
        if (checkedId == R.id.recipient_whatsapp_status || checkedId == R.id.recipient_whatsapp_broadcast_list) {
            // Both the status and the broadcast-list option drop every attachment and the chosen
            // template. Rebuilding from the empty list clears the chips and hides the attachment
            // container.
            this.attachments.clear();
            this.postTemplate = null;
            rebuildAttachmentViews();
        }
        if (checkedId == R.id.recipient_whatsapp_status) {
            String caption = DateUtils.nullToEmpty(this.mCaptionView.getText());
            // Example: an 850-character caption keeps its first 700 characters once the status
            // option is applied.
            if (caption.length() > 700) {
                this.mCaptionView.setText(caption.substring(0, 700));
            }
        }
        // The id is recorded before limits are recomputed, and updateCaptionLimits reads the new
        // radio state through isWhatsappStatusSelected.
        this.checkedRecipientId = checkedId;
        updateCaptionLimits();
    }

    private void openAttachmentPicker(int option) {
        AttachmentPicker.launchPicker(getActivity(), null, option);
    }

    private void handleAttachmentResult(int requestCode, int resultCode, Intent data) {
        final ArrayList<Attach> attachmentsFromResult = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data);
        // A null or empty result shows a toast and returns before the picker helper is involved.
        if (attachmentsFromResult == null || attachmentsFromResult.isEmpty()) {
            showToastResource(2131951754);
            return;
        }
        // The helper receives a copy of the current list, not the field itself. Accepted items
        // reach this.attachments only through addAttachment in accept.
        final List result = new ArrayList<>(this.attachments);
        List<UsedCredits> productCredits = null;
        // The existing element's template attachments and product credits go to the helper with
        // the new picks. Both are null for a new element or one without a template.
        List templateAttachments = this.dripElement == null || this.dripElement.getPostTemplate() == null ? null : this.dripElement.getPostTemplate().getAttachments();
        if (!(this.dripElement == null || this.dripElement.getPostTemplate() == null)) {
            productCredits = this.dripElement.getPostTemplate().getProductCredits();
        }
        Activity activity = getActivity();
        AttachmentPicker.AttachmentFilter attachmentFilter = new AttachmentPicker.AttachmentFilter() {
            // errorTotal sums the size-refusal codes from addAttachment, and lastCode holds the
            // status-option code used for the final dialog.
            int errorTotal = 0;
            int lastCode = 0;

            @Override
            public boolean accept(Attach attach) {
                // Once any item has produced -80, that value is kept for every later item.
                // Example: picks of a document then a video end at -80. A video then an image end
                // at 0, because the image's 0 overwrites the -90.
                if (this.lastCode != -80) {
                    this.lastCode = CreateDripCampaignActivity.this.getAttachmentErrorCode(attach);
                }
                // addAttachment returns 0 when the item was added and also when it was invalid,
                // and -1 when it was unnamed. It returns -30 for an oversized video and -60 for a
                // file over the total size cap. The sum of the size codes lets onFinished detect
                // any size rejection with errorTotal <= -30.
                int attachFile = CreateDripCampaignActivity.this.addAttachment(attach);
                if (attachFile <= -30) {
                    this.errorTotal += attachFile;
                }
                // Every pick clears the selected template, whether or not it is accepted.
                CreateDripCampaignActivity.this.postTemplate = null;
                // The status code from getAttachmentErrorCode does not affect acceptance. Only
                // addAttachment returning 0 does, and that also covers an invalid item that was
                // toasted but not added.
                if (attachFile == 0) {
                    return true;
                }
                return false;
            }

            @Override
            public void onResult(boolean success, boolean totalLimitReached) {
                // Only one dialog shows, in this order: the total-limit refusal (its message
                // formatted with 100), then any size refusal, then the -80 or -90 status code.
                // Nothing shows when none of these apply.
                if (!success && totalLimitReached) {
                    Dialogs.showMessageDialog(CreateDripCampaignActivity.this.getContext(), null, CreateDripCampaignActivity.this.getString(2131952704, 100), CreateDripCampaignActivity.this.getString(2131952865), false, null);
                } else if (this.errorTotal <= -30) {
                    Dialogs.showMessageDialog(CreateDripCampaignActivity.this.getContext(), null, CreateDripCampaignActivity.this.getString(2131952653), CreateDripCampaignActivity.this.getString(2131952865), false, null);
                } else {
                    int i = this.lastCode;
                    if (i == -80) {
                        Dialogs.showMessageDialog(CreateDripCampaignActivity.this.getContext(), null, CreateDripCampaignActivity.this.getString(2131952732), CreateDripCampaignActivity.this.getString(2131952865), false, null);
                    } else if (i == -90) {
                        Dialogs.showMessageDialog(CreateDripCampaignActivity.this.getContext(), null, CreateDripCampaignActivity.this.getString(2131952731), CreateDripCampaignActivity.this.getString(2131952865), false, null);
                    }
                }
            }
        };
        AttachmentPicker.pickAttachments(activity, templateAttachments, productCredits, attachmentsFromResult, result, attachmentFilter);
    }

    private int getAttachmentErrorCode(Attach attach) {
        // The code matters only while the status recipient is checked: a non-image, non-video item
        // gives -80, a video gives -90 and an image gives 0. With any other recipient, every item
        // gives 0.
        if (!isWhatsappStatusSelected()) {
            return 0;
        }
        if (!attach.isImage() && !attach.isVideo()) {
            return -80;
        }
        if (attach.isVideo()) {
            return -90;
        }
        return 0;
    }

    /**
     * Returns 0 both when the item is added and when it is null or has an invalid path or uri; the
     * invalid case shows a toast and adds nothing. An unnamed item returns -1. Size refusals apply
     * only for serviceType 4 and 6, and the video check comes first, so a video over both limits
     * returns -30.
     */
    private int addAttachment(Attach attach) {
        if (attach == null || !attach.isPathOrUriValid()) {
            showToastResource(2131951754);
            return 0;
        }
        if (attach.getName() != null) {
            if (4 == this.serviceType || 6 == this.serviceType) {
                // 67108864 is 64 × 1024 × 1024 and 104857600 is 100 × 1024 × 1024. Both are
                // compared with getSizeL.
                if (attach.isVideo() && attach.getSizeL() > 67108864) {
                    return -30;
                }
                if (attach.getSizeL() > 104857600) {
                    return -60;
                }
            }
            // Adding shows the container, appends a chip named after the file, collapses the
            // option menu and refreshes the caption hint.
            this.attachments.add(attach);
            this.mAttachmentContainer.setVisibility(View.VISIBLE);
            addAttachmentChip(attach);
            this.mFileAttachmentView.collapse();
            updateCaptionHint();
        } else {
            // An unnamed item leaves a non-empty list unchanged. The container is hidden only when
            // nothing has been added yet.
            if (this.attachments.isEmpty()) {
                this.mAttachmentContainer.setVisibility(View.GONE);
            }
            return -1;
        }
        return 0;
    }

    private void rebuildAttachmentViews() {
        // Chips are redrawn from the list. Entries with an invalid path or no name stay in the
        // list but get no chip.
        this.mAttachmentChipView.clearChips();
        if (this.attachments.isEmpty()) {
            // With an empty list the container is hidden and the caption is shown.
            this.mAttachmentContainer.setVisibility(View.GONE);
            this.mCaptionView.setVisibility(View.VISIBLE);
            return;
        }
        Iterator it = this.attachments.iterator();
        while (it.hasNext()) {
            Attach attach = (Attach) it.next();
            if (attach.isPathOrUriValid() && attach.getName() != null) {
                this.mAttachmentContainer.setVisibility(View.VISIBLE);
                addAttachmentChip(attach);
                updateCaptionHint();
            }
        }
    }

    private void loadMessageAttachments(BaseMessage baseMessage) {
        // Replaces the current attachments with those of a message. When the broadcast-list option
        // is checked the list is left empty, and the early return also skips the credit refresh.
        this.mAttachmentChipView.clearChips();
        this.attachments.clear();
        if (isBroadcastListSelected()) {
            return;
        }
        if (baseMessage.getBaseAttachments() != null) {
            for (BaseAttachment attach : baseMessage.getBaseAttachments()) {
                Attach attach2 = new Attach(attach);
                // Only valid, named attachments pass, and while the status option is checked
                // documents and audio are skipped. Each pass goes through addAttachment, so the
                // size rules for serviceType 4 and 6 still apply.
                if (attach2.isPathOrUriValid() && attach2.getName() != null && (!isWhatsappStatusSelected() || (!attach2.isDocument() && !attach2.isAudio()))) {
                    addAttachment(attach2);
                }
            }
        } else {
            this.mAttachmentContainer.setVisibility(View.GONE);
            this.mCaptionView.setVisibility(View.VISIBLE);
        }
        // Credit labels are refreshed once the list has been rebuilt.
        updateAttachmentCredits();
    }

    private boolean validateAttachmentOption(int option) {
        // While the status recipient is checked, only option 2 may continue. Any other option
        // shows a toast and stops before the permission request or the picker.
        if (!isWhatsappStatusSelected() || option == 2) {
            return true;
        }
        showToastResource(2131952732);
        return false;
    }

    private void addAttachmentChip(Attach attach) {
        try {
            // The chip uses the file name as both its label and its ChipData; onChipDeleted
            // matches on that name. Exceptions are printed and swallowed, so a failing chip does
            // not stop the caller from continuing.
            this.mAttachmentChipView.addChip(attach.getName(), null, 2131231098, new ChipData(attach.getName()), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollAttachmentChipsToEnd() {
        this.mAttachmentChipView.scrollToEnd();
    }

    private void updateAttachmentCredits() {
        // Passes the element's template attachments and credits (null without a template) and the
        // current list. The callback fills the total, media and document labels and hides each
        // label whose text is empty.
        AttachmentPicker.reportCounts(getActivity(), this.dripElement == null || this.dripElement.getPostTemplate() == null ? null : this.dripElement.getPostTemplate().getAttachments(), this.dripElement == null || this.dripElement.getPostTemplate() == null ? null : this.dripElement.getPostTemplate().getProductCredits(), this.attachments, new AttachmentPicker.SelectionStatusListener() {
            @Override
            public void onSelectionStatus(int count, int maxCount, int exceedingMedia, int remainingMedia, int exceedingDocs, int remainingDocs, String mediaLabel, String docLabel, String totalLabel) {
                CreateDripCampaignActivity.this.mAttachmentSubCounterView.setVisibility(TextUtils.isEmpty(totalLabel) ? View.GONE : View.VISIBLE);
                CreateDripCampaignActivity.this.mAttachmentSubCounterView.setText(totalLabel);
                CreateDripCampaignActivity.this.mAttachmentImgVidCreditsView.setVisibility(TextUtils.isEmpty(mediaLabel) ? View.GONE : View.VISIBLE);
                CreateDripCampaignActivity.this.mAttachmentImgVidCreditsView.setText(mediaLabel);
                CreateDripCampaignActivity.this.mAttachmentAudDocCreditsView.setVisibility(TextUtils.isEmpty(docLabel) ? View.GONE : View.VISIBLE);
                CreateDripCampaignActivity.this.mAttachmentAudDocCreditsView.setText(docLabel);
            }
        });
    }

    private void updateCharacterLimitCredits(int usedCount, int remaining, String formattedLabel) {
        // Only the formatted label is used here; the used and remaining counts are ignored.
        boolean isEmpty = TextUtils.isEmpty(formattedLabel);
        this.mCaptionToolbarView.getCharacterLimitCreditsView().setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        this.mCaptionToolbarView.getCharacterLimitCreditsView().setText(formattedLabel);
    }

    private void updateCaptionLimits() {
        // Chooses among three limit rules. serviceType 3 gets a growing counter with no hard cap.
        // Codes 4, 6, 8 and 9 get a cap and a credit label from CharacterLimitGuard. All other
        // codes are unlimited, with the counter and label hidden.
        if (this.serviceType == 3) {
            // SMS: the counter grows in steps of 160 characters
            this.mCaptionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
            // Example: 0 to 159 characters give one block and a counter maximum of 160. Exactly
            // 160 give two blocks and 320, and 350 give three blocks and 480. The length filter is
            // lifted, so typing never stops; the counter maximum grows instead.
            int length = (this.mCaptionView.length() / 160) + 1;
            if (length == this.smsPartCount) {
                length = this.smsPartCount;
            }
            this.smsPartCount = length;
            this.mCaptionLayout.setCounterMaxLength(length * 160);
            this.mCaptionLayout.setCounterEnabled(true);
            TextInputUtils.helper.apply(this.mCaptionLayout, 0);
            this.mCaptionToolbarView.getCharacterLimitCreditsView().setVisibility(View.GONE);
        } else if (this.serviceType == 6 || this.serviceType == 4 || this.serviceType == 8 || this.serviceType == 9) {
            String body = this.dripElement == null ? null : this.dripElement.getPostTemplate() != null ? this.dripElement.getPostTemplate().getBody() : null;
            // The guard gets the element's template body and credits, the current caption and the
            // status flag. It reports back through applyCaptionMaxLength for the cap and through
            // the listener for the credit label.
            CharacterLimitGuard.applyLimit(getActivity(), body, this.dripElement == null ? null : this.dripElement.getPostTemplate() != null ? this.dripElement.getPostTemplate().getProductCredits() : null, DateUtils.nullToEmpty(this.mCaptionView.getText()), isWhatsappStatusSelected(), maxLength -> applyCaptionMaxLength(maxLength), new CharacterLimitGuard.CharacterCountListener() {
                @Override
                public void onCountChanged(int usedCount, int remaining, String formattedLabel) {
                    CreateDripCampaignActivity.this.updateCharacterLimitCredits(usedCount, remaining, formattedLabel);
                }
            });
        } else {
            this.mCaptionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
            this.mCaptionLayout.setCounterEnabled(false);
            this.mCaptionToolbarView.getCharacterLimitCreditsView().setVisibility(View.GONE);
        }
    }

    private void setupDelayTouchListener() {
        this.mDelayView.setOnTouchListener((view, motionEvent) -> onDelayTouch(view, motionEvent));
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every caption change, whether typed or set by code, drops the selected template and
        // recomputes limits. Code that loads a caption from a template must set postTemplate after
        // setText, as onTemplateChanged and populateFromElement do.
        this.postTemplate = null;
        updateCaptionLimits();
    }

    @Override
    public void onCheckedChanged2(CheckableLabel checkableLabel, boolean isChecked) {
        // The location check runs only when the checkbox becomes checked. A false result does not
        // uncheck it, so the saved includesLocation flag follows the checkbox alone.
        if (isChecked) {
            checkLocationAvailable();
        }
    }

    @Override
    public boolean isBusy() {
        // Fixed answer to the caption toolbar; this screen never reports itself busy.
        return false;
    }

    @Override
    public boolean isLocationBlocked() {
        // Fixed answer to the caption toolbar; location is never reported as blocked here.
        return false;
    }

    @Override
    public String getCaptionText() {
        return DateUtils.nullToEmpty(this.mCaptionView.getText());
    }

    @Override
    public void onCaptionChanged(String text) {
        // setText fires onTextChanged, so a caption rewritten through the toolbar also drops the
        // selected template.
        this.mCaptionView.setText(text);
    }

    // Returns true when creating templates is restricted and the upgrade dialog was shown
    @Override
    public boolean isTemplateLocked() {
        // The template-limit dialog shows, and true is returned, only when the
        // "create_msg_templates" flag is on. When the flag is off, false is returned and no dialog
        // shows.
        if (!FeatureFlags.get().isEnabled("create_msg_templates")) {
            return false;
        }
        PremiumDialogs.getInstance(getContext()).showTemplateLimitDialog();
        return true;
    }

    @Override
    public void onResultReady(String prompt, String url, String fileName) {
        // The bar stays up until the download completes or fails.
        Snackbar snackbar = Snackbar.make(this.mContentView, 2131952297, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();
        FileDownloader.download(this, url, fileName, new DownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                snackbar.dismiss();
                // The downloaded path becomes a file uri, from which AttachmentUtils builds the
                // Attach.
                Attach attach = AttachmentUtils.attachFromUri(CreateDripCampaignActivity.this, Uri.fromFile(new File(filePath)));
                // Only a size refusal (a code of -30 or less) gets the dialog. An unnamed result
                // returns -1 silently, and an invalid one is toasted inside addAttachment.
                if (CreateDripCampaignActivity.this.addAttachment(attach) <= -30) {
                    Dialogs.showMessageDialog(CreateDripCampaignActivity.this.getContext(), null, CreateDripCampaignActivity.this.getString(2131952653), CreateDripCampaignActivity.this.getString(2131952865), false, null);
                }
                // The template is dropped and the credit labels are refreshed even when the add
                // was refused.
                CreateDripCampaignActivity.this.postTemplate = null;
                CreateDripCampaignActivity.this.updateAttachmentCredits();
            }

            @Override
            public void onFailure(String message) {
                snackbar.dismiss();
                Toast.makeText(CreateDripCampaignActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int percent) {
                snackbar.setText(CreateDripCampaignActivity.this.getString(2131952298, percent));
            }
        });
    }

    @Override
    public void onPlaceholderSelected(Placeholder placeholder) {
        // Inserts "{{name}}" in place of the current selection, with a leading space when the
        // caption already has text. Negative selection positions are clamped to 0, and min/max
        // handle a backwards selection. Example: caption "Hi" with the cursor at the end and
        // placeholder "first" gives "Hi {{first}}". A null placeholder is ignored.
        if (placeholder != null) {
            String placeholderText = String.format("{{%s}}", new Object[]{placeholder.getName()});
            int selectionStart = Math.max(this.mCaptionView.getSelectionStart(), 0);
            int selectionEnd = Math.max(this.mCaptionView.getSelectionEnd(), 0);
            if (this.mCaptionView.getText() != null) {
                if (this.mCaptionView.getText().length() > 0) {
                    placeholderText = " " + placeholderText;
                }
                this.mCaptionView.getText().replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), placeholderText, 0, placeholderText.length());
                return;
            }
            // Reached only when getText() is null; the placeholder then becomes the whole caption,
            // with no leading space.
            this.mCaptionView.setText(placeholderText);
        }
    }

    @Override
    public void onTemplateChanged(PostTemplate template) {
        if (template != null) {
            // setText clears postTemplate through onTextChanged, and loading attachments does not
            // touch it. The assignment after both therefore leaves the field holding the new
            // template. A null template leaves the caption and attachments unchanged and only
            // clears the selection.
            this.mCaptionView.setText(template.getBody());
            loadMessageAttachments(template);
        }
        this.postTemplate = template;
    }

    @Override
    public void onChipAdded(ChipsView chipsView, ChipsView.ChipSpan chipItem) {
    }

    @Override
    public void onChipClicked(ChipsView chipsView, ChipsView.ChipSpan chipItem) {
    }

    @Override
    public void onChipDeleted(ChipsView chipsView, ChipsView.ChipSpan chipItem) {
        // Only deletions from the attachment chip view are handled; the other chip callbacks do
        // nothing.
        if (chipsView == this.mAttachmentChipView) {
            ChipData chipData = chipItem.getData();
            // Walks backwards, so each removal cannot shift an index still to be visited. Every
            // attachment with the chip's name is removed, so two files sharing a name both go when
            // either chip is deleted. Names are non-null here because addAttachment stores only
            // named items.
            for (int size = this.attachments.size() - 1; size >= 0; size--) {
                if (this.attachments.get(size).getName().equals(chipData.getName())) {
                    this.attachments.remove(size);
                    this.postTemplate = null;
                }
            }
            if (this.attachments.isEmpty()) {
                this.mAttachmentContainer.setVisibility(View.GONE);
            }
            updateCaptionHint();
            // Scrolling is posted, so it runs after the chip view has finished updating its
            // contents.
            this.mAttachmentChipView.post(() -> scrollAttachmentChipsToEnd());
            updateAttachmentCredits();
        }
    }

    @Override
    public boolean onChipTextEntered(ChipsView chipsView, String text) {
        return false;
    }

    @Override
    public void onChipTextChanged(ChipsView chipsView, CharSequence charSequence) {
    }

    private void saveDripElement() {
        // A failed validateForm stops here with its errors shown. The build-and-send step runs
        // only from the guard's onSuccess, so a failed limit check sends nothing.
        if (validateForm()) {
            runContentCheck(new ConditionCallback<Void>() {
                @Override
                public boolean shouldSkip() {
                    return false;
                }

                @Override
                public boolean onSuccess(Void unused) {
                    Calendar calendar = Calendar.getInstance();
                    // Only the picker's time of day is kept in the stored string; the date part of
                    // the calendar is dropped by the HH:mm:ss format.
                    calendar.setTime(CreateDripCampaignActivity.this.mTimePickerView.getTime());
                    // Zeroing the seconds stores whole minutes, which are then written as HH:mm:ss
                    // in GMT (for example "14:05:00").
                    calendar.set(Calendar.SECOND, 0);
                    String gmtTime = DateUtils.formatMillisInZone(calendar.getTimeInMillis(), TimeZone.getTimeZone("GMT"), "HH:mm:ss", Locale.US);
                    // The delay is stored in seconds as dayDelay × 86400; for example, 3 days
                    // gives 259200. An unpicked -1 clamps to 0, and the picker's maximum of 999
                    // days gives 86313600, well within int range.
                    DripElement dripElement = new DripElement(Math.max(CreateDripCampaignActivity.this.dayDelay * 86400, 0), gmtTime, CreateDripCampaignActivity.this.mSameSwitch.isChecked());
                    // When the same-template switch is on, no post template is attached.
                    if (!dripElement.isUseFirstTemplate()) {
                        BaseMessage message;
                        // A null postTemplate means the form was edited or no template was chosen.
                        // A fresh DripMessage is then built from the subject, caption and
                        // attachments and typed "DRIP".
                        if (CreateDripCampaignActivity.this.postTemplate == null) {
                            message = new DripMessage(CreateDripCampaignActivity.this.userId, CreateDripCampaignActivity.this.serviceType, DateUtils.nullToEmpty(CreateDripCampaignActivity.this.mSubjectView.getText()), DateUtils.nullToEmpty(CreateDripCampaignActivity.this.mCaptionView.getText()));
                            message.setPostTemplateType("DRIP");
                            ArrayList<BaseAttachment> baseAttachments = new ArrayList<>();
                            for (int i = 0; i < CreateDripCampaignActivity.this.attachments.size(); i++) {
                                Attach attach = CreateDripCampaignActivity.this.attachments.get(i);
                                baseAttachments.add(new BaseAttachment(attach.getPath(), attach.getName(), attach.getExtension(), attach.getType(), attach.getUri(), attach.getSize()));
                            }
                            message.setBaseAttachments(baseAttachments);
                        } else {
                            message = CreateDripCampaignActivity.this.postTemplate;
                        }
                        dripElement.setPostTemplate(message);
                    }
                    // The element carries exactly one recipient code, which is 0 when no recipient
                    // radio is checked.
                    dripElement.setRecipientTypes(new ArrayList<Integer>() {
                        {
                            add(CreateDripCampaignActivity.this.getRecipientTypeCode());
                        }
                    });
                    dripElement.setIncludesLocation(CreateDripCampaignActivity.this.mIncludeLocationCheckbox.isChecked());
                    // Without a campaign, a new one is created holding this single element and the
                    // campaign title. With a campaign but no element, the element is added to it.
                    // With both, the existing element is updated.
                    if (CreateDripCampaignActivity.this.dripCampaign == null) {
                        DripCampaign dripCampaign = new DripCampaign(CreateDripCampaignActivity.this.serviceType, CreateDripCampaignActivity.this.userId, DateUtils.nullToEmpty(CreateDripCampaignActivity.this.mTitleView.getText()));
                        ArrayList<DripElement> elements = new ArrayList<>();
                        elements.add(dripElement);
                        dripCampaign.setElements(elements);
                        CreateDripCampaignActivity.this.createDripCampaign(dripCampaign);
                    } else if (CreateDripCampaignActivity.this.dripElement == null) {
                        CreateDripCampaignActivity.this.saveNewDripElement(dripElement);
                    } else {
                        // Reusing the edited element's id makes the update request target that
                        // same element.
                        dripElement.setId(CreateDripCampaignActivity.this.dripElement.getId());
                        CreateDripCampaignActivity.this.updateDripElement(dripElement);
                    }
                    return false;
                }
            });
        }
    }

    private void runContentCheck(ConditionCallback conditionCallback) {
        // Checks the current caption against the element's template body and credits, which are
        // both null for a new element, with the status flag fixed at false. The callback decides
        // what happens on success.
        List<UsedCredits> productCredits = null;
        String body = this.dripElement == null ? null : this.dripElement.getPostTemplate() != null ? this.dripElement.getPostTemplate().getBody() : null;
        String caption = DateUtils.nullToEmpty(this.mCaptionView.getText());
        if (this.dripElement != null) {
            if (this.dripElement.getPostTemplate() != null) {
                productCredits = this.dripElement.getPostTemplate().getProductCredits();
            }
        }
        CharacterLimitGuard.checkCharacterLimit(getActivity(), body, productCredits, caption, false, conditionCallback);
    }

    private int getRecipientTypeCode() {
        // Maps the checked radio to the stored recipient code: selected list 1, status 2,
        // broadcast list 3. With no radio checked the code is 0.
        if (isContactsSelected()) {
            return 1;
        }
        if (isWhatsappStatusSelected()) {
            return 2;
        }
        if (isBroadcastListSelected()) {
            return 3;
        }
        return 0;
    }

    private boolean isContactsSelected() {
        return this.mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_selected_list;
    }

    private boolean isWhatsappStatusSelected() {
        return this.mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_whatsapp_status;
    }

    private boolean isBroadcastListSelected() {
        return this.mRecipientRadioGroup.getCheckedRadioButtonId() == R.id.recipient_whatsapp_broadcast_list;
    }

    private void onAttachmentOptionSelected(int option) {
        if (validateAttachmentOption(option)) {
            // The option is stored before the permission request, so onRequestPermissionsResult
            // can open it later. When permission is already held, the picker opens at once.
            this.pendingAttachmentOption = option;
            if (!PermissionUtils.isGranted(getActivity())) {
                PermissionUtils.requestStoragePermissionActivity(this, 101);
            } else {
                openAttachmentPicker(option);
            }
        }
    }

    private void createDripCampaign(DripCampaign campaign) {
        // Progress is shown and the menu refreshed, so save stays disabled while the request runs.
        // Success and failure both hide the progress and refresh the menu again.
        this.mProgressView.show();
        invalidateOptionsMenu();
        ApiCallback<DripCampaign> callback = new ApiCallback<DripCampaign>(getContext()) {
            public void onCampaignSuccess(DripCampaign dripCampaign) {
                super.onApiSuccess(dripCampaign);
                CreateDripCampaignActivity.this.mProgressView.hide();
                CreateDripCampaignActivity.this.invalidateOptionsMenu();
                CreateDripCampaignActivity.this.showToast(CreateDripCampaignActivity.this.getString(2131952680));
                Bundle bundle = new Bundle();
                bundle.putParcelable("dripCampaign", dripCampaign);
                // Broadcasts "campaignCreated" with the campaign returned by the API, for
                // receivers registered through BroadcastHelper.
                BroadcastHelper.sendWithExtras(CreateDripCampaignActivity.this.getContext(), bundle, "campaignCreated");
                AnalyticsLogger.logServiceEvent("Drip_campaign_created", CreateDripCampaignActivity.this.serviceType);
                // The count, limit and status helpers receive the element's template data (null
                // without one), the current attachments, the caption, the status flag and the
                // recipient code.
                AttachmentPicker.updateCounts(CreateDripCampaignActivity.this.getActivity(), CreateDripCampaignActivity.this.dripElement == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate() == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate().getAttachments(), CreateDripCampaignActivity.this.dripElement == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate() == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate().getProductCredits(), CreateDripCampaignActivity.this.attachments);
                CharacterLimitGuard.enforceLimit(CreateDripCampaignActivity.this.getActivity(), CreateDripCampaignActivity.this.dripElement == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate() == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate().getBody(), CreateDripCampaignActivity.this.dripElement == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate() == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate().getProductCredits(), DateUtils.nullToEmpty(CreateDripCampaignActivity.this.mCaptionView.getText()), CreateDripCampaignActivity.this.isWhatsappStatusSelected());
                ScheduleStatusHelper.updateStatus(CreateDripCampaignActivity.this.getActivity(), CreateDripCampaignActivity.this.dripElement == null ? null : Integer.valueOf(CreateDripCampaignActivity.this.dripElement.getRecipientType()), CreateDripCampaignActivity.this.dripElement == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate() == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate().getProductCredits(), CreateDripCampaignActivity.this.getRecipientTypeCode());
                String action = CreateDripCampaignActivity.this.getIntent().getAction();
                Intent intent = new Intent(CreateDripCampaignActivity.this.getContext(), DripCampaignObjectActivity.class);
                intent.putExtra("dripCampaign", dripCampaign);
                // The launch action is forwarded only when it is "addDripCampaign". The campaign
                // screen opens with the returned campaign, and this screen finishes.
                if ("addDripCampaign".equals(action)) {
                    intent.setAction(action);
                }
                CreateDripCampaignActivity.this.startActivity(intent);
                CreateDripCampaignActivity.this.finish();
            }

            @Override
            public void onApiFailure(boolean invalidToken, String message) {
                super.onApiFailure(invalidToken, message);
                CreateDripCampaignActivity.this.mProgressView.hide();
                CreateDripCampaignActivity.this.invalidateOptionsMenu();
                CreateDripCampaignActivity.this.showToast(message);
            }

            @Override
            public void onApiSuccess(DripCampaign dripCampaign) {
                // onApiSuccess hands the response to onCampaignSuccess, which does the success
                // work.
                onCampaignSuccess(dripCampaign);
            }
        };
        Api.getApiService().createDripCampaign(RequestUtils.toRequestBody(RequestUtils.toJson(campaign))).enqueue(callback);
    }

    private void updateDripElement(DripElement element) {
        // Sends the edited element under the id of dripCampaign, which is non-null on this route.
        // Success broadcasts "messageUpdated" and closes the screen with no toast; failure hides
        // progress and toasts the message.
        this.mProgressView.show();
        invalidateOptionsMenu();
        ApiCallback<DripCampaign> callback = new ApiCallback<DripCampaign>(getContext()) {
            public void onCampaignSuccess(DripCampaign dripCampaign) {
                super.onApiSuccess(dripCampaign);
                CreateDripCampaignActivity.this.mProgressView.hide();
                CreateDripCampaignActivity.this.invalidateOptionsMenu();
                AttachmentPicker.updateCounts(CreateDripCampaignActivity.this.getActivity(), CreateDripCampaignActivity.this.dripElement == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate() == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate().getAttachments(), CreateDripCampaignActivity.this.dripElement == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate() == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate().getProductCredits(), CreateDripCampaignActivity.this.attachments);
                Bundle bundle = new Bundle();
                bundle.putParcelable("dripCampaign", dripCampaign);
                BroadcastHelper.sendWithExtras(CreateDripCampaignActivity.this.getContext(), bundle, "messageUpdated");
                CreateDripCampaignActivity.this.finish();
            }

            @Override
            public void onApiFailure(boolean invalidToken, String message) {
                super.onApiFailure(invalidToken, message);
                CreateDripCampaignActivity.this.mProgressView.hide();
                CreateDripCampaignActivity.this.invalidateOptionsMenu();
                CreateDripCampaignActivity.this.showToast(message);
            }

            @Override
            public void onApiSuccess(DripCampaign dripCampaign) {
                onCampaignSuccess(dripCampaign);
            }
        };
        Api.getApiService().updateDripElement(String.valueOf(this.dripCampaign.getId()), RequestUtils.toRequestBody(RequestUtils.toJson(element))).enqueue(callback);
    }

    private void saveNewDripElement(DripElement element) {
        // Sends a new element to the campaign identified by dripCampaign's id. Success shows a
        // toast, broadcasts "messageAdded" and closes the screen; failure hides progress and
        // toasts the message.
        this.mProgressView.show();
        invalidateOptionsMenu();
        ApiCallback<DripCampaign> callback = new ApiCallback<DripCampaign>(getContext()) {
            public void onCampaignSuccess(DripCampaign dripCampaign) {
                super.onApiSuccess(dripCampaign);
                CreateDripCampaignActivity.this.mProgressView.hide();
                CreateDripCampaignActivity.this.invalidateOptionsMenu();
                CreateDripCampaignActivity.this.showToast(CreateDripCampaignActivity.this.getString(2131952682));
                AttachmentPicker.updateCounts(CreateDripCampaignActivity.this.getActivity(), CreateDripCampaignActivity.this.dripElement == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate() == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate().getAttachments(), CreateDripCampaignActivity.this.dripElement == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate() == null ? null : CreateDripCampaignActivity.this.dripElement.getPostTemplate().getProductCredits(), CreateDripCampaignActivity.this.attachments);
                Bundle bundle = new Bundle();
                bundle.putParcelable("dripCampaign", dripCampaign);
                BroadcastHelper.sendWithExtras(CreateDripCampaignActivity.this.getContext(), bundle, "messageAdded");
                CreateDripCampaignActivity.this.finish();
            }

            @Override
            public void onApiFailure(boolean invalidToken, String message) {
                super.onApiFailure(invalidToken, message);
                CreateDripCampaignActivity.this.mProgressView.hide();
                CreateDripCampaignActivity.this.invalidateOptionsMenu();
                CreateDripCampaignActivity.this.showToast(message);
            }

            @Override
            public void onApiSuccess(DripCampaign dripCampaign) {
                onCampaignSuccess(dripCampaign);
            }
        };
        Api.getApiService().addDripElement(String.valueOf(this.dripCampaign.getId()), RequestUtils.toRequestBody(RequestUtils.toJson(element))).enqueue(callback);
    }

    private void updateDelayText(boolean isRootElement) {
        // A root element ignores dayDelay and shows fixed text. Otherwise 1 takes the singular
        // resource and any other value the plural one; for example, 3 gives "3 " followed by the
        // plural text. Locale.getDefault formats the number for the device locale.
        this.mDelayView.setText(isRootElement ? getString(2131952290) : String.format(Locale.getDefault(), "%d %s", new Object[]{Integer.valueOf(this.dayDelay), getString(this.dayDelay == 1 ? 2131951852 : 2131951861)}));
    }

    private void updateCaptionHint() {
        // Does nothing for serviceType 2, 3 and 5. Otherwise it re-enables the caption, the
        // location checkbox and the toolbar location button, then picks the floating hint by
        // attachment count: none, one, or more than one.
        if (this.serviceType != 2 && this.serviceType != 3 && this.serviceType != 5) {
            this.mCaptionView.setEnabled(true);
            this.mIncludeLocationCheckbox.setEnabled(true);
            this.mCaptionToolbarView.setAttachLocationButtonEnabled(true);
            if (!TextUtils.isEmpty(this.defaultCaption)) {
                this.mCaptionView.setText(this.defaultCaption);
            }
            if (Attach.hasAnyAttachment(this.attachments)) {
                if (this.attachments.size() > 1) {
                    this.mCaptionLayout.setHint(getString(2131952647));
                    // The inner hint is blanked, so only the layout's floating hint shows.
                    this.mCaptionView.setHint("");
                    return;
                }
                this.mCaptionLayout.setHint(getString(2131952646));
                this.mCaptionView.setHint("");
                return;
            }
            this.mCaptionLayout.setHint(getString(2131952606));
            this.mCaptionView.setHint("");
        }
    }

    private void populateFromElement(DripElement element) {
        // Both dripCampaign and the element's post template are dereferenced, so they must be
        // non-null. The caption set here clears postTemplate through onTextChanged before the
        // single-template case sets it again.
        this.dayDelay = element.getDayDelay();
        this.mTitleView.setText(this.dripCampaign.getTitle());
        this.mSameSwitch.setChecked(element.isUseFirstTemplate());
        this.mSubjectView.setText(element.getPostTemplate().getTitle());
        this.mCaptionView.setText(element.getPostTemplate().getBody());
        this.mTimePickerView.setTime(element.getTimeMillis());
        updateDelayText(element.isRootElement());
        this.mIncludeLocationCheckbox.setChecked(element.isIncludesLocation());
        loadMessageAttachments(element.getPostTemplate());
        // A single template is wrapped in a new PostTemplate and marked selected in the picker, so
        // an unchanged form saves it as that template.
        if (element.getPostTemplate().isSingleTemplate()) {
            this.postTemplate = new PostTemplate(element.getPostTemplate());
            this.mPostTemplateView.setSelected(this.postTemplate);
        }
        // Each branch checks the stored recipient with the listener removed, so the asynchronous
        // status check and the flag dialog in onCheckedChanged do not run for saved values. The id
        // is then recorded. When none of the three recipient flags holds, the radio is left as it
        // was.
        if (element.isRecipientContacts()) {
            this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
            this.mRecipientRadioGroup.check(R.id.recipient_selected_list);
            this.mRecipientRadioGroup.setOnCheckedChangeListener(this);
            this.checkedRecipientId = this.mRecipientRadioGroup.getCheckedRadioButtonId();
            if (this.serviceType == 3) {
                this.mAttachmentView.setVisibility(View.GONE);
            } else if (this.serviceType == 10) {
                this.mAttachmentView.setVisibility(View.GONE);
            } else {
                this.mAttachmentView.setVisibility(View.VISIBLE);
            }
        } else if (element.isRecipientWhatsappStatus()) {
            this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
            this.mRecipientRadioGroup.check(R.id.recipient_whatsapp_status);
            this.mRecipientRadioGroup.setOnCheckedChangeListener(this);
            this.checkedRecipientId = this.mRecipientRadioGroup.getCheckedRadioButtonId();
            this.mAttachmentView.setVisibility(View.VISIBLE);
        } else if (element.isRecipientBroadcastLists()) {
            this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
            this.mRecipientRadioGroup.check(R.id.recipient_whatsapp_broadcast_list);
            this.mRecipientRadioGroup.setOnCheckedChangeListener(this);
            this.checkedRecipientId = this.mRecipientRadioGroup.getCheckedRadioButtonId();
            this.mAttachmentView.setVisibility(View.GONE);
        }
    }

    public void showDelayPickerDialog() {
        if (this.dripCampaign != null) {
            ArrayList<DripElement> sortedElements = this.dripCampaign.getSortedElements();
            sortedElements.get(sortedElements.size() - 1).getDayDelay();
        }
        // Offers 0 to 999 days in a FrameLayout with 20dp side margins converted to pixels; for
        // example, 40 px on a screen with density 2.0. OK stores the value. Cancel and dismiss do
        // nothing, so dayDelay keeps its previous value.
        AlertDialog.Builder newDialogBuilder = Dialogs.newDialogBuilder(getContext());
        newDialogBuilder.setTitle(2131952669);
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, getActivity().getResources().getDisplayMetrics());
        final NumberPicker numberPicker = new NumberPicker(getContext());
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = marginPx;
        layoutParams.rightMargin = marginPx;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        numberPicker.setLayoutParams(layoutParams);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(999);
        frameLayout.addView(numberPicker);
        newDialogBuilder.setView(frameLayout);
        newDialogBuilder.setPositiveButton(2131951873, (dialogInterface, which) -> onDelayPicked(numberPicker, dialogInterface, which));
        newDialogBuilder.setNegativeButton(2131951752, (dialogInterface, which) -> {
        });
        newDialogBuilder.setOnDismissListener(dialogInterface -> {
        });
        newDialogBuilder.show();
    }

    private void onDelayPicked(NumberPicker numberPicker, DialogInterface dialogInterface, int which) {
        // updateDelayText gets false because the picker is reachable only while the delay field is
        // clickable, which is never the case for a root element or a new campaign.
        this.dayDelay = numberPicker.getValue();
        updateDelayText(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The status option goes through an asynchronous permission check with the element's
        // recipient type and credits. A refusal restores the previous choice. A caption over 700
        // characters asks for confirmation first; accepting truncates it through
        // onRecipientTypeChanged, and declining restores the previous choice.
        if (checkedId == R.id.recipient_whatsapp_status) {
            Activity activity = getActivity();
            List<UsedCredits> productCredits = null;
            Integer recipientType = this.dripElement == null ? null : Integer.valueOf(this.dripElement.getRecipientType());
            if (!(this.dripElement == null || this.dripElement.getPostTemplate() == null)) {
                productCredits = this.dripElement.getPostTemplate().getProductCredits();
            }
            ScheduleStatusHelper.applyStatusAsync(activity, recipientType, productCredits, getRecipientTypeCode(), new ScheduleStatusHelper.StatusCallback() {
                @Override
                public boolean isAllowed(int position) {
                    return true;
                }

                @Override
                public void onResult(boolean allowed, boolean featureEnabled) {
                    if (!allowed) {
                        // The listener is removed while reverting, so check() does not run this
                        // method again. checkedRecipientId is then read back from the group.
                        CreateDripCampaignActivity.this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
                        CreateDripCampaignActivity.this.mRecipientRadioGroup.check(CreateDripCampaignActivity.this.checkedRecipientId == 0 ? R.id.recipient_selected_list : CreateDripCampaignActivity.this.checkedRecipientId);
                        CreateDripCampaignActivity.this.checkedRecipientId = CreateDripCampaignActivity.this.mRecipientRadioGroup.getCheckedRadioButtonId();
                        CreateDripCampaignActivity.this.mRecipientRadioGroup.setOnCheckedChangeListener(CreateDripCampaignActivity.this);
                    } else if (DateUtils.nullToEmpty(CreateDripCampaignActivity.this.mCaptionView.getText()).length() > 700 && checkedId == R.id.recipient_whatsapp_status) {
                        Dialogs.showResDialog(CreateDripCampaignActivity.this.getContext(), 2131952541, 2131952736, 2131953330, 2131952841, false, new Dialogs.ChoiceCallback() {
                            @Override
                            public void onPositive() {
                                CreateDripCampaignActivity.this.onRecipientTypeChanged(checkedId);
                            }

                            @Override
                            public void onNegative() {
                                CreateDripCampaignActivity.this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
                                CreateDripCampaignActivity.this.mRecipientRadioGroup.check(CreateDripCampaignActivity.this.checkedRecipientId == 0 ? R.id.recipient_selected_list : CreateDripCampaignActivity.this.checkedRecipientId);
                                CreateDripCampaignActivity.this.checkedRecipientId = CreateDripCampaignActivity.this.mRecipientRadioGroup.getCheckedRadioButtonId();
                                CreateDripCampaignActivity.this.mRecipientRadioGroup.setOnCheckedChangeListener(CreateDripCampaignActivity.this);
                            }
                        });
                    } else {
                        CreateDripCampaignActivity.this.onRecipientTypeChanged(checkedId);
                    }
                }
            });
        } else if (checkedId == R.id.recipient_whatsapp_broadcast_list) {
            // When the "whatsapp_broadcast_lists" flag is on, the campaign-limit dialog shows and
            // the previous choice is restored the same way. Otherwise the broadcast-list option is
            // applied directly.
            if (FeatureFlags.get().isEnabled("whatsapp_broadcast_lists")) {
                PremiumDialogs.getInstance(getContext()).showCampaignLimitDialog();
                this.mRecipientRadioGroup.setOnCheckedChangeListener(null);
                this.mRecipientRadioGroup.check(this.checkedRecipientId == 0 ? R.id.recipient_selected_list : this.checkedRecipientId);
                this.checkedRecipientId = this.mRecipientRadioGroup.getCheckedRadioButtonId();
                this.mRecipientRadioGroup.setOnCheckedChangeListener(this);
                return;
            }
            onRecipientTypeChanged(checkedId);
        } else {
            // Any other radio, including the selected list, is applied with no checks.
            onRecipientTypeChanged(checkedId);
        }
    }
}
