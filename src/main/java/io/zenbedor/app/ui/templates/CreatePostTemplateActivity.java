/*
 * Lets a user create or edit a post template made of a title, a caption and file attachments, then
 * saves it through the API and broadcasts the result. Setup runs in onContentViewReady, which
 * reads the intent's template and service type, wires the chip field, caption wrapper and
 * attachment picker, and fills the form when editing. Attachments come from the picker or from a
 * downloaded file and pass through addAttachment, which keeps the attachments list, the flow
 * layout tiles and the chips in step; the add and remove paths then call refreshCounters. Caption
 * edits reach updateCaptionLimit through the TextWatcher, and its rules depend on the service
 * type. Saving runs validateInput, then a character-limit confirmation, then createTemplate or
 * updateTemplate depending on whether a template was passed in.
 */
package io.zenbedor.app.ui.templates;

import app.attach.AttachmentPicker;
import app.attach.CharacterLimitGuard;

import app.base.BaseActivity;

import app.broadcast.BroadcastHelper;

import app.misc.Dialogs;

import app.util.DateUtils;

import app.util2.DownloadListener;
import app.util2.FileDownloader;
import app.util2.PermissionUtils;

import app.analytics.AnalyticsLogger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.data.datasource.LocalDataSource;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.reloaded.base.BaseAttachment;
import io.zenbedor.app.model.reloaded.base.BaseMessage;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.ui.schedule.views.AttachmentViewHolder;
import io.zenbedor.app.ui.schedule.views.CaptionWrapperView;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import chips.ChipData;

import callbacks.ConditionCallback;

import network.RequestUtils;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import org.apmem.tools.layouts.FlowLayout;

/**
 * The activity is its own chip listener, caption TextWatcher and caption-wrapper callback, so chip
 * deletions, keystrokes and generated captions all arrive as methods on this class and share its
 * fields.
 */
public class CreatePostTemplateActivity extends BaseActivity implements ChipsView.ChipsListener, TextWatcher, CaptionWrapperView.Callback2 {

    @Inject
    LocalDataSource localDataSource;
    @BindView(R.id.ftm_input_caption)
    TextInputEditText mCaptionView;
    @BindView(R.id.ftm_input_caption_layout)
    TextInputLayout mCaptionLayout;
    @BindView(R.id.ftm_input_title)
    TextInputEditText mTitleView;
    @BindView(R.id.ftm_input_title_layout)
    TextInputLayout mTitleLayout;
    @BindView(R.id.ftm_file_attachment_contaner)
    LinearLayout mAttachmentContainer;
    @BindView(R.id.ftm_attachment_flow_layout)
    FlowLayout mAttachmentFlowLayout;
    @BindView(R.id.ftm_attachment_chips_view)
    ChipsView mAttachmentChipView;
    @BindView(R.id.ftm_attachment_view)
    View mAttachmentView;
    @BindView(R.id.ftm_content_view)
    LinearLayout mContentView;
    @BindView(R.id.ftm_file_attachment_view)
    FileAttachmentView mFileAttachmentView;
    @BindView(R.id.ftm_attachment_counter_view)
    androidx.appcompat.widget.AppCompatTextView mAttachmentSubCounterView;
    @BindView(R.id.ftm_attachment_img_vid_credits_view)
    androidx.appcompat.widget.AppCompatTextView mAttachmentImgVidCreditsView;
    @BindView(R.id.ftm_attachment_audio_doc_credits_view)
    androidx.appcompat.widget.AppCompatTextView mAttachmentAudDocCreditsView;
    @BindView(R.id.ftm_input_character_limit_credits_view)
    androidx.appcompat.widget.AppCompatTextView mCharacterLimitCreditsView;
    @BindView(R.id.ftm_caption_wrapper_view)
    CaptionWrapperView mCaptionWrapperView;
    @BindView(R.id.ftm_content_error_view)
    androidx.appcompat.widget.AppCompatTextView mContentErrorView;
    @BindView(R.id.ftm_progress_view)
    ProgressView mProgressView;
    @BindView(R.id.ftm_input_subject_layout)
    TextInputLayout mSubjectLayout;
    @BindView(R.id.ftm_input_subject)
    TextInputEditText mSubjectView;

