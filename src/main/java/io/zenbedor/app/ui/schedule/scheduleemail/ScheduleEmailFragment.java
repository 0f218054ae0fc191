/*
 * Runs the screen for composing and scheduling an email post: sender account, To, CC and BCC
 * recipients, subject, body, attachments, reminder, repeat schedule and label, with an optional
 * template or drip campaign. newInstance stores the arguments, onCreate reads them, and
 * onViewCreated binds views, wires listeners and sets ready before filling the form from an edited
 * post, a drip campaign or a calendar event. Presenter callbacks such as showEmails, showContacts
 * and showLabelTypes fill the sender spinner, the recipient suggestions and the labels. Edits call
 * updateSendButton, which shows the send action only while the form can be sent, and sending runs
 * confirmAndSend, then schedulePost2, which builds a Post and hands it to the presenter or to the
 * drip endpoint. The dirty flag records user edits and is read through isDirty.
 */
package io.zenbedor.app.ui.schedule.scheduleemail;

import adapters.AttachmentsAdapter;
import adapters.EmailsAdapter;
import app.scheduler2.AlarmScheduler;
import app.analytics.AnalyticsLogger;
import app.base.BaseFragment2;
import bus.AppEventBus;
import app.calendar.Attendee;
import app.calendar.EventInfo;
import app.calendar.RecurrenceFormatter;
import chips.ChipData;
import app.attach.AttachmentPicker;
import app.attach.PendingPostGuard;
import app.attach.PostRepeatGuard;
import app.misc.Dialogs;
import app.misc.PremiumDialogs;
import events.ReloadPostsEvent;
import app.billing2.FeatureFlags;
import app.util.DateUtils;
import dagger.Lazy;
import labels.LabelInfoMapper;
import helpers.PostSerializer;
import net.fortuna.ical4j.model.Recur;
import app.raldelor.SchedulePostContract;
import app.raldelor.SchedulePostEvents;
import app.raldelor.SchedulePostView;
import app.prefs.SettingStore;
import app.ui.adapters.StringSuggestAdapter;
import app.util2.DateFormatter;
import app.util2.EmailValidator;
import app.util2.MessageDialog;
import app.util2.NetworkUtils;
import app.util2.PermissionUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.zenbedor.app.MyApplication;
import io.zenbedor.app.R;
import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.customclasses.InputFlowLayoutView;
import io.zenbedor.app.customclasses.ReminderNoteView;
import io.zenbedor.app.customclasses.ScheduleDripCampaignView;
import io.zenbedor.app.customclasses.SchedulePostTemplateView;
import io.zenbedor.app.customclasses.postrepeat.DateTimeView;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.customclasses.postrepeat.RepeatSelectionView;
import io.zenbedor.app.data.datasource.DataRepository;
import io.zenbedor.app.data.reloaded.api.Api;
import io.zenbedor.app.data.reloaded.api.callbacks.ApiCallback;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.model.bean.AlertBean;
import io.zenbedor.app.model.bean.Attach;
import io.zenbedor.app.model.bean.Contact;
import io.zenbedor.app.model.bean.Email;
import io.zenbedor.app.model.bean.GroupBean;
import io.zenbedor.app.model.bean.MemberBean;
import io.zenbedor.app.model.bean.Post;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.reloaded.base.BaseAttachment;
import io.zenbedor.app.model.reloaded.base.BaseMessage;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.reloaded.drips.DripElement;
import io.zenbedor.app.model.reloaded.templates.PostTemplate;
import io.zenbedor.app.model.response.PostResponse;
import io.zenbedor.app.ui.group.groupslist.GroupsListActivity;
import io.zenbedor.app.utils.UploadService;
import io.zenbedor.app.utils.attachment.AttachmentUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleEmailFragment extends BaseFragment2<SchedulePostContract, SchedulePostView, SchedulePostEvents> implements
    SchedulePostView, PostScheduleView.OnPostScheduleListener,
    ScheduleDripCampaignView.CampaignCallback,
    SchedulePostTemplateView.TemplateCallback,
    DateTimeView.DateTimeCallback {

  /**
   * Each key listener hands off to its own handler. The three handlers differ only in which
   * recipient layout they check and mark with an error.
   */
  private final InputFlowLayoutView.EditorActionListener toKeyListener = (v, actionId, event) ->
      onToEditorAction(v, actionId, event);

  private final InputFlowLayoutView.EditorActionListener ccKeyListener = (v, actionId,
                                                                          event) ->
      onCcEditorAction(v, actionId, event);
  private final InputFlowLayoutView.EditorActionListener bccKeyListener = (v, actionId,
                                                                           event) ->
      onBccEditorAction(v, actionId, event);

  @BindView(R.id.alert_switch)
  SwitchCompat alertSwitch;
  @BindView(R.id.caption_view)
  EditText mCaptionView;
  @BindView(R.id.subject_view)
  EditText mSubjectView;
  @BindView(R.id.to_contacts_layout)
  InputFlowLayoutView mToContactsLayout;
  @BindView(R.id.cc_contacts_layout)
  InputFlowLayoutView mCCContactsLayout;
  @BindView(R.id.bcc_contacts_layout)
  InputFlowLayoutView mBCCContactsLayout;
  @BindView(R.id.spinner)
  Spinner emailsSpinner;
  @BindView(R.id.note_ask_me)
  TextView note_ask_me;
  @BindView(R.id.reminder_note_view)
  ReminderNoteView reminderNoteView;
  @BindView(R.id.btn_group_cc)
  View btnGroupCC;
  @BindView(R.id.btn_group_bcc)
  View btnGroupBCC;
  @BindView(R.id.more_button)
  View moreButton;
  @BindView(R.id.file_attachment_view)
  FileAttachmentView fileAttachmentView;
  @BindView(R.id.scrollView)
  ScrollView scrollView;
  @BindView(R.id.content_disabled_view)
  FrameLayout mContentDisabledView;
  @BindView(R.id.post_schedule_view)
  PostScheduleView mPostScheduleView;
  @BindView(R.id.attachment_chip_view)
  ChipsView mAttachmentChipView;
  @BindView(R.id.attachment_sub_counter_view)
  AppCompatTextView mAttachmentSubCounterView;
  @BindView(R.id.attachment_img_vid_credits_view)
  AppCompatTextView mAttachmentImgVidCreditsView;
  @BindView(R.id.attachment_aud_doc_credits_view)
  AppCompatTextView mAttachmentAudDocCreditsView;
  @BindView(R.id.post_template_view)
  SchedulePostTemplateView mPostTemplateView;
  @BindView(R.id.drip_campaign_view)
  ScheduleDripCampaignView mDripCampaignView;
  @BindView(R.id.attachment_container)
  LinearLayout mAttachmentContainer;
  @BindView(R.id.bcc_view)
  LinearLayout mBCCView;
  /**
   * createPresenter casts what this provider yields to SchedulePostContract, so it must already be
   * set when the base class asks for the presenter.
   */
  Lazy presenterProvider;
  /**
   * Passed to the pending-post check before sending and to the alarm scheduler after a successful
   * schedule.
   */
  DataRepository dataRepository;
  /**
   * Captured in onPrepareOptionsMenu, so it is null until the menu is first prepared; every use in
   * this class checks for null before touching it.
   */
  MenuItem sendMenuItem;
  /**
   * Running total of the sizes of the entries in attachments, in bytes. Every add, removal and
   * reload adjusts it so that the size cap in addAttachment sees the current total.
   */
  long attachmentsBytes;
  /**
   * Attachment option chosen while storage permission was still missing; it is replayed after the
   * permission result and then set to -1.
   */
  private int pendingPermissionRequest;
  private List emails;
  private Post post;
  private DripCampaign dripCampaign;
  private EventInfo eventInfo;
  private ArrayAdapter toContactsAdapter;
  private ArrayAdapter ccContactsAdapter;
  private ArrayAdapter bccContactsAdapter;
  /**
   * Set to true in onViewCreated once views are bound and listeners wired; until then
   * updateSendButton does nothing and returns false.
   */
  private boolean ready;
  /**
   * True after user edits; read through isDirty. Filling the form from code resets it afterwards,
   * either directly or through a posted clearDirty.
   */
  private boolean dirty = false;
  /**
   * Set after an edited post is scheduled successfully, just before the activity finishes.
   */
  private boolean postUpdated = false;
  /**
   * Shared by the three suggestion adapters; showContacts replaces its contents in place instead
   * of swapping the list.
   */
  private List contactSuggestions = new ArrayList<>();
  private List attachments = null;
  private AttachmentsAdapter attachmentAdapter;
  /**
   * Handles removal from the adapter list. The entry's size is taken off attachmentsBytes before
   * the entry is removed, because after removal the position points at a different entry.
   */
  AttachmentsAdapter.OnAttachmentRemovedListener attachmentRemovedListener = new AttachmentsAdapter.OnAttachmentRemovedListener() {
    @Override
    public void onAttachmentRemoved(int position) {
      // Remove attachment from list
      attachmentsBytes -= ((Attach) attachments.get(position)).getSizeL();
      attachments.remove(position);
      if (attachments.isEmpty()) {
        mAttachmentContainer.setVisibility(View.GONE);
      }
      // The form is marked changed only if it can still be sent, so removing the only attachment
      // from a message with no text leaves dirty as it was.
      boolean schedulable = updateSendButton();
      if (schedulable) {
        dirty = true;
      }
    }
  };
  private EmailsAdapter emailAdapter;
  private static boolean bccVisible;

  public ScheduleEmailFragment() {
  }

  /**
   * When isCopy is set, the id and product credits are cleared on the passed Post object itself,
   * so the caller's object changes too and buildPost later produces a post with no id.
   */
  public static ScheduleEmailFragment newInstance(Post post, boolean isCopy, DripCampaign campaign, EventInfo eventInfo) {

    if (isCopy && post != null) {
      post.setId(null);
      post.setProductCredits(null);
    }
    ScheduleEmailFragment fragment = new ScheduleEmailFragment();
    Bundle args = new Bundle();
    args.putParcelable("postToEdit", post);
    args.putParcelable("dripCampaign", campaign);
    args.putParcelable("eventInfo", eventInfo);
    fragment.setArguments(args);
    return fragment;
  }

  private static void doNothing() {
    // Empty method no op
  }

  /**
   * Decides whether the CC field's editor action is consumed. A valid address that is not yet
   * listed returns false, leaving the action unconsumed. A duplicate shows the invalid-address
   * error and a malformed non-empty entry shows the not-valid error, and both return true. Empty
   * text also returns true, with no error.
   */
  private boolean onCcEditorAction(TextView v, int actionId, KeyEvent event) {
    String s = v.getText().toString();
    if (EmailValidator.isValidEmail(s)) {
      if (!isInCcList(s)) {
        return false;
      } else {
        mCCContactsLayout.getEditText().setError(getString(R.string.error_invalid_email_address));
      }
    } else {
      if (!s.isEmpty()) {
        mCCContactsLayout.getEditText().setError(getString(R.string.error_email_not_valid));
      }
    }
    return true;
  }

  /**
   * Same rules as onCcEditorAction, applied to the BCC field.
   */
  private boolean onBccEditorAction(TextView v, int actionId, KeyEvent event) {
    String s = v.getText().toString();
    if (EmailValidator.isValidEmail(s)) {
      if (!isInBccList(s)) {
        return false;
      } else {
        mBCCContactsLayout.getEditText().setError(getString(R.string.error_invalid_email_address));
      }
    } else {
      if (!s.isEmpty()) {
        mBCCContactsLayout.getEditText().setError(getString(R.string.error_email_not_valid));
      }
    }
    return true;
  }

  private static void onNoteAcknowledged() {
    // Empty method no op
  }

  private boolean onToEditorAction(TextView v, int actionId, KeyEvent event) {
    String s = v.getText().toString();
    if (EmailValidator.isValidEmail(s)) {
      if (!isInToList(s)) {
        return false;
      } else {
        mToContactsLayout.getEditText().setError(getString(R.string.error_invalid_email_address));
      }
    } else {
      if (!s.isEmpty()) {
        mToContactsLayout.getEditText().setError(getString(R.string.error_email_not_valid));
      }
    }
    return true;
  }

  /**
   * Commits leftover typed text when the To field loses focus. A valid new address becomes an
   * entry and the field is cleared, while a duplicate or malformed entry keeps the text and shows
   * an error. Gaining focus does nothing here.
   */
  private class ToFocusChangeListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

      if (!hasFocus) {
        if (EmailValidator.isValidEmail(mToContactsLayout.getInputText())) {
          if (!isInToList(mToContactsLayout.getInputText())) {
            mToContactsLayout.addItem(mToContactsLayout.getInputText(), null);
            mToContactsLayout.getEditText().setText("");
          } else {
            mToContactsLayout.getEditText().setError(getString(R.string.error_invalid_email_address));
          }
        } else {
          if (!mToContactsLayout.getInputText().isEmpty()) {
            mToContactsLayout.getEditText().setError(getString(R.string.error_email_not_valid));
          }
        }
      }
    }
  }

  /**
   * Works like ToFocusChangeListener for the CC field, and also shows the CC group button only
   * while the field has focus. INVISIBLE keeps the button's space, so the row does not shift.
   */
  private class CcFocusChangeListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

      btnGroupCC.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
      if (!hasFocus) {
        if (EmailValidator.isValidEmail(mCCContactsLayout.getInputText())) {
          if (!isInCcList(mCCContactsLayout.getInputText())) {
            mCCContactsLayout.addItem(mCCContactsLayout.getInputText(), null);
            mCCContactsLayout.getEditText().setText("");
          } else {
            mCCContactsLayout.getEditText().setError(getString(R.string.error_invalid_email_address));
          }
        } else {
          if (!mCCContactsLayout.getInputText().isEmpty()) {
            mCCContactsLayout.getEditText().setError(getString(R.string.error_email_not_valid));
          }
        }
      }
    }
  }

  /**
   * Same as CcFocusChangeListener, for the BCC field and its group button.
   */
  private class BccFocusChangeListener implements View.OnFocusChangeListener {

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

      btnGroupBCC.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
      if (!hasFocus) {
        if (EmailValidator.isValidEmail(mBCCContactsLayout.getInputText())) {
          if (!isInBccList(mBCCContactsLayout.getInputText())) {
            mBCCContactsLayout.addItem(mBCCContactsLayout.getInputText(), null);
            mBCCContactsLayout.getEditText().setText("");
          } else {
            mBCCContactsLayout.getEditText().setError(getString(R.string.error_invalid_email_address));
          }
        } else {
          if (!mBCCContactsLayout.getInputText().isEmpty()) {
            mBCCContactsLayout.getEditText().setError(getString(R.string.error_email_not_valid));
          }
        }
      }
    }
  }

  /**
   * Toggling the reminder counts as an edit and shows or hides the reminder note below the form.
   */
  class AlertCheckedListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

      ScheduleEmailFragment.this.updateSendButton();
      dirty = true;
      if (isChecked) {
        reminderNoteView.setVisibility(View.VISIBLE);
        // Posted so the scroll runs on a later pass of the main loop, after the visibility change,
        // and the scroll range then includes the newly shown note.
        new Handler().post(this::scrollToBottom);
      } else {
        reminderNoteView.setVisibility(View.GONE);
      }
    }

    private void scrollToBottom() {

      scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
  }

  /**
   * Attached to the caption only. It marks the form dirty on every change and refreshes the send
   * state.
   */
  class ModifiedTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

      dirty = true;
      refreshAttachmentsAdapter();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  }

  private void clearDirty() {

    dirty = false;
  }

  private void addToContactFromEvent(Attendee attendee) {

    mToContactsLayout.addItem(attendee.getEmail(), null);
  }

  /**
   * Used only when the screen was opened from a calendar event. After the form is filled, dirty is
   * reset so that prefilled data alone does not count as an unsaved edit.
   */
  private void applyEventInfoIfPresent() {

    if (eventInfo == null) {
      return;
    }
    applyEventInfo(eventInfo);

    dirty = false;
    updateSendButton();
  }

  /**
   * Adds a picked suggestion to To unless it is already there. The typed text is cleared in both
   * cases, so picking a duplicate simply empties the field.
   */
  private class ToSuggestionClickListener implements android.widget.AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                            long id) {

      Object selectedItem = parent.getItemAtPosition(position);
      if (selectedItem instanceof String) {
        String contactName = (String) selectedItem;

        if (!isInToList(contactName)) {
          mToContactsLayout.addItem(contactName, null);
        }
        mToContactsLayout.getEditText().setText("");
      }
      updateSendButton();
      dirty = true;
    }
  }

  /**
   * Exact, case-sensitive comparison against the current To values; used to reject duplicates
   * before anything is added.
   */
  private boolean isInToList(String value) {

    List<String> emails = mToContactsLayout.getValues(InputFlowLayoutView.FILTER_WITHOUT_VALUE);
    for (String email : emails) {
      if (email.equals(value)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same handling as the To suggestion listener, applied to the CC field.
   */
  private class CcBccSuggestionClickListener
      implements android.widget.AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                            long id) {

      Object selectedItem = parent.getItemAtPosition(position);
      if (selectedItem instanceof String) {
        String contactName = (String) selectedItem;
        if (!isInCcList(contactName)) {
          mCCContactsLayout.addItem(contactName, null);
        }
        mCCContactsLayout.getEditText().setText("");
      }
      updateSendButton();
      dirty = true;
    }
  }

  /**
   * Same handling for the BCC field; it is set up as a lambda in setupListeners.
   */
  private void onBccSuggestionClick(AdapterView<?> parent, int position) {
    Object selectedItem = parent.getItemAtPosition(position);
    if (selectedItem instanceof String) {
      String contactName = (String) selectedItem;
      if (!isInBccList(contactName)) {
        mBCCContactsLayout.addItem(contactName, null);
      }
      mBCCContactsLayout.getEditText().setText("");
    }
    updateSendButton();
    dirty = true;
  }

  /**
   * Handles the overflow popup. Select groups opens the group list with request code 2017, and
   * handleGroupResult adds the result to To. The method returns false in every case.
   */
  private boolean onMoreMenuItemSelected(MenuItem item) {

    if (item.getItemId() == R.id.item_select_groups) {
      startActivityForResult(
          GroupsListActivity.newIntent(getHostActivity(), 1, true),
          2017);
    }
    else if (item.getItemId() == R.id.show_bcc) {
      // bccVisible is static, so it is shared by every instance of this fragment and lasts as long
      // as the process. The toggle therefore follows the BCC view's own visibility.
      bccVisible = mBCCView.getVisibility() != View.VISIBLE;
      mBCCView.setVisibility(bccVisible ? View.VISIBLE : View.GONE);
      item.setChecked(bccVisible);
    }
    return false;
  }

  private void addToContact(Contact contact) {

    mToContactsLayout.addItem(contact.getEmail(), null);
  }

  private void addBccContact(Contact contact) {

    mBCCContactsLayout.addItem(contact.getEmail(), null);
  }

  private void addCcContact(Contact contact) {

    mCCContactsLayout.addItem(contact.getEmail(), null);
  }

  /**
   * Group entries carry their GroupBean as data, which buildPost later collects into the post's
   * groups; contact entries carry null.
   */
  private void addToGroup(GroupBean group) {

    mToContactsLayout.addItem(group.getGroupName(), group);
  }

  /**
   * Same exact-match duplicate check as isInToList, for the CC field.
   */
  private boolean isInCcList(String value) {

    List<String> emails = mCCContactsLayout.getValues(InputFlowLayoutView.FILTER_WITHOUT_VALUE);
    for (String email : emails) {
      if (email.equals(value)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same exact-match duplicate check as isInToList, for the BCC field.
   */
  private boolean isInBccList(String value) {

    List<String> emails = mBCCContactsLayout.getValues(InputFlowLayoutView.FILTER_WITHOUT_VALUE);
    for (String email : emails) {
      if (email.equals(value)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns true when a drip campaign is selected, after telling the user that the schedule is
   * locked. With no campaign it returns false and shows nothing.
   */
  @Override
  public boolean canProceed() {

    if (mDripCampaignView.getSelected() == null) {
      return false;
    }
    Dialogs.newDialogBuilder(requireActivity())
        .setMessage(R.string.drip_schedule_locked)
        .setPositiveButton(R.string.ok, null)
        .show();
    return true;
  }

  /**
   * Fills the sender spinner, turning a null list into an empty one. For a new post, or one
   * without an email, the account marked default is selected; if several are marked, the last one
   * wins. For an edited post, the account whose id matches the post's email is selected and the
   * form is marked dirty.
   */
  @Override
  public void showEmails(List emails) {

    this.emails = emails == null ? new ArrayList() : emails;

    emailAdapter = new EmailsAdapter(requireActivity(), this.emails);
    emailsSpinner.setAdapter(emailAdapter);
    emailsSpinner.setEnabled(true);

    if (post == null || post.getEmail() == null) {
      for (int i = 0; i < this.emails.size(); i++) {
        if (((Email) this.emails.get(i)).getIsDefault()) {
          emailsSpinner.setSelection(i, true);
        }
      }
    }
    else {
      for (int i = 0; i < this.emails.size(); i++) {

        if (((Email) this.emails.get(i)).getId().equals(post.getEmail().getId())) {
          emailsSpinner.setSelection(i, true);
        }
      }
      // The send item is still null if the menu has not been prepared yet.
      if (sendMenuItem != null) {
        sendMenuItem.setTitle(getString(R.string.send_schedule));
      }
      dirty = true;
    }
  }

  @Override
  public void onTimeChanged(long timeInMillis) {

    updateSendButton();
  }

  @Override
  protected SchedulePostContract createPresenter() {

    return (SchedulePostContract) presenterProvider.get();
  }

  private boolean isSchedulingBlocked() {

    return false;
  }

  private Integer defaultAlertOffset() {

    return 0;
  }

  /**
   * Collects recipients as Contact objects flagged by field: To has both flags false, CC has the
   * first flag set and BCC the second. Text still typed but not yet committed as an entry is
   * included if it is a valid address not already listed, so pressing send without leaving the
   * field keeps it. The order is To, then CC, then BCC.
   */
  private List buildContacts() {

    List contacts = new ArrayList();
    List<String> emails = mToContactsLayout.getValues(InputFlowLayoutView.FILTER_WITHOUT_VALUE);
    for (String email : emails) {
      contacts.add(new Contact(email, false, false));
    }
    if (EmailValidator.isValidEmail(mToContactsLayout.getEditText().getText().toString())
        && !isInToList(mToContactsLayout.getInputText())) {
      contacts.add(
          new Contact(mToContactsLayout.getEditText().getText().toString(), false, false));
    }

    emails = mCCContactsLayout.getValues(InputFlowLayoutView.FILTER_WITHOUT_VALUE);
    for (String email : emails) {
      contacts.add(new Contact(email, true, false));
    }
    if (EmailValidator.isValidEmail(mCCContactsLayout.getEditText().getText().toString())
        && !isInCcList(mCCContactsLayout.getInputText())) {
      contacts.add(new Contact(mCCContactsLayout.getEditText().getText().toString(), true, false));
    }

    emails = mBCCContactsLayout.getValues(InputFlowLayoutView.FILTER_WITHOUT_VALUE);
    for (String email : emails) {
      contacts.add(new Contact(email, false, true));
    }
    if (EmailValidator.isValidEmail(mBCCContactsLayout.getEditText().getText().toString())
        && !isInBccList(mBCCContactsLayout.getInputText())) {
      contacts.add(new Contact(mBCCContactsLayout.getEditText().getText().toString(), false, true));
    }

    return contacts;
  }

  /**
   * Fills the form from the edited post. Contacts and groups are added with postDelayed in batches
   * of five: i / 5 * 100 gives 0 ms for indexes 0 to 4, 100 ms for 5 to 9 and 200 ms for 10 to 14,
   * so a long recipient list is inserted over several passes. The index runs across all contacts,
   * so a CC contact at index 7 waits 100 ms.
   */
  private void populateFromPost() {

    List<Contact> contacts = post.getContacts();

    for (int i = 0; i < contacts.size(); i++) {
      Contact contact = contacts.get(i);
      if (contact.isCc()) {
        mCCContactsLayout.postDelayed(() -> addCcContact(contact), i / 5 * 100L);
      }
      else if (contact.isBcc()) {
        // Any BCC contact makes the BCC row visible, so its entries can be seen.
        mBCCView.setVisibility(View.VISIBLE);
        mBCCContactsLayout.postDelayed(() -> addBccContact(contact), i / 5 * 100L);
      }
      else {
        mToContactsLayout.postDelayed(() -> addToContact(contact), i / 5 * 100L);
      }
    }
    List<GroupBean> groups = post.getGroups();
    for (int i = 0; i < groups.size(); i++) {
      GroupBean group = groups.get(i);
      mToContactsLayout.postDelayed(() -> addToGroup(group), i / 5 * 100L);
    }
    if (post.getSubject() != null) {
      mSubjectView.setText(post.getSubject());
    }
    if (post.getCaption() != null) {
      mCaptionView.setText(post.getCaption());
    }
    loadAttachments(post);
    // The reminder switch is on only when the post has an alert bean and isAlertBefore is true.
    // Setting it fires AlertCheckedListener, which marks the form dirty.
    alertSwitch.setChecked(post.getAlertBean() == null || !post.isAlertBefore() ? false : true);

    // Rebuilds the schedule view from the post's stored repeat settings, weekdays, custom dates
    // and schedule date.
    PostScheduleView.ScheduleInfo scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder()
        .withRepeatMode(post.getRepeatType())
        .withRepeatInterval(post.getRepetition())
        .withRepeatEnabled(post.isRepeatForever())
        .withRepeatCount(post.getTimeRange())
        .withWeekdays(post.getCustomDays())
        .withTime(DateFormatter.toTimeMillis(post.getScheduleDate()))
        .withSeveralTimes(post.getSeveralTimes())
        .withRepeatDays(post.getRepeatCustomDates())
        .build();
    mPostScheduleView.setScheduleInfo(scheduleInfo);
    updateSendButton();

    // Posted rather than called directly so it runs after the text watchers that the setText calls
    // above trigger, which have set dirty.
    new Handler().post(this::clearDirty);

  }

  /**
   * First step of sending. The pending-post check decides whether to go on, and only a result with
   * applyChanges continues to schedulePost2; a cancel does nothing more.
   */
  private void confirmAndSend() {
    PendingPostGuard.checkPendingPost(requireActivity(), dataRepository, post,
        post != null ? post.getProductCredits() : null, new PendingPostGuard.PendingCallback() {
          @Override
          public boolean allowSubmit() {
            return true;
          }

          @Override
          public void onResult(boolean applyChanges, boolean cancelled) {
            if (applyChanges) {
              schedulePost2();
            }
          }
        });
  }

  /**
   * Builds a fresh suggestion adapter for each recipient field over the shared suggestion list,
   * with suggestions showing after two typed characters. Runs from onViewCreated and again each
   * time showContacts delivers data.
   */
  private void setupAutocomplete() {

    toContactsAdapter = new StringSuggestAdapter(requireActivity().getApplicationContext(),
        R.layout.item_email_suggestion, contactSuggestions);
    ccContactsAdapter = new StringSuggestAdapter(requireActivity().getApplicationContext(),
        R.layout.item_email_suggestion, contactSuggestions);
    bccContactsAdapter = new StringSuggestAdapter(requireActivity().getApplicationContext(),
        R.layout.item_email_suggestion, contactSuggestions);

    mToContactsLayout.getEditText().setThreshold(2);
    mCCContactsLayout.getEditText().setThreshold(2);
    mBCCContactsLayout.getEditText().setThreshold(2);

    mToContactsLayout.getEditText().setAdapter(toContactsAdapter);
    mCCContactsLayout.getEditText().setAdapter(ccContactsAdapter);
    mBCCContactsLayout.getEditText().setAdapter(bccContactsAdapter);

  }

  /**
   * Replaces the suggestions in place, then rebuilds the adapters. contacts must not be null,
   * because addAll throws on a null collection.
   */
  @Override
  public void showContacts(List contacts) {

    contactSuggestions.clear();
    contactSuggestions.addAll(contacts);
    setupAutocomplete();
  }

  /**
   * Checks the form again, then routes the built post. Without a drip campaign the presenter
   * schedules it; with one, it goes to the drip endpoint.
   */
  private void schedulePost2() {

    if (!updateSendButton() || !validateAndSchedule()) {
      return;
    }
    if (mDripCampaignView.getSelected() == null) {
      ((SchedulePostContract) getPresenter()).schedulePost(buildPost());
    }
    else {
      final Post postToSchedule = buildPost();
      schedulePostToDrip(postToSchedule);
    }

  }

  /**
   * Sends the post to the selected campaign's drip endpoint, with the campaign id as a string, and
   * shows loading until the call returns.
   */
  private void schedulePostToDrip(final Post post) {

    setLoadingVisible(true);
    Api.getApiService()
        .scheduleDrip(String.valueOf(mDripCampaignView.getSelected().getId()),
            PostSerializer.toRequestBody(PostSerializer.toRequest(post)))
        .enqueue(new ApiCallback<PostResponse>(requireContext()) {
      @Override
      public void onApiSuccess(PostResponse postResponse) {

        handleScheduleResponse(postResponse);
      }

      // Has three outcomes. An empty response shows the no-connection error, and a message equal
      // to "invalid" shows the server's description. Any other response logs analytics, stores the
      // returned id on the post and finishes through onPostScheduleResult. The reload event for
      // pending posts is posted in all three cases.
      public void handleScheduleResponse(PostResponse postResponse) {

        super.onApiSuccess(postResponse);
        setLoadingVisible(false);
        if (postResponse.isEmpty()) {
          showNoConnectionError();
        }
        else if (postResponse.getMessage().equals("invalid")) {
          showToast(postResponse.getDescription());
        }
        else {
          AnalyticsLogger.logScheduled(post.getTypeId());
          post.setId(postResponse.getId());
          onPostScheduleResult(true, postResponse.getDescription(), post);
        }
        AppEventBus.getInstance().post(new ReloadPostsEvent(false, true, true).withStatuses(new String[]{"pending"}));
      }

      @Override
      public void onApiFailure(boolean retry, String error) {

        super.onApiFailure(retry, error);
        setLoadingVisible(false);
        showToast(error);
      }
    });
  }

  /**
   * Runs before the view exists. It creates the attachment list and adapter, then reads the three
   * arguments set by newInstance, any of which may be null.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    attachments = new ArrayList<>();
    attachmentAdapter = new AttachmentsAdapter(requireActivity(), attachments,
        attachmentRemovedListener);

    if (getArguments() != null) {
      post = getArguments().getParcelable("postToEdit");
      dripCampaign = getArguments().getParcelable("dripCampaign");
      eventInfo = getArguments().getParcelable("eventInfo");
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_schedule_email, container, false);
  }

  /**
   * Routes group picks by request code. 2017 adds each group as a To entry that carries its
   * GroupBean, and 2018 adds each member's email to CC. Any other code, which is 2019 from
   * onGroupBCCClicked, adds members to BCC. A null list ends early, and a group without members
   * adds nothing but still marks the form dirty.
   */
  private void handleGroupResult(int requestCode, Intent data) {

    ArrayList<GroupBean> beans = data.getParcelableArrayListExtra("completeGroupList");
    if (beans == null) {
      return;
    }
    if (requestCode == 2017) {
      for (GroupBean bean : beans) {
        mToContactsLayout.addItem(bean.getGroupName(), bean);
        mToContactsLayout.getEditText().setError(null);
        dirty = true;
      }
    }
    else if (requestCode == 2018) {
      for (GroupBean bean : beans) {
        if (bean.getMemberBeans() != null) {
          for (int i = 0; i < bean.getMemberBeans().size(); i++) {
            MemberBean member = (MemberBean) bean.getMemberBeans().get(i);
            mCCContactsLayout.addItem(member.getEmail(), null);
          }
        }
        mCCContactsLayout.getEditText().setError(null);
        dirty = true;
      }
    }
    else {
      for (GroupBean bean : beans) {
        if (bean.getMemberBeans() != null) {
          for (int i = 0; i < bean.getMemberBeans().size(); i++) {
            MemberBean member = (MemberBean) bean.getMemberBeans().get(i);
            mBCCContactsLayout.addItem(member.getEmail(), null);
          }
        }
        mBCCContactsLayout.getEditText().setError(null);
        dirty = true;
      }
    }
  }

  /**
   * Reads the picked files; no files, or a null result, shows an invalid-attachment toast.
   * Otherwise AttachmentPicker receives a snapshot of the current list for its checks. Each file
   * it accepts goes through addAttachment, which updates the live list, the size total and the
   * chips.
   */
  private void handleAttachmentResult(int requestCode, int resultCode, Intent data) {
    ArrayList attachmentFiles = AttachmentUtils
        .getAttachmentsFromResult(requestCode, resultCode, data);
    if (attachmentFiles == null || attachmentFiles.isEmpty()) {
      showToastResource(R.string.error_attachment_invalid);
      return;
    }
    ArrayList<Attach> currentAttachments = new ArrayList<>(attachments);
    AttachmentPicker.pickAttachments(requireActivity(),
        post != null ? post.getAttachments() : null,
        post != null ? post.getProductCredits() : null, attachmentFiles, currentAttachments,
        new AttachmentPicker.AttachmentFilter() {
          @Override
          public boolean accept(Attach attachment) {
            return addAttachment(attachment);
          }

          // After the pick, a message dialog appears only when some file was upscaled and none was
          // marked full quality. An interstitial ad is then shown, the next one loaded and the
          // credit counters refreshed.
          @Override
          public void onResult(boolean anyMarkedAsFullQuality, boolean anyUpscaled) {
            if (!anyMarkedAsFullQuality && anyUpscaled) {
              Dialogs.showMessageDialog(requireContext(), null,
                  getString(2131952704, 100),
                  getString(2131952865),
                  false, null);
            }
            getAdsManager().showInterstitialAd(requireActivity(), true);
            getAdsManager().loadInterstitialAd("ca-app-pub-0000000000000000/0000000000");
            updateAttachmentCredits();
          }
        });
  }

  /**
   * The three request codes used by the group pickers for To, CC and BCC.
   */
  private boolean isGroupRequestCode(int requestCode) {
    return requestCode == 2017
        || requestCode == 2018
        || requestCode == 2019;
  }

  /**
   * Returns whether the attachment was kept. An attachment with an invalid path or URI is refused
   * with a toast, and null hides the container and returns false.
   */
  private boolean addAttachment(Attach attachment) {
    if (attachment != null && !attachment.isPathOrUriValid()) {
      showToastResource(R.string.error_attachment_invalid);
      return false;
    }
    if (attachment != null) {
      if (attachments == null) {
        attachments = new ArrayList<>();
      }
      // The size is added before the check, so the cap applies to the total including this file.
      attachmentsBytes += attachment.getSizeL();
      // For example, a running total of 20,480,000
      // bytes gives 20000 and is rejected, so the cap is about 19.5 MiB across all attachments.
      long attachmentsKB = attachmentsBytes / 1024;
      // Total size is counted in KB and capped at 20000
      if (attachmentsKB < 20000L) {
        attachments.add(attachment);
        mAttachmentContainer.setVisibility(View.VISIBLE);
        attachmentAdapter.notifyDataSetChanged();
        mAttachmentChipView.addChip(attachment.getName(), null, R.drawable.ic_attachment_chip, new ChipData(attachment.getName()), false);
        updateSendButton();
        dirty = true;
        return true;
      }
      else {
        // Undoes the addition made before the check, so a refused file leaves the total unchanged.
        attachmentsBytes -= attachment.getSizeL();
        Toast.makeText(requireActivity(), R.string.error_attachments_too_large, Toast.LENGTH_SHORT)
            .show();
        return false;
      }
    }
    else {
      mAttachmentContainer.setVisibility(View.GONE);
      return false;
    }
  }

  /**
   * Replaces the list with the post's attachments, keeping only those with a valid path or URI and
   * a name, and recomputes the size total from them. The container is shown whenever the post
   * reports attachments.
   */
  private void loadAttachments(Post post) {
    if (post.hasAttachments()) {
      attachments.clear();
      attachmentsBytes = 0;
      for (Attach attachment : post.getAttachments()) {
        if (attachment.isPathOrUriValid() && attachment.getName() != null) {
          attachments.add(attachment);
          attachmentsBytes += attachment.getSizeL();
          addAttachmentChip(attachment);
        }
      }
      mAttachmentContainer.setVisibility(View.VISIBLE);
      attachmentAdapter.notifyDataSetChanged();
    }
    else {
      mAttachmentContainer.setVisibility(View.GONE);
    }
    updateAttachmentCredits();
  }

  /**
   * Works like loadAttachments for a template's attachments, but clears the existing chips, list
   * and total first, so a template replaces the current attachments instead of adding to them.
   */
  private void loadTemplateAttachments(BaseMessage message) {
    mAttachmentChipView.clearChips();
    attachments.clear();
    attachmentsBytes = 0;
    if (message.getBaseAttachments() != null) {
      for (BaseAttachment baseAttachment : message.getBaseAttachments()) {
        Attach attachment = new Attach(baseAttachment);
        if (attachment.isPathOrUriValid() && attachment.getName() != null) {
          attachments.add(attachment);
          attachmentsBytes += attachment.getSizeL();
          addAttachmentChip(attachment);
        }
      }
      mAttachmentContainer.setVisibility(View.VISIBLE);
    }
    else {
      mAttachmentContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Content means a caption, a subject or an attachment. Content alone is not enough: at least one
   * To entry is also required, and CC or BCC entries alone do not count.
   */
  private boolean hasContent() {
    boolean hasText = mCaptionView.getText().length() > 0 || mSubjectView.getText().length() > 0;
    boolean hasAttachment = attachments != null && !attachments.isEmpty();
    if (!hasText && !hasAttachment) {
      return false;
    }
    List contacts = mToContactsLayout
        .getValues(InputFlowLayoutView.FILTER_ALL);
    return !contacts.isEmpty();
  }

  /**
   * Shows the send action and returns true only when the view is ready and attached, the schedule
   * date and time are valid and hasContent holds; otherwise it hides the action and returns false.
   * The return value also gates schedulePost2 and the dirty marking after an attachment removal.
   */
  public boolean updateSendButton() {
    if (!ready || !isAdded()) {
      return false;
    }
    if (!mPostScheduleView.isDateTimeValid()) {
      if (sendMenuItem != null) {
        sendMenuItem.setEnabled(false);
        sendMenuItem.setVisible(false);
      }
      return false;
    }
    boolean hasContent = hasContent();
    if (hasContent) {
      if (sendMenuItem != null) {
        sendMenuItem.setEnabled(true);
        sendMenuItem.setVisible(true);
        sendMenuItem.setTitle(getString(R.string.send_schedule));
      }
      return true;
    }
    else {
      if (sendMenuItem != null) {
        sendMenuItem.setEnabled(false);
        sendMenuItem.setVisible(false);
        sendMenuItem.setTitle(getString(R.string.send_schedule));
      }
      return false;
    }
  }

  /**
   * Keeps the attachment list in step with chips deleted from the chip view.
   */
  private class AttachmentChipsListener implements ChipsView.ChipsListener {
    @Override
    public void onChipAdded(ChipsView chipsView, ChipsView.ChipSpan newChip) {

    }

    @Override
    public void onChipDeleted(ChipsView chipsView, ChipsView.ChipSpan chip) {
      // Removes the first attachment whose name equals the chip label and takes its size off the
      // total. With two files of the same name, only one is removed per chip.
      for (int i = 0; i < attachments.size(); i++) {
        if (((Attach) attachments.get(i)).getName().equals(chip.getData().getLabel())) {
          attachmentsBytes -= ((Attach) attachments.get(i)).getSizeL();
          attachments.remove(i);
          break;
        }
      }
      // Posted so the chip view is refreshed after it has finished handling the deletion.
      new Handler().post(this::refreshChips);
      if (attachments.isEmpty()) {
        mAttachmentContainer.setVisibility(View.GONE);
      }
      updateSendButton();
      if (sendMenuItem != null) {
        sendMenuItem.setTitle(getString(R.string.send_schedule));
      }
      dirty = true;
      updateAttachmentCredits();
    }

    private void refreshChips() {
      mAttachmentChipView.refreshChips();
    }

    @Override
    public void onChipClicked(ChipsView chipsView, ChipsView.ChipSpan clickedChip) {

    }

    @Override
    public void onChipTextChanged(ChipsView chipsView, CharSequence chipText) {

    }

    @Override
    public boolean onChipTextEntered(ChipsView chipsView, String chipText) {

      return false;
    }
  }

  /**
   * Attached to both the subject and the caption; each change refreshes the send state and marks
   * the form dirty.
   */
  class SubjectCaptionTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

      updateSendButton();
      dirty = true;
      if (sendMenuItem != null) {
        sendMenuItem.setTitle(getString(R.string.send_schedule));
      }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  }

  /**
   * Asks AttachmentPicker for credit texts for the current attachments, measured against the
   * edited post's attachments and credits. Each counter view is hidden when its text is empty.
   */
  private void updateAttachmentCredits() {
    final FragmentActivity activity = requireActivity();

    AttachmentPicker.reportCounts(activity,
        post != null ? post.getAttachments() : null,
        post != null ? post.getProductCredits() : null, attachments,
        new AttachmentPicker.SelectionStatusListener() {
          @Override
          public void onSelectionStatus(int attachmentCount, int presetSD, int presetHD,
                               int presetRaw, int presetAudio, int presetDoc,
                               String imgVidText, String audDocText, String subText) {
            mAttachmentSubCounterView.setVisibility(TextUtils.isEmpty(subText) ? View.GONE : View.VISIBLE);
            mAttachmentSubCounterView.setText(subText);
            mAttachmentImgVidCreditsView.setVisibility(TextUtils.isEmpty(imgVidText) ? View.GONE : View.VISIBLE);
            mAttachmentImgVidCreditsView.setText(imgVidText);
            mAttachmentAudDocCreditsView.setVisibility(TextUtils.isEmpty(audDocText) ? View.GONE : View.VISIBLE);
            mAttachmentAudDocCreditsView.setText(audDocText);
          }
        });
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Injected first: BaseFragment2.onViewCreated creates the presenter from presenterProvider.
    getAppComponent().inject(this);
    super.onViewCreated(view, savedInstanceState);
    // Views must be bound before listeners are wired and before ready is set, because
    // updateSendButton reads them.
    ButterKnife.bind(this, view);
    fileAttachmentView.setOnAttachmentOptionSelectedListener(this::onAttachmentOptionSelected);
    fileAttachmentView.disableOptionFab(3);

    setupAutocomplete();
    setupListeners();

    // Set before populateFromPost, so the send-state updates made while filling the form take
    // effect.
    ready = true;

    reminderNoteView.getTitleView().setVisibility(View.GONE);
    reminderNoteView.getWhatsappDisclaimer().setVisibility(View.GONE);

    // The form is filled before the drip campaign and the event info are applied, so either of
    // those can overwrite the caption, subject and schedule afterwards.
    if (post != null) {
      populateFromPost();
    }
    mDripCampaignView.setServiceType(2);
    mDripCampaignView.setCallback(this);
    mPostTemplateView.setServiceType(2);
    mPostTemplateView.setCallback(this);
    mPostScheduleView.setOnPostScheduleListener(this);
    mPostScheduleView.getDateTimeView().setCallback(this);
    updateAttachmentCredits();
    if (dripCampaign != null) {
      mDripCampaignView.setSelectedCampaign(dripCampaign, true);
    }
    applyEventInfoIfPresent();

  }

  private void openAttachmentPicker(int id) {
    AttachmentPicker.launchPicker(requireActivity(), this, id);
  }

  /**
   * The popup is anchored on the more button, and its BCC item starts with the state described
   * below; item clicks go to onMoreMenuItemSelected.
   */
  public void showMoreMenu() {
    PopupMenu popupMenu = new PopupMenu(
        requireContext(), moreButton);
    popupMenu.setForceShowIcon(true);
    popupMenu.inflate(R.menu.menu_email_more);
    Menu menu = popupMenu.getMenu();
    // The checked state follows the BCC view's own visibility, as the toggle does.
    menu.findItem(R.id.show_bcc).setChecked(mBCCView.getVisibility() == View.VISIBLE);
    popupMenu.setOnMenuItemClickListener(this::onMoreMenuItemSelected);
    popupMenu.getMenu();
    popupMenu.show();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_schedule_send, menu);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Every time the menu is prepared, the send item starts hidden; updateSendButton shows it
    // when the form can be sent.
    sendMenuItem = menu.findItem(R.id.item_send);
    sendMenuItem.setEnabled(false);
    sendMenuItem.setVisible(false);
    updateSendButton();
    super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onResume() {
    super.onResume();
    getAdsManager().loadInterstitialAd("ca-app-pub-0000000000000000/0000000000");
  }

  /**
   * Contacts, emails and label types are requested again on each start, not only the first.
   */
  @Override
  public void onStart() {

    super.onStart();
    ((SchedulePostContract) getPresenter()).loadContactsEmails();
    ((SchedulePostContract) getPresenter()).loadLabelTypes();
  }

  /**
   * The send item starts the pending-post check, and the base implementation still runs
   * afterwards.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.item_send) {
      getAdsManager().loadInterstitialAd("ca-app-pub-0000000000000000/0000000000");
      confirmAndSend();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Opens or closes the attachment option menu.
   */
  @OnClick
  public void onClick() {

    getAdsManager().loadInterstitialAd("ca-app-pub-0000000000000000/1111111111");
    fileAttachmentView.toggleMenu();
  }

  /**
   * Tapping the overlay, which is shown while a drip campaign is selected, brings up the
   * content-disabled message.
   */
  @OnClick
  public void onContentDisabledClick() {

    Dialogs.newDialogBuilder(requireActivity())
        .setMessage(R.string.content_disabled_message)
        .setPositiveButton(R.string.ok, null)
        .show();
  }

  /**
   * Called on each caption change by ModifiedTextWatcher.
   */
  private void refreshAttachmentsAdapter() {
    updateSendButton();
    toContactsAdapter.notifyDataSetChanged();
  }

  /**
   * Wires all view listeners; runs once from onViewCreated, after binding.
   */
  private void setupListeners() {
    mAttachmentChipView.setChipsListener(new AttachmentChipsListener());
    mToContactsLayout.getEditText().setOnItemClickListener(new ToContactItemClickListener());

    alertSwitch.setOnCheckedChangeListener(new AlertCheckedListener());
    // The caption gets both ModifiedTextWatcher and SubjectCaptionTextWatcher, so each caption
    // edit refreshes the send state more than once; the subject gets only the latter.
    mCaptionView.addTextChangedListener(new ModifiedTextWatcher());
    mToContactsLayout.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    mCCContactsLayout.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    mBCCContactsLayout.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    mSubjectView.addTextChangedListener(new SubjectCaptionTextWatcher());
    mCaptionView.addTextChangedListener(new SubjectCaptionTextWatcher());
    emailsSpinner.setOnItemSelectedListener(new EmailSpinnerSelectedListener());

    // The chip view's own text field cannot take focus, so attachment chips come only from picks
    // and loads.
    mAttachmentChipView.getEditText().setFocusable(false);
    mToContactsLayout.getEditText().setOnItemClickListener(new ToSuggestionClickListener());
    mCCContactsLayout.getEditText().setOnItemClickListener(new CcBccSuggestionClickListener());
    mBCCContactsLayout.getEditText().setOnItemClickListener(
        (parent, view, position, id) -> onBccSuggestionClick(parent, position));

    mToContactsLayout.setListener(toKeyListener);
    mCCContactsLayout.setListener(ccKeyListener);
    mBCCContactsLayout.setListener(bccKeyListener);
    mToContactsLayout.getEditText().setOnFocusChangeListener(new ToFocusChangeListener());
    mCCContactsLayout.getEditText().setOnFocusChangeListener(new CcFocusChangeListener());
    mBCCContactsLayout.getEditText().setOnFocusChangeListener(new BccFocusChangeListener());
    setupOptionalListeners();
  }

  private void setupOptionalListeners() {

  }

  /**
   * Results other than OK are ignored. Group request codes go to handleGroupResult; attachment
   * request codes collapse the attachment menu first and then go to handleAttachmentResult.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (isGroupRequestCode(requestCode)) {
      handleGroupResult(requestCode, data);
    }
    else if (AttachmentUtils.isAttachRequest(requestCode)) {
      fileAttachmentView.collapse();
      handleAttachmentResult(requestCode, resultCode, data);
    }
  }

  /**
   * The CC and BCC group pickers use request codes 2018 and 2019, which handleGroupResult turns
   * into member emails.
   */
  @OnClick
  protected void onGroupCCClicked() {

    startActivityForResult(
        GroupsListActivity.newIntent(getHostActivity(), 1, true),
        2018);
  }

  @OnClick
  protected void onGroupBCCClicked() {

    startActivityForResult(
        GroupsListActivity.newIntent(getHostActivity(), 1, true),
        2019);
  }

  @OnClick
  protected void onMoreClick() {
    showMoreMenu();
  }

  /**
   * Reports whether the user has changed the form since it was filled.
   */
  public boolean isDirty() {

    return dirty;
  }

  /**
   * Shows the ask-me note as HTML-formatted text in a message dialog whose close button does
   * nothing further.
   */
  @OnClick
  protected void onNoteAskMeButtonClick() {

    MessageDialog.Builder builder = new MessageDialog.Builder(requireActivity());
    builder.setMessage(
        HtmlCompat.fromHtml(getString(R.string.ask_me_note_message),
            HtmlCompat.FROM_HTML_MODE_LEGACY));
    builder.setPositiveButton(R.string.close, ScheduleEmailFragment::onNoteAcknowledged);
    builder.build().show();
  }

  /**
   * Set on the To field first in setupListeners. It marks an edit and refreshes the send state.
   */
  class ToContactItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position,
                            long id) {

      updateSendButton();
      dirty = true;
    }
  }

  /**
   * Changing the sender account only refreshes the send state; it does not mark the form dirty.
   */
  class EmailSpinnerSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position,
                               long id) {

      updateSendButton();
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> parent) {

    }
  }

  /**
   * Selecting a campaign clears the schedule, limits the visible schedule sections and copies the
   * time of day, body, title and attachments of the first sorted element into the form, then shows
   * the overlay that blocks editing. Clearing the campaign restores the sections and removes the
   * overlay but leaves the copied content in place.
   */
  @Override
  public void onCampaignChanged(DripCampaign campaign) {

    if (campaign != null) {
      mPostScheduleView.setScheduleInfo(PostScheduleView.ScheduleInfo.EMPTY);

      mPostScheduleView.setSectionVisibility(false, true, Boolean.FALSE, true, false);
      ArrayList<DripElement> selectedEls = campaign.getSortedElements();
      if (!selectedEls.isEmpty()) {
        DripElement element = selectedEls.get(0);
        // Only the hour, minute and second are replaced, so the date already chosen stays. For
        // example, components 9, 30 and 0 on a chosen day give 09:30:00 on that day.
        Calendar calendar = mPostScheduleView.getDateTimeView().getSelectedTimeCalendar();
        int[] timeParts = element.getTimeComponents();
        calendar.set(Calendar.HOUR_OF_DAY, timeParts[0]);
        calendar.set(Calendar.MINUTE, timeParts[1]);
        calendar.set(Calendar.SECOND, timeParts[2]);
        mPostScheduleView.getDateTimeView().setTimeInMillis(calendar.getTimeInMillis());
        mCaptionView.setText(element.getPostTemplate().getBody());
        mSubjectView.setText(element.getPostTemplate().getTitle());
        loadTemplateAttachments(element.getPostTemplate());
      }
      mContentDisabledView.setVisibility(View.VISIBLE);
    }
    else {
      mPostScheduleView.setSectionVisibility(true, true, null, true, true);
      mContentDisabledView.setVisibility(View.GONE);
    }
  }

  /**
   * Returns true and shows the limit dialog when drip campaign creation is locked by the feature
   * flags; otherwise returns false with no dialog.
   */
  @Override
  public boolean isCampaignLocked() {

    if (!FeatureFlags.getInstance()
        .isLocked("create_drip_campaigns")) {
      return false;
    }
    PremiumDialogs
        .getInstance(requireContext())
        .showListLimitDialog();
    mDripCampaignView.clearFocus();
    return true;
  }

  /**
   * Returns true after showing the attachment limit dialog when the label flag is locked, and
   * false otherwise.
   */
  @Override
  public boolean canSubmit() {

    if (!FeatureFlags.getInstance()
        .isLocked("add_msg_labels")) {
      return false;
    }
    PremiumDialogs
        .getInstance(requireContext())
        .showAttachmentLimitDialog();
    return true;
  }

  /**
   * Sets the available labels, then, for an edited post, restores its first label using the info
   * mapped from its type and its name.
   */
  @Override
  public void showLabelTypes(List postLabelTypes) {

    mPostScheduleView.setLabels(postLabelTypes);
    if (post == null) {
      return;
    }
    PostLabel label = post.getFirstLabel();
    if (label != null) {
      mPostScheduleView.setLabelInfo(LabelInfoMapper.toLabelInfo(label.getType()), label.getName());
    }

  }

  /**
   * Runs when the repeat selection changes. The credit check compares the previous selection with
   * the new one; if the change is not applied, the schedule info prepared here with the current
   * time and several-times values is set back on the view. The credit text is then recomputed for
   * whichever selection stands, and shown or hidden when empty.
   */
  @Override
  public void onRepeatNotify(RepeatSelectionView.RepeatInfo repeatInfo) {

    PostScheduleView.ScheduleInfo scheduleInfo;
    if (post != null) {
      scheduleInfo = post.getScheduleInfo();
    }
    else {
      scheduleInfo = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder().build();
    }
    // The previous repeat selection comes from the edited post, or from an empty schedule for a
    // new post. It is the baseline for credit checks.
    RepeatSelectionView.RepeatInfo oldRepeatInfo = scheduleInfo.getRepeatInfo();
    scheduleInfo.setTimeInMillis(mPostScheduleView.getDateTimeView().getTimeInMillis());
    scheduleInfo
        .setSeveralTimesInMillis(mPostScheduleView.getDateTimeView().getSeveralTimesInMillis());
    PostScheduleView.ScheduleInfo copy = scheduleInfo;
    PostRepeatGuard.checkRepeat(requireActivity(), oldRepeatInfo,
        post != null ? post.getProductCredits() : null,
        repeatInfo, new PostRepeatGuard.RepeatCallback() {
          @Override
          public boolean isAllowed(RepeatSelectionView.RepeatInfo selectedRepeatInfo) {
            return true;
          }

          @Override
          public void onResult(boolean applyChanges, boolean cancelled) {
            if (!applyChanges) {
              mPostScheduleView.setScheduleInfo(copy);
            }
            PostRepeatGuard.countRepeatSelections(requireActivity(),
                oldRepeatInfo,
                post != null ? post.getProductCredits() : null,
                applyChanges ? repeatInfo : oldRepeatInfo,
                this::showCredits);
          }

          private void showCredits(int textsRemaining, int templatesRemaining,
                                   String repeatSelectionInfo) {
            mPostScheduleView.getPostRepeatCreditsView()
                .setVisibility(TextUtils.isEmpty(repeatSelectionInfo) ? View.GONE : View.VISIBLE);
            mPostScheduleView.getPostRepeatCreditsView().setText(repeatSelectionInfo);
          }
        });
  }

  /**
   * On success this logs a label event when the label is new or changed and starts the upload
   * service for posts with attachments. It schedules a local alarm when allowed, updates the
   * attachment and repeat counts, then finishes the activity. On failure only the message is
   * shown.
   */
  @Override
  public void onPostScheduleResult(boolean success, String message, Post scheduledPost) {

    if (success) {
      // Labels are compared by value, so a reloaded label with the same name and colour is not
      // logged again.
      if (scheduledPost.getFirstLabel() != null
          && (post == null || !scheduledPost.getFirstLabel().equals(post.getFirstLabel()))) {
        Bundle bundle = new Bundle();
        bundle.putString("labelName", scheduledPost.getFirstLabel().getName());
        bundle.putString("labelColor", scheduledPost.getFirstLabel().getType().name());
        AnalyticsLogger.logEventWithBundle("Label_used", bundle);
      }
      if (scheduledPost.hasAttachments()) {
        Intent intent = new Intent(requireActivity(), UploadService.class);
        intent.putExtra("postWithAttachment", (Parcelable) scheduledPost);
        intent.putExtra("postType", 2);
        requireActivity().startService(intent);
      }
      showToastResource(R.string.post_scheduled);
      // A post without a server id gets no local alarm.
      if (scheduledPost.getId() != null && scheduledPost.canSetCurrentSchedule()) {
        AlarmScheduler.scheduleAlarm(ScheduleEmailFragment.class.getSimpleName(), requireContext(),
            scheduledPost, scheduledPost.getScheduleDate(), dataRepository);
      }
      AttachmentPicker.updateCounts(requireActivity(),
          post != null ? post.getAttachments() : null,
          post != null ? post.getProductCredits() : null, attachments);
      PostRepeatGuard.enforceRepeatLimit(requireActivity(),
          post != null ? post.getScheduleInfo().getRepeatInfo() : null,
          post != null ? post.getProductCredits() : null,
          mPostScheduleView.getScheduleInfo().getRepeatInfo());
      if (post != null) {
        postUpdated = true;
      }
      requireActivity().finish();
      getAdsManager().showInterstitialAd(requireActivity(), false);
    }
    else {
      showToast(message);
    }
  }

  /**
   * Final checks before sending: a valid date and time and a network connection, each returning
   * false when missing, and a missing connection also shows a toast.
   */
  public boolean validateAndSchedule() {

    if (isSchedulingBlocked()) {
      Dialogs.showMessageDialog(requireActivity(), getString(R.string.please_confirm),
          getString(R.string.error_email_not_valid),
          getString(R.string.ok), false, ScheduleEmailFragment::doNothing
              );
      if (sendMenuItem != null) {
        sendMenuItem.setEnabled(false);
        sendMenuItem.setVisible(false);
      }
      dirty = true;
      return false;
    }
    if (!mPostScheduleView.isDateTimeValid()) {
      return false;
    }
    boolean isReady = NetworkUtils.isConnected(requireActivity());
    if (!isReady) {
      showToast(getString(R.string.no_internet_connection));
      return false;
    }
    return true;
  }

  /**
   * Asks the server for messages already scheduled at the selected time for the current user,
   * whose id becomes an empty string when missing. One of two toasts is shown depending on whether
   * any messages come back.
   */
  @Override
  public void onCheckDuplicateTimes() {

    String userId = DateUtils.nullToEmpty(MyApplication.getCurrentUserId());
    Long selectedTime = mPostScheduleView.getScheduleInfo().getTime();
    setLoadingVisible(true);
    Api.getApiService().checkScheduledMessagesTime(userId,
        selectedTime).enqueue(new ApiCallback<ArrayList<Post>>(requireContext()) {
      @Override
      public void onApiSuccess(ArrayList<Post> posts) {
        handleCheckResult(posts);
      }

      public void handleCheckResult(ArrayList<Post> posts) {
        super.onApiSuccess(posts);

        setLoadingVisible(false);
        if (posts == null || posts.isEmpty()) {
          showToastResource(R.string.nothing_scheduled);
        }
        else {
          showToastResource(R.string.messages_scheduled);
        }
      }

      @Override
      public void onApiFailure(boolean retry, String error) {
        super.onApiFailure(retry, error);
        setLoadingVisible(false);
        showToast(error);
      }
    });
  }

  /**
   * Remembers the option so it can be replayed after a permission prompt. With permission already
   * granted the picker opens at once; otherwise storage permission is requested with code 101.
   */
  public void onAttachmentOptionSelected(int i) {
    pendingPermissionRequest = i;
    if (PermissionUtils.isGranted(requireActivity())) {
      openAttachmentPicker(i);
    }
    else {
      PermissionUtils.requestStoragePermissionsFragment(this, 101);
    }
  }

  /**
   * Returns true and shows the default limit dialog when template creation is locked, and false
   * otherwise.
   */
  @Override
  public boolean isTemplateLocked() {

    if (!FeatureFlags.getInstance()
        .isLocked("create_msg_templates")) {
      return false;
    }
    PremiumDialogs
        .getInstance(requireContext())
        .showDefaultLimitDialog(true);
    return true;
  }

  /**
   * A template replaces the caption and the attachments but not the subject; a null template
   * changes nothing.
   */
  @Override
  public void onTemplateChanged(PostTemplate postTemplate) {

    if (postTemplate != null) {
      mCaptionView.setText(postTemplate.getBody());
      loadTemplateAttachments(postTemplate);
    }
  }

  /**
   * Reloads the sender accounts through the presenter.
   */
  @Override
  public void dismissDialog() {
    ((SchedulePostContract) getPresenter()).getEmails();
  }

  /**
   * With a campaign selected, this shows the drip preview for the selected time and returns true;
   * otherwise it returns false.
   */
  @Override
  public boolean isSummaryDisabled() {

    if (mDripCampaignView.getSelected() != null) {
      mPostScheduleView.showDripPreview(mPostScheduleView.getDateTimeView().getSelectedTimeCalendar(), mDripCampaignView.getSelected());
      return true;
    }
    return false;
  }

  /**
   * Restores the time picker's format from the 24-hour setting, using index 0 of the formats when
   * that setting is on and index 1 when it is off.
   */
  @Override
  public void onTimeSelectionDismissed() {
    mPostScheduleView.getDateTimeView().getTimePickerView().setTimeFormat(DateUtils.timeMinutesFormats[SettingStore.isClock24HourEnabled() ? 0:1]);
  }

  /**
   * Ignored once the fragment is detached. For code 101, a denied permission shows a toast and
   * keeps the pending option, while a grant opens the picker for that option and resets it to -1.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (!isAdded()) {
      return;
    }
    if (requestCode == 101) {
      if (!PermissionUtils.isGranted(requireActivity())) {
        showToastResource(R.string.permission_required_to_continue);
      }
      else {
        openAttachmentPicker(pendingPermissionRequest);
        pendingPermissionRequest = -1;
      }
    }
  }

  /**
   * Chip failures are printed and swallowed, so one bad attachment does not stop the loading loops
   * that call this.
   */
  private void addAttachmentChip(Attach attachment) {
    try {
      mAttachmentChipView.addChip(attachment.getName(), null, R.drawable.ic_attachment_chip, new ChipData(attachment.getName()), false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds the post to send from the form. When editing, the existing id is kept. With a drip
   * campaign selected, the attachments and caption are left out; the subject, sender, recipients
   * and schedule are always set, and the label is set whenever one is chosen.
   */
  public Post buildPost() {
    Post newPost = new Post(2, "pending");
    if (post != null) {
      newPost.setId(post.getId());
    }
    AlertBean alertBean = new AlertBean();
    alertBean.setAlertBefore(alertSwitch.isChecked());
    alertBean.setAlertBefore(defaultAlertOffset());
    newPost.setAlertBean(alertBean);
    if (mDripCampaignView.getSelected() == null) {
      if (attachments != null) {
        newPost.setAttachments(attachments);
      }
      newPost.setCaption(DateUtils.nullToEmpty(mCaptionView.getText()));
    }
    newPost.setSubject(DateUtils.nullToEmpty(mSubjectView.getText()));
    Email selectedEmail = (Email) emailsSpinner.getSelectedItem();
    if (selectedEmail != null) {
      // A sender without an id is stored as an empty id string and as id 0.
      newPost.setEmailString(selectedEmail.getId() != null ? selectedEmail.getId().toString() : "");
      newPost.setEmail(selectedEmail);
      newPost.setEmailId(selectedEmail.getId() == null ? 0 : selectedEmail.getId().intValue());
    }
    newPost.setContacts(buildContacts());
    List<GroupBean> groups = new ArrayList<>();
    // Groups are picked out by type from the To layout's data; plain contacts carry null data and
    // are skipped.
    for (Object item : mToContactsLayout.getDataList()) {
      if (item instanceof GroupBean) {
        groups.add((GroupBean) item);
      }
    }
    newPost.setGroups(groups);
    PostScheduleView.ScheduleInfo scheduleInfo = mPostScheduleView.getScheduleInfo();
    newPost.setScheduleDate(Long.valueOf(scheduleInfo.getTime()));
    newPost.setSeveralTimes(scheduleInfo.getSeveralTimesInMillis());
    newPost.setRepeatCustomDates(scheduleInfo.getRepeatDays());
    // Repeat settings are only stored when a repeat mode is chosen
    if (!scheduleInfo.getRepeatInfo().isNoRepeat()) {
      newPost.setRepeatType(scheduleInfo.getRepeatMode());
      newPost.setRepeatFrequency(scheduleInfo.getRepeatFrequency());
      newPost.setRepetition(scheduleInfo.getRepeatInterval());
      newPost.setRepeatForever(scheduleInfo.isRepeatEnabled());
      newPost.setTimeRange(scheduleInfo.getRepeatCount());
      newPost.setCustomDays(scheduleInfo.getWeekdays());
    }
    if (mPostScheduleView.getLabelInfo() != null) {
      newPost.setLabels(mPostScheduleView.getLabelInfo());
    }
    return newPost;
  }

  /**
   * Prefills the form from a calendar event. The caption is the title and the description joined
   * by a newline, so with only a description it starts with a newline. Each attendee with an email
   * is added to To on a later pass through post.
   */
  public void applyEventInfo(EventInfo eventInfo) {
    StringBuilder capMsg = new StringBuilder();
    if (!TextUtils.isEmpty(eventInfo.getTitle())) {
      capMsg.append(eventInfo.getTitle());
    }
    if (!TextUtils.isEmpty(eventInfo.getDescription())) {
      capMsg.append("\n");
      capMsg.append(eventInfo.getDescription());
    }
    mCaptionView.setText(capMsg.toString());

    List<Attendee> attendees = eventInfo.getAttendees();
    if (attendees != null && !attendees.isEmpty()) {
      for (final Attendee attendee : attendees) {
        if (!TextUtils.isEmpty(attendee.getEmail())) {
          mToContactsLayout.post(() -> addToContactFromEvent(attendee));
        }
      }
    }

    PostScheduleView.ScheduleInfo.ScheduleInfoBuilder builder = new PostScheduleView.ScheduleInfo.ScheduleInfoBuilder()
        .withTime(eventInfo.getStartTime());

    // A recurrence rule overrides the plain start. Its frequency becomes the repeat mode, and the
    // next occurrence replaces the start time when it is known. A positive interval sets the
    // repeat frequency, and a count above -1 makes the repeat bounded, with the count passed as
    // the repeat interval; otherwise the repeat runs forever. Weekdays come from the rule's day
    // list.
    Recur repeatInfo = eventInfo.getRecurrence();
    if (repeatInfo != null) {
      Long nextOccurrence = eventInfo.getNextOccurrenceMillis();
      builder.withRepeatMode(RecurrenceFormatter.formatFrequency(repeatInfo.getFrequency()));
      if (nextOccurrence != null) {
        builder.withTime(nextOccurrence);
      }
      if (repeatInfo.getInterval() > 0) {
        builder.withRepeatFrequency(repeatInfo.getInterval());
      }
      if (repeatInfo.getCount() > -1) {
        builder.withRepeatEnabled(false);
        builder.withRepeatInterval(repeatInfo.getCount());
      }
      else {
        builder.withRepeatEnabled(true);
      }
      if (repeatInfo.getDayList() != null) {
        builder.withWeekdays(RecurrenceFormatter.toWeekDayNames(repeatInfo.getDayList()));
      }
    }

    // Replaces the whole schedule in the view with the one derived from the event.
    PostScheduleView.ScheduleInfo scheduleInfo = builder.build();
    mPostScheduleView.setScheduleInfo(scheduleInfo);
  }
}
