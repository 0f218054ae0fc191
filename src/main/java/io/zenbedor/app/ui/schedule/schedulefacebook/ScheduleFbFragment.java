/*
 * Form for scheduling one post, with a caption, at most one attachment, an alert switch and a
 * schedule/repeat picker. newInstance parcels the post to edit, onCreate reads it back, and
 * onCreateView binds the views and posts bindPost so the form fills after layout. Each user change
 * sets dirty, which the host activity checks before leaving. isFormValid shows the send item only
 * when the date is valid and the caption is not empty. On send, if there is an access token the
 * form is turned into a Post by buildPost and passed to the presenter; otherwise a login starts,
 * and its result returns through onActivityResult to the CallbackManager, whose success callback
 * schedules. Attachment picks wait on storage permission (request code 101), and their results
 * also arrive in onActivityResult.
 */
package io.zenbedor.app.ui.schedule.schedulefacebook;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util2.FacebookUtils;
import app.util2.PermissionUtils;
import app.util2.DateFormatter;

import app.base.BaseFragment2;

import app.post.presenter.SchedulePostActions;
import app.post.presenter.SchedulePostView;
import app.post.presenter.ScheduleDialogCallback;

import dagger.Lazy;

import javax.inject.Inject;

import chooser.AttachmentMenu;

import chips.ChipData;