    /**
     * The template being edited, taken from the intent. Null means the screen creates a new
     * template, and that changes the title, validation, and which API call a save makes.
     */
    private PostTemplate template;
    private int userId;
    /**
     * Service type from the intent, or from the template when the intent gives 0. It picks which
     * views are hidden, which caption limit rule applies and whether attachment size checks run.
     */
    private int serviceType;
    /**
     * Attachment option chosen while storage permission is being requested, kept so it can be
     * launched after the grant; -1 means nothing is waiting.
     */
    private int pendingAttachmentOption = -1;

    /**
     * Attachments currently on the template. The flow layout tiles and the chips mirror this list,
     * and saving, validation and the counters all read from it.
     */
    private final ArrayList<Attach> attachments = new ArrayList<>();

    /**
     * Number of 160-character parts the caption spans for service type 3; it sets the counter
     * maximum.
     */
    private int smsPartCount = 1;

    private int defaultIndex = -1;

    /**
     * Written into the caption by updateCaptionHint whenever it is non-empty.
     */
    private String initialCaption;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills localDataSource, which onContentViewReady reads to get the user id.
        getAppComponent().inject(this);
        setContentView(R.layout.activity_create_post_template);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.miConfirm) {
            saveTemplate();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final MenuItem miConfirm = menu.findItem(R.id.miConfirm);
        // Confirm is disabled only while the progress view is both displayed and loading.
        // createTemplate and updateTemplate call invalidateOptionsMenu around their requests so
        // this check re-runs and a second save is blocked during a request.
        miConfirm.setEnabled(!mProgressView.isDisplayed() || !mProgressView.isLoading());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onContentViewReady() {
        super.onContentViewReady();
        // Both extras are optional: a missing template puts the screen in create mode, and a
        // missing service type reads as 0.
        template = getIntent().getParcelableExtra("postTemplate");
        serviceType = getIntent().getIntExtra("serviceType", 0);

        // An explicit non-zero service type in the intent wins over the template's own.
        if (template != null && serviceType == 0) {
            serviceType = template.getServiceType();
        }

        userId = localDataSource.getUser().getId();

        if (template != null) {
            getSupportActionBar().setTitle(R.string.title_edit_post_template);
        } else {
            getSupportActionBar().setTitle(R.string.title_create_post_template);
        }

        // The subject field is hidden for every service type.
        mSubjectLayout.setVisibility(View.GONE);

        // Types 3 and 10 have no attachment area; type 2 and any other type keep it.
        switch (serviceType) {
            case 2:
                break;
            case 3:
                mAttachmentView.setVisibility(View.GONE);
                break;
            case 10:
                mAttachmentView.setVisibility(View.GONE);
                break;
        }

        mAttachmentChipView.setChipsListener(this);
        // The chip field cannot take focus, and onChipTextEntered returns false, so chips come only
        // from attachments.
        mAttachmentChipView.getEditText().setFocusable(false);

        // The chip field stays hidden, but chips are still added and removed so that it mirrors
        // the attachment list.
        mAttachmentChipView.setVisibility(View.GONE);

        mCaptionWrapperView.setCallback(this);
        mCaptionWrapperView.setFragmentManager(getSupportFragmentManager());

        mFileAttachmentView.setOnAttachmentOptionSelectedListener(option -> onAttachmentOptionSelected(option));

        mFileAttachmentView.disableOptionFab(3);

        mCaptionView.addTextChangedListener(this);

        // Filling runs after the caption watcher is attached, so setting the body also triggers
        // updateCaptionLimit.
        if (template != null) {
            fillFromTemplate(template);
        }

        refreshCounters();
    }

    @Override
    public void onChipDeleted(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {
        if (chipsView == mAttachmentChipView) {
            ChipData chipData = chipSpan.getData();

            for (int i = attachments.size() - 1; i >= 0; i--) {
                if (attachments.get(i).getName().equals(chipData.getName())) {
                    attachments.remove(i);
                }
            }

            if (attachments.isEmpty()) {
                mAttachmentContainer.setVisibility(View.GONE);
            }

            updateCaptionHint();

            // The chip refresh is posted so it runs after the chip view has finished handling the
            // deletion that called this method.
            mAttachmentChipView.post(() -> CreatePostTemplateActivity.this.refreshChipsOnRemove());
            refreshCounters();
        }
    }

    public void onChipsCleared(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {
    }

    @Override
    public boolean onChipTextEntered(ChipsView chipsView, String text) {
        // Returning false rejects typed text, so no chip can be created from keyboard input.
        return false;
    }

    @Override
    public void onChipClicked(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {
    }

    @Override
    public void onChipTextChanged(ChipsView chipsView, CharSequence text) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke recomputes the caption limit and the credits label.
        updateCaptionLimit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for attachment request codes are handled here; cancelled pickers
        // and other request codes go to the superclass only.
        if (resultCode == Activity.RESULT_OK && AttachmentUtils.isAttachRequest(requestCode)) {
            mFileAttachmentView.collapse();
            handleAttachmentResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every return to the screen so the limit matches the current caption.
        updateCaptionLimit();
    }


    @Override
    public String getCaptionText() {
        // Supplies the current caption to the caption wrapper, passed through
        // DateUtils.nullToEmpty.
        return DateUtils.nullToEmpty(mCaptionView.getText());
    }

    @Override
    public void onResultReady(String prompt, String url, String fileName) {
        final Snackbar snackbar = Snackbar.make(mContentView, R.string.please_wait, Snackbar.LENGTH_INDEFINITE);
        snackbar.show();

        FileDownloader.download(CreatePostTemplateActivity.this, url, fileName, new DownloadListener() {
            @Override
            public void onSuccess(String filePath) {
                snackbar.dismiss();
                Attach attach = AttachmentUtils.attachFromUri(CreatePostTemplateActivity.this, Uri.fromFile(new File(filePath)));

                final int addResult = addAttachment(attach);

                // Both -30 and -60 are size rejections from addAttachment, so either shows the
                // size dialog; -1 and 0 do not.
                if (addResult <= -30) {
                    Dialogs.showMessageDialog(getContext(), null, getString(R.string.info_twitter_imgur_video_max_size_limit), getString(R.string.label_ok), false, null);
                }

                refreshCounters();
            }

            @Override
            public void onFailure(String message) {
                snackbar.dismiss();
                Toast.makeText(CreatePostTemplateActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(int percent) {
                snackbar.setText(getString(R.string.download_progress, percent));
            }
        });
    }

    @Override
    public void onCaptionChanged(String text) {
        // Setting the text fires the TextWatcher, so the limit and credits update for the new
        // caption.
        mCaptionView.setText(text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 101 is the request code used in onAttachmentOptionSelected.
        if (requestCode == 101) {
            // On denial the pending option is left unchanged and no picker is launched.
            if (!PermissionUtils.isGranted(getActivity())) {
                showToastResource(R.string.storage_permission_denied);
                return;
            }

            launchAttachmentPicker(pendingAttachmentOption);
            pendingAttachmentOption = -1;
        }
    }

    private void onAttachmentOptionSelected(int option) {
        // The option is stored before the permission check so it survives the permission dialog
        // and can be replayed from onRequestPermissionsResult.
        pendingAttachmentOption = option;

        if (PermissionUtils.isGranted(getActivity())) {
            launchAttachmentPicker(option);
        } else {
            PermissionUtils.requestStoragePermissionActivity(this, 101);
        }
    }

    private void launchAttachmentPicker(int option) {
        AttachmentPicker.launchPicker(

                getActivity(),
                null,
                option
        );
    }

    /**
     * Shows one attachment as a removable tile in the flow layout and as a chip. The tile's view
     * is tagged with the attach, and its remove action calls removeAttachmentView. Any exception
     * is printed and swallowed, so the attach stays in the list even if its views were not added.
     */
    private void addAttachmentView(Attach attach) {
        try {
            if (mAttachmentFlowLayout != null) {
                AttachmentViewHolder holder = new AttachmentViewHolder(getContext(), mAttachmentFlowLayout)
                        .setRemoveListener(holder1 -> removeAttachmentView(holder1));

                holder.bindAttachment(attach);
                holder.itemView.setTag(attach);
                mAttachmentFlowLayout.addView(holder.itemView);
            }

            mAttachmentChipView.addChip(attach.getName(), null, R.drawable.ic_bookmark_black_24dp, new ChipData(attach.getName()), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshChipsView() {
        mAttachmentChipView.refreshChips();
    }

    private void removeAttachmentView(AttachmentViewHolder holder) {
        // Removes the holder's attach from the list by equality, drops its tile, refreshes the
        // chips on a later pass and updates the counters.
        attachments.remove(holder.getData());

        if (attachments.isEmpty()) {
            mAttachmentContainer.setVisibility(View.GONE);
        }

        mAttachmentFlowLayout.removeView(holder.itemView);
        mAttachmentChipView.post(() -> CreatePostTemplateActivity.this.refreshChipsView());
        refreshCounters();
    }

    private void refreshChipsOnRemove() {
        mAttachmentChipView.refreshChips();
    }

    /**
     * Returns 0 after adding, and also 0 after the failure toast for a null or invalid attach. It
     * returns -1 for a nameless attach, and -30 or -60 for size rejections, which apply only to
     * service types 4 and 6.
     */
    private int addAttachment(final Attach attach) {
        if (attach == null || !attach.isPathOrUriValid()) {
            showToastResource(R.string.file_select_failed);
            return 0;
        }

        if (attach.getName() != null) {
            // Size limits: -30 for videos over 64 MB, -60 for any file over 100 MB
            if (serviceType == 4 || serviceType == 6) {
                // A 70 MB video is 73,400,320 bytes, which exceeds 67,108,864, so it gives -30. A
                // 120 MB video also gives -30 because the video check comes first, while a 120 MB
                // document exceeds 104,857,600 and gives -60.
                if (attach.isVideo() && attach.getSizeL() > 64 * 1024 * 1024) {
                    return -30;
                }

                if (attach.getSizeL() > 100 * 1024 * 1024) {
                    return -60;
                }
            }

            // The list is updated before the hint because updateCaptionHint reads the list size.
            attachments.add(attach);
            mAttachmentContainer.setVisibility(View.VISIBLE);
            addAttachmentView(attach);
            mFileAttachmentView.collapse();
            updateCaptionHint();
        } else {
            // A nameless attach is refused with -1 and no toast. The container is hidden only if
            // nothing else is attached.
            if (attachments.isEmpty()) {
                mAttachmentContainer.setVisibility(View.GONE);
            }

            return -1;
        }

        return 0;
    }

    /**
     * Only service types 4 and 6 change the caption here. They re-enable it, restore
     * initialCaption if it is set, and choose the floating hint by attachment count; other types
     * keep their hint unchanged.
     */
    private void updateCaptionHint() {
        if (serviceType == 4 || serviceType == 6) {
            mCaptionView.setEnabled(true);

            if (!TextUtils.isEmpty(initialCaption)) {
                mCaptionView.setText(initialCaption);
            }

            if (Attach.hasAnyAttachment(attachments)) {
                if (attachments.size() > 1) {
                    mCaptionLayout.setHint(getString(R.string.caption_hint_mupliple_attachment));
                    mCaptionView.setHint("");
                } else {
                    mCaptionLayout.setHint(getString(R.string.caption_hint_single_attachment));
                    mCaptionView.setHint("");
                }
            } else {
                mCaptionLayout.setHint(getString(R.string.hint_caption));
                mCaptionView.setHint("");
            }
        }
    }

    /**
     * Posts a new template. The progress view and the menu refresh disable confirm until the call
     * returns.
     */
    private void createTemplate(PostTemplate template) {
        mProgressView.show();
        invalidateOptionsMenu();

        // The template is serialised to JSON and sent as the request body. The model returned by
        // the server, not the local object, is what gets broadcast.
        Api.getApiService()
                .createPostTemplate(RequestUtils.toRequestBody(RequestUtils.toJson(template)))
                .enqueue(new ApiCallback<PostTemplate>(getContext()) {
                    @Override
                    public void onApiSuccess(PostTemplate model) {
                        super.onApiSuccess(model);
                        mProgressView.hide();
                        invalidateOptionsMenu();
                        showToast(getString(R.string.post_template_created));

                        final Bundle bundle = new Bundle();
                        bundle.putParcelable("postTemplate", model);
                        BroadcastHelper.sendWithExtras(CreatePostTemplateActivity.this.getContext(), bundle, "templateCreated");

                        AnalyticsLogger.logServiceEvent("Message_template_created", serviceType);

                        // original is the template passed in, which is null when creating, so the
                        // count and limit calls receive nulls for its attachments and credits.
                        final PostTemplate original = CreatePostTemplateActivity.this.template;

                        AttachmentPicker.updateCounts(
                                getActivity(),
                                original != null ? original.getAttachments() : null,
                                original != null ? original.getProductCredits() : null,
                                attachments
                        );

                        CharacterLimitGuard.enforceLimit(
                                getActivity(),

                                original != null ? original.getBody() : null,

                                original != null ? original.getProductCredits() : null,

                                DateUtils.nullToEmpty(mCaptionView.getText()),

                                false
                        );

                        // When the screen was opened with the addPostTemplate action, the new
                        // template is also broadcast under templateSelected, after
                        // templateCreated.
                        if ("addPostTemplate".equals(getIntent().getAction())) {
                            final Bundle b = new Bundle();
                            b.putParcelable("postTemplate", model);
                            BroadcastHelper.sendWithExtras(CreatePostTemplateActivity.this.getContext(), b, "templateSelected");
                        }

                        finish();
                    }

                    @Override
                    public void onApiFailure(boolean networkError, String message) {
                        super.onApiFailure(networkError, message);
                        mProgressView.hide();
                        invalidateOptionsMenu();
                        showToast(message);
                    }
                });
    }

    /**
     * Sends the rebuilt template to the update endpoint with its id as a string argument. Success
     * broadcasts templateUpdated with the server's model and closes the screen; unlike creation it
     * shows no toast, logs no analytics event and does not call enforceLimit.
     */
    private void updateTemplate(PostTemplate template) {
        mProgressView.show();
        invalidateOptionsMenu();

        Api.getApiService()
                .updatePostTemplate(String.valueOf(template.getId()), RequestUtils.toRequestBody(RequestUtils.toJson(template)))
                .enqueue(new ApiCallback<PostTemplate>(getContext()) {
                    @Override
                    public void onApiSuccess(PostTemplate model) {
                        super.onApiSuccess(model);
                        mProgressView.hide();
                        invalidateOptionsMenu();

                        final PostTemplate original = CreatePostTemplateActivity.this.template;

                        AttachmentPicker.updateCounts(
                                getActivity(),
                                original != null ? original.getAttachments() : null,
                                original != null ? original.getProductCredits() : null,
                                attachments
                        );

                        final Bundle bundle = new Bundle();
                        bundle.putParcelable("postTemplate", model);
                        BroadcastHelper.sendWithExtras(CreatePostTemplateActivity.this.getContext(), bundle, "templateUpdated");
                        finish();
                    }

                    @Override
                    public void onApiFailure(boolean networkError, String message) {
                        super.onApiFailure(networkError, message);
                        mProgressView.hide();
                        invalidateOptionsMenu();
                        showToast(message);
                    }
                });
    }

    /**
     * Passes the original body and credits (null when creating) and the current caption to the
     * guard, together with the callback that continues the save.
     */
    private void confirmWithCredits(ConditionCallback<Void> callback) {
        CharacterLimitGuard.checkCharacterLimit(
                getActivity(),

                template != null ? template.getBody() : null,

                template != null ? template.getProductCredits() : null,

                DateUtils.nullToEmpty(mCaptionView.getText()),

                false,
                callback
        );
    }

    /**
     * Creating requires a title, and both modes require a caption or at least one attachment.
     * Missing content returns false at once, after any title error has already been set, so both
     * errors can show together; when editing, the title is not checked.
     */
    private boolean validateInput() {
        boolean valid = true;

        if (template == null) {

            if (TextUtils.isEmpty(mTitleView.getText())) {
                mTitleLayout.setError(getString(R.string.error_empty_title));
                valid = false;
            } else {
                mTitleLayout.setError(null);
            }

            if (attachments.isEmpty() && TextUtils.isEmpty(mCaptionView.getText())) {
                mContentErrorView.setVisibility(View.VISIBLE);
                return false;
            } else {
                mContentErrorView.setVisibility(View.GONE);
            }
        } else {
            if (attachments.isEmpty() && TextUtils.isEmpty(mCaptionView.getText())) {
                mContentErrorView.setVisibility(View.VISIBLE);
                return false;
            } else {
                mContentErrorView.setVisibility(View.GONE);
            }
        }

        return valid;
    }

    private void saveTemplate() {
        // Validation runs before the credit check, so the guard only sees input that passed it.
        if (!validateInput()) {
            return;
        }

        confirmWithCredits(new ConditionCallback<Void>() {
            @Override
            public boolean onCancel() {
                return false;
            }

            @Override
            public boolean onSuccess(Void data) {
                // A new template is built from the form on every save; when editing, only the id
                // is copied from the original.
                PostTemplate updatedTemplate = new PostTemplate(userId, serviceType, DateUtils.nullToEmpty(mTitleView.getText()), DateUtils.nullToEmpty(mCaptionView.getText()));

                final ArrayList<BaseAttachment> baseAttachmentList = new ArrayList<>();

                // Each Attach is converted field by field into a BaseAttachment, keeping the list
                // order.
                for (int i = 0; i < attachments.size(); i++) {
                    final Attach attach = attachments.get(i);
                    baseAttachmentList.add(new BaseAttachment(attach.getPath(), attach.getName(), attach.getExtension(), attach.getType(), attach.getUri(), attach.getSize()));
                }

                updatedTemplate.setBaseAttachments(baseAttachmentList);

                if (template == null) {
                    createTemplate(updatedTemplate);
                } else {
                    updatedTemplate.setId(template.getId());
                    updateTemplate(updatedTemplate);
                }

                return false;
            }
        });
    }

    /**
     * Clears the tiles, chips and list before re-adding, so calling it again does not duplicate
     * entries. Only stored attachments with a valid path or URI and a name are re-added, and the
     * others are dropped without a message. For types 4 and 6 a stored file over the size limits
     * is also dropped, since the return code is ignored here.
     */
    private void loadAttachments(final BaseMessage template) {
        if (mAttachmentFlowLayout != null) {
            mAttachmentFlowLayout.removeAllViews();
        }

        mAttachmentChipView.clearChips();

        attachments.clear();

        if (template.getBaseAttachments() != null) {

            for (BaseAttachment attachment : template.getBaseAttachments()) {
                final Attach roughAttach = new Attach(attachment);

                if (roughAttach.isPathOrUriValid() && roughAttach.getName() != null) {
                    addAttachment(roughAttach);
                }
            }
        } else {
            // With no attachment list the container is hidden and the caption is shown.
            mAttachmentContainer.setVisibility(View.GONE);
            mCaptionView.setVisibility(View.VISIBLE);
        }

        refreshCounters();
    }

    /**
     * Title and body go straight into the fields; attachments take the same addAttachment path as
     * newly picked files.
     */
    private void fillFromTemplate(PostTemplate template) {
        mTitleView.setText(template.getTitle());
        mCaptionView.setText(template.getBody());
        loadAttachments(template);
    }

    private void handleAttachmentResult(int requestCode, int resultCode, Intent data) {
        final ArrayList<Attach> freshAttachments = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data);
        // Copied before the batch, so it holds the state from before accept starts adding to
        // attachments.
        final ArrayList<Attach> existingAttachments = new ArrayList<>(attachments);

        if (freshAttachments != null && freshAttachments.isEmpty() == false) {
            AttachmentPicker.pickAttachments(
                    getActivity(),
                    template != null ? template.getAttachments() : null,
                    template != null ? template.getProductCredits() : null,
                    freshAttachments,
                    existingAttachments,
                    new AttachmentPicker.AttachmentFilter() {
                        // Sums the size codes returned by addAttachment across the batch. One oversized
                        // video gives -30; a video plus a file over 100 MB gives -90. Both reach
                        // the "<= -30" check, so any size rejection shows the size dialog.
                        int mFileStatusCode = 0;

                        @Override
                        public boolean accept(Attach attach) {
                            final int addResult = addAttachment(attach);
                            if (addResult <= -30) {
                                mFileStatusCode += addResult;
                            }
                            // Only a result of 0 counts as accepted; -1 and size rejections are
                            // refused.
                            return addResult == 0;
                        }

                        @Override
                        public void onResult(boolean success, boolean totalLimitReached) {
                            // The total-limit dialog takes precedence; the size dialog shows only
                            // when the limit was not reached.
                            if (!success && totalLimitReached) {
                                Dialogs.showMessageDialog(getContext(), null, getString(R.string.info_max_allowed_attachment, 100), getString(R.string.label_ok), false, null);
                            } else if (mFileStatusCode <= -30) {
                                Dialogs.showMessageDialog(getContext(), null, getString(R.string.info_twitter_imgur_video_max_size_limit), getString(R.string.label_ok), false, null);
                            }

                            refreshCounters();
                        }
                    }
            );
        } else {
            // A null or empty result shows the failure toast.
            showToastResource(R.string.file_select_failed);
        }
    }

    /**
     * Asks the picker for counts of the current list against the original template's attachments
     * and credits. Each label view is hidden when its label is null or empty.
     */
    private void refreshCounters() {
        AttachmentPicker.reportCounts(
                getActivity(),
                template != null ? template.getAttachments() : null,
                template != null ? template.getProductCredits() : null,
                attachments,
                new AttachmentPicker.SelectionStatusListener() {
                    @Override
                    public void onSelectionStatus(int count, int maxCount, int exceedingMedia, int remainingMedia, int exceedingDocs, int remainingDocs, String mediaLabel, String docLabel, String totalLabel) {
                        mAttachmentSubCounterView.setVisibility(TextUtils.isEmpty(totalLabel) ? View.GONE : View.VISIBLE);
                        mAttachmentSubCounterView.setText(totalLabel);

                        mAttachmentImgVidCreditsView.setVisibility(TextUtils.isEmpty(mediaLabel) ? View.GONE : View.VISIBLE);
                        mAttachmentImgVidCreditsView.setText(mediaLabel);

                        mAttachmentAudDocCreditsView.setVisibility(TextUtils.isEmpty(docLabel) ? View.GONE : View.VISIBLE);
                        mAttachmentAudDocCreditsView.setText(docLabel);
                    }
                }
        );
    }

    private void updateCaptionLimit() {
        if (serviceType == 3) {
            // Counter grows in 160-character message parts
            mCaptionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
            // 0 to 159 characters give 1 part and a maximum of 160; exactly 160 gives 2 parts and
            // 320; 480 gives 4 parts and 640.
            final int smsMessageCount = mCaptionView.length() / 160 + 1;

            if (smsMessageCount != smsPartCount) {
                smsPartCount = smsMessageCount;
            }

            mCaptionLayout.setCounterMaxLength(smsPartCount * 160);
            mCaptionLayout.setCounterEnabled(true);

            mCharacterLimitCreditsView.setVisibility(View.GONE);
        } else if (serviceType == 6 || serviceType == 4 || serviceType == 8 || serviceType == 9 || serviceType == 10) {
            CharacterLimitGuard.applyLimit(
                    getActivity(),

                    template != null ? template.getBody() : null,
                    template != null ? template.getProductCredits() : null,
                    DateUtils.nullToEmpty(mCaptionView.getText()),
                    false,
                    length -> applyCaptionLength(length),
                    (bodyCredits, captionCredits, formattedLabel) -> showCreditsText(bodyCredits, captionCredits, formattedLabel)
            );
        } else {
            // Any other type has no length cap, no counter and no credits label.
            mCaptionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
            mCaptionLayout.setCounterEnabled(false);
            mCharacterLimitCreditsView.setVisibility(View.GONE);
        }
    }

    /**
     * The filter caps typing at the given length and the counter shows the same maximum. A length
     * of 0 hides the counter, and the filter then admits no characters.
     */
    private void applyCaptionLength(int length) {
        mCaptionView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        mCaptionLayout.setCounterMaxLength(length);
        mCaptionLayout.setCounterEnabled(length > 0);
    }

    /**
     * Only the formatted label is used; the numeric credits are not read here.
     */
    private void showCreditsText(int bodyCredits, int captionCredits, String formattedLabel) {
        mCharacterLimitCreditsView.setVisibility(TextUtils.isEmpty(formattedLabel) ? View.GONE : View.VISIBLE);
        mCharacterLimitCreditsView.setText(formattedLabel);
    }
}