import io.zenbedor.app.R;
import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScheduleFbFragment extends BaseFragment2<SchedulePostActions, SchedulePostView, ScheduleDialogCallback>
        implements SchedulePostView, TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.alert_switch)
    SwitchCompat alertSwitch;

    @Inject
    Context context;

    @BindView(R.id.attachment_image_holder_layout)
    RelativeLayout attachLayout;

    @BindView(R.id.attachment_image_holder)
    ChipsView attachmentChipView;

    @BindView(R.id.caption_edit_text)
    EditText captionEditText;

    @BindView(R.id.countingLetter)
    TextView mCountingLetter;

    @Inject
    Lazy<SchedulePostActions> presenterProvider;

    @BindView(R.id.note_ask_me)
    TextView note_ask_me;

    @BindView(R.id.post_schedule_view)
    PostScheduleView postScheduleView;

    @BindView(R.id.note_view)
    LinearLayout reminderNoteView;


    /**
     * Set in onViewCreated; until then isFormValid returns false without touching any view.
     */
    private boolean viewCreated;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.more_option)
    FileAttachmentView fileAttachmentView;

    private List attachments;

    private Post post;

    /**
     * Created in onCreate; onActivityResult gives every OK result to it first.
     */
    private CallbackManager activityResultHandler;
    /**
     * Makes onTextChanged skip its first call for this fragment instance.
     */
    private boolean firstTextChange = true;
    /**
     * The single attachment that buildPost includes; null means the post has none.
     */
    private Attach attachment = null;

    /**
     * Set by user edits and read by the activity through isDirty.
     */
    private boolean dirty = false;

    private boolean saved = false;

    /**
     * Null until onPrepareOptionsMenu runs, which is why setSendEnabled checks it.
     */
    MenuItem optionsMenuItem;

    /**
     * Keeps the chosen option across the permission request so it can be replayed; -1 means none
     * is pending.
     */
    private int pendingAttachmentOption = -1;

    /**
     * Runs from a Handler post queued in onCreateView, so the views are bound and attachments
     * exists. Only the first attachment is used, and only when it has a path.
     */
    private void bindPost() {
        // setChecked triggers onAlertSwitchChanged, which sets dirty; the posted clearDirty below
        // resets it.
        alertSwitch.setChecked(post.getAlertBean() != null && post.isAlertBefore());
        if (post.getCaption() != null) {
            captionEditText.setText(post.getCaption());
        }

        if (post.hasAttachments()) {
            if (post.getAttachments().get(0).getPath() != null) {
                this.attachment = post.getAttachments().get(0);
                // Either branch leaves attachments holding only this attachment.
                if (attachments.size() != 0) {
                    attachments = new ArrayList<>();
                    attachments.add(attachment);
                    attachLayout.setVisibility(View.VISIBLE);
                } else {
                    attachments.add(attachment);
                    attachLayout.setVisibility(View.VISIBLE);
                }
                attachmentChipView.addChip(attachment.getName(), null, R.drawable.ic_inbox, new ChipData(attachment.getName()), false);
            }

        } else {
            attachLayout.setVisibility(View.GONE);
        }
        PostScheduleView.ScheduleInfo scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder()
                .withRepeatMode(post.getRepeatType())
                .withRepeatFrequency(post.getRepeatFrequency())
                .withRepeatInterval(post.getRepetition())
                .withRepeatEnabled(post.isRepeatForever())
                .withRepeatCount(post.getTimeRange())
                .withWeekdays(post.getCustomDays())
                .withTime(DateFormatter.format(post.getScheduleDate()))
                .build();
        postScheduleView.setScheduleInfo(scheduleInfo);
        // Loading the post must not count as a user edit
        new Handler().post(() -> clearDirty());
        // Shows or hides the send item for the loaded caption and date.
        isFormValid();
    }


    private Integer getDefaultAlertBefore() {
        // The literal 00 is octal zero, so this returns 0.
        return 00;
    }

    private void clearDirty() {
        dirty = false;
    }

    private void scrollToBottom() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * The reminder note follows the switch, and any toggle counts as an edit.
     */
    private void onAlertSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        if (alertSwitch.isChecked()){
            note_ask_me.setVisibility(View.VISIBLE);
        }else {
            note_ask_me.setVisibility(View.GONE);
        }
        dirty = true;
        if (isChecked) {
            reminderNoteView.setVisibility(View.VISIBLE);
            // Posted so the scroll runs after the note view has been laid out visibly.
            new Handler().post(() -> scrollToBottom());
        } else {
            reminderNoteView.setVisibility(View.GONE);
        }
    }

    private void onAttachmentOption(int item) {
        requestAttachmentOption(item);
    }



    private void bindPostAfterLayout() {
        bindPost();
    }

    private void onSendClicked(View view) {
        // The action view's click takes the same path as choosing the menu item.
        onOptionsItemSelected(optionsMenuItem);
    }

    /**
     * When duplicating, the id and product credits are cleared on the caller's own Post before it
     * is parceled. buildPost then copies the null id, so the copy is not saved over the original.
     */
    public static ScheduleFbFragment newInstance(Post post, boolean createDuplicatePost) {
        if (createDuplicatePost && post != null) {
            post.setId(null);
            post.setProductCredits(null);
        }
        ScheduleFbFragment fragment = new ScheduleFbFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("postToEdit", post);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openFilePicker() {
        AttachmentUtils.pickDocuments(this, false);
    }

    private void openGalleryPicker() {
        AttachmentUtils.pickImagesAndVideos(this, false);
    }

    /**
     * Offers camera capture of an image or a video, each returning through onActivityResult.
     */
    private void showAttachmentChooser() {
        AttachmentMenu attachmentMenu = new AttachmentMenu(this);
        attachmentMenu.setListener(new AttachmentMenu.Listener() {

            @Override
            public void onCaptureVideo() {
                AttachmentUtils.captureVideo(ScheduleFbFragment.this, false);
            }

            @Override
            public void onCaptureImage() {
                AttachmentUtils.captureImage(ScheduleFbFragment.this, false);
            }
        });
        attachmentMenu.show();
    }

    private void handleAttachmentOption(int item) {
        // Option 2 opens the gallery, 3 opens the capture menu and 4 opens the document picker.
        // Any other value, including -1, does nothing.
        switch (item) {
            case 2:
                openGalleryPicker();
                break;
            case 3:
                showAttachmentChooser();
                break;
            case 4:
                openFilePicker();
        }

    }

    private void setSendEnabled(boolean enabled) {
        // The item is hidden as well as disabled, so an invalid form shows no send action.
        if (optionsMenuItem != null) {
            optionsMenuItem.setEnabled(enabled);
            optionsMenuItem.setVisible(enabled);
        }
    }

    public void requestAttachmentOption(int option) {
        // Stored before the permission check, so onRequestPermissionsResult can replay it under
        // request code 101.
        pendingAttachmentOption = option;
        if (PermissionUtils.isGranted(getActivity())) {
            handleAttachmentOption(option);
        } else {
            PermissionUtils.requestStoragePermissionsFragment(this, 101);
        }
    }


    /**
     * Builds a fresh Post from the current views. It keeps only the id of the edited post, and
     * copies repeat fields only when the schedule view reports repeat info.
     */
    public Post buildPost() {
        Post post = new Post(1, "pending");
        if (this.post != null) {
            post.setId(this.post.getId());
        }
        AlertBean alertBean = new AlertBean();
        alertBean.setAlertBefore(alertSwitch.isChecked());
        alertBean.setAlertBefore(getDefaultAlertBefore());
        post.setAlertBean(alertBean);
        if (attachment != null) {
            post.addAttachment(attachment);
        }
        post.setCaption(captionEditText.getText().toString());
        PostScheduleView.ScheduleInfo scheduleInfo = postScheduleView.getScheduleInfo();
        post.setScheduleDate(scheduleInfo.getTime());
        post.setSeveralTimes(scheduleInfo.getSeveralTimesInMillis());
        post.setRepeatCustomDates(scheduleInfo.getRepeatDays());
        if (!scheduleInfo.getRepeatInfo().isEmpty()) {
            post.setRepeatType(scheduleInfo.getRepeatMode());
            post.setRepeatFrequency(scheduleInfo.getRepeatFrequency());
            post.setRepetition(scheduleInfo.getRepeatInterval());
            post.setRepeatForever(scheduleInfo.isRepeatEnabled());
            post.setTimeRange(scheduleInfo.getRepeatCount());
            post.setCustomDays(scheduleInfo.getWeekdays());
        }
        return post;
    }

    public boolean isDirty() {
        // Read by the activity's confirmExit to decide whether to ask before leaving.
        return dirty
;
    }

    /**
     * A change marks the form dirty only if it leaves the form valid. For example, typing into an
     * empty caption sets dirty, but deleting the last character leaves dirty as it was.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (isFormValid()) {
            dirty = true;
        }

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected SchedulePostActions createPresenter() {
        return presenterProvider.get();
    }

    /**
     * Updates the send menu item and returns whether the post can be scheduled.
     */
    public boolean isFormValid() {
        // The date check comes first, so an invalid date hides send whatever the caption is. With
        // a valid date, a caption such as "Hi" shows it and an empty caption hides it.
        if (!viewCreated || !isAdded()) return false;
        if (!postScheduleView.isDateTimeValid()) {
            setSendEnabled(false);
            return false;
        }
        if (captionEditText.getText().length() > 0) {
            setSendEnabled(true);
            return true;
        } else setSendEnabled(false);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK never reach the login callback manager or the attachment
        // parsing.
        if (!isAdded() || resultCode != Activity.RESULT_OK) return;
        // The login result is consumed here; anything not consumed is read as an attachment pick.
        if (activityResultHandler.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        ArrayList result;
        result = AttachmentUtils.getAttachmentsFromResult(requestCode, resultCode, data);
        // Only the first picked item is kept.
        Attach picked = result != null && !result.isEmpty() ? (Attach) result.get(0) : null;
        // An unusable file leaves the current attachment and the dirty flag unchanged.
        if (picked != null && !picked.isPathOrUriValid()) {
            showToastResource(R.string.msg_invalid_file_removed);
            return;
        }
        // An empty result sets attachment to null, and the branch below then hides the attachment
        // area.
        attachment = picked;
        if (attachment != null && attachment.getName() != null) {
            if (result.size() != 0) {
                result = new ArrayList<>();
                result.add(attachment);
                attachLayout.setVisibility(View.VISIBLE);
            } else {
                result.add(attachment);
                attachLayout.setVisibility(View.VISIBLE);
            }
            // Only one attachment is shown at a time
            if (attachmentChipView.getChips().size() > 0) {
                attachmentChipView.removeChip(attachmentChipView.getChips().get(0));
            }
            attachmentChipView.addChip(attachment.getName(), null, R.drawable.ic_inbox, new ChipData(attachment.getName()), false);


        } else {

            attachLayout.setVisibility(View.GONE);
        }

        // Every accepted result closes the attachment menu, rechecks send and counts as an edit.
        fileAttachmentView.collapse();
        isFormValid();
        dirty = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.more_option) {
            fileAttachmentView.toggleMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            post = getArguments().getParcelable("postToEdit");
        }
        activityResultHandler = CallbackManager.Factory.create();
        // Registered on each creation. A successful login schedules at once, but only if the form
        // is still valid and a token now exists, which completes a send that started without one.
        LoginManager.getInstance().registerCallback(activityResultHandler, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                showToastResource(R.string.msg_connection_with_fb_failed);
            }

            @Override
            public void onError(FacebookException result) {
                showToastResource(R.string.msg_connection_with_fb_failed);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                if (isFormValid() && FacebookUtils.getAccessToken() != null) {
                    getPresenter().schedulePost(buildPost());
                }
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.send_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before injection, and attachments is created before bindPostAfterLayout
        // is posted, because bindPost adds to it.
        View view = inflater.inflate(R.layout.schedule_fb_layout, container, false);
        ButterKnife.bind(this, view);
        getComponent().inject(this);

        alertSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onAlertSwitchChanged(compoundButton, isChecked));
        captionEditText.addTextChangedListener(this);
        fileAttachmentView.disableOptionFab(4);
        fileAttachmentView.disableOptionFab(5);
        fileAttachmentView.disableOptionFab(3);
        fileAttachmentView.setOnAttachmentOptionSelectedListener(item -> onAttachmentOption(item));
        attachments = new ArrayList();
        if (post != null) {
            // Posted so the form fills only after this view has been returned and attached.
            new Handler().post(this::bindPostAfterLayout);
        }
        attachmentChipView.setChipsListener(new ChipsView.ChipsListener() {
            @Override
            public void onChipAdded(ChipsView cv, ChipsView.ChipSpan chip) {

            }

            @Override
            public void onChipClicked(ChipsView chipsView, ChipsView.ChipSpan chipSpan) {

            }

            @Override
            public void onChipTextChanged(ChipsView chipsView, CharSequence charSequence) {

            }

            @Override
            public boolean onChipTextEntered(ChipsView cv, String text) {
                return false;

            }

            @Override
            public void onChipDeleted(ChipsView cv, ChipsView.ChipSpan chip) {
                if(attachments != null && !attachments.isEmpty()){
                    attachments.remove(0);
                }
                attachment = null;
                attachLayout.setVisibility(View.GONE);
                isFormValid();
                dirty =true;
            }

        });
        // Keeps the user from typing chips; chips come only from picks and bindPost.
        attachmentChipView.getEditText().setFocusable(false);
        return view;
    }

    @Override
    public void onFocusChange(View view, boolean b) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.m_save) {
            // With a token, the form is marked dirty before validation, so a failed send still
            // counts as an edit. Without one, the login callback registered in onCreate finishes
            // the send.
            if (FacebookUtils.getAccessToken() != null) {
                dirty = true;
                if (isFormValid()) {
                    getPresenter().schedulePost(buildPost());
                }
            } else {
                LoginManager.getInstance().logInWithPublishPermissions(this, Collections.singletonList("publish_actions"));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Reset to hidden and disabled on every prepare; isFormValid then shows the item again
        // only if the form is valid.
        optionsMenuItem = menu.findItem(R.id.m_save);
        View view = optionsMenuItem.getActionView();
        if (view != null) {
            view.setOnClickListener(this::onSendClicked);
        }
        optionsMenuItem.setEnabled(false);
        optionsMenuItem.setVisible(false);
        isFormValid();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!isAdded()) return;
        // Matches the code used in requestAttachmentOption. On denial the pending option stays; on
        // grant it is replayed and then cleared.
        if (requestCode == 101) {
            if (!PermissionUtils.isGranted(getActivity())) {
                showToastResource(R.string.msg_permission_required);
                return;
            }
            handleAttachmentOption(pendingAttachmentOption);
            pendingAttachmentOption = -1;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!firstTextChange) {
            // The counter shows 2000 minus the caption length, so a 150-character caption shows
            // 1850.
            mCountingLetter.setText(String.valueOf(2000 - captionEditText.length()));
        }
        firstTextChange = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void showScheduleResult(boolean success, String message, Post post) {
        // saved is set only when editing an existing post, but the activity closes whether or not
        // scheduling succeeded.
        if (this.post != null) {
            saved = true;
        }
        getActivity().finish();
    }

}
