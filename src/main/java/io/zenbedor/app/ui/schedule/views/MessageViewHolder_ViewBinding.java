/*
 * Binds a message editor holder's fields to views in an inflated layout, attaches click handlers,
 * and tears all of this down in unbind(). The constructor fills each field by id: required lookups
 * fail when the view is absent, while optional lookups leave the field null. Two views get
 * debounced click listeners that call back into the holder. Their references are kept in fields so
 * that unbind() can detach the listeners after nulling every bound field. unbind() works only
 * once, because the cleared target marks the bindings as released.
 */
package io.zenbedor.app.ui.schedule.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.customclasses.AddAttachmentCompleteView;
import io.zenbedor.app.customclasses.CheckableLabel;
import io.zenbedor.app.customclasses.postrepeat.PostScheduleView;
import io.zenbedor.app.libs.chips.ChipsView;

import org.apmem.tools.layouts.FlowLayout;

public class MessageViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind() is detected.
   */
  private MessageViewHolder target;

  /**
   * Held only when the optional disabled overlay exists in the layout, so that unbind() can remove
   * its listener. Stays null otherwise.
   */
  private View contentDisabledView;

  /**
   * The ask-me button, kept so that unbind() can detach its click listener.
   */
  private View view;

  public MessageViewHolder_ViewBinding(final MessageViewHolder target, View source) {
    this.target = target;

    // Required lookups throw when the id is missing or the view has another type, and the quoted
    // description names the field in the error.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.message_body_fragment, "field 'mContentView'", LinearLayout.class);
    target.mMessageTitleView = Utils.findRequiredViewAsType(source, R.id.message_title_view, "field 'mMessageTitleView'", AppCompatTextView.class);
    target.mCaptionView = Utils.findRequiredViewAsType(source, R.id.zenbedor_message_caption, "field 'mCaptionView'", TextInputEditText.class);
    target.mCaptionLayout = Utils.findRequiredViewAsType(source, R.id.zenbedor_message_caption_layout, "field 'mCaptionLayout'", TextInputLayout.class);
    target.mAskMeNoteView = Utils.findRequiredViewAsType(source, R.id.advanced_options_ask_me_message_note, "field 'mAskMeNoteView'", TextView.class);
    target.mAttachmentContainer = Utils.findRequiredView(source, R.id.message_upload_files_container, "field 'mAttachmentContainer'");
    target.mFileAttachmentView = Utils.findRequiredViewAsType(source, R.id.attachment_list_view, "field 'mFileAttachmentView'", FileAttachmentView.class);
    target.mAddAttachmentCompleteView = Utils.findRequiredViewAsType(source, R.id.include_add_attachment_complete, "field 'mAddAttachmentCompleteView'", AddAttachmentCompleteView.class);
    target.alertSwitch = Utils.findRequiredViewAsType(source, R.id.advanced_options_switch_alert, "field 'alertSwitch'", SwitchCompat.class);
    target.mPostScheduleView = Utils.findRequiredViewAsType(source, R.id.post_repeat_client_view, "field 'mPostScheduleView'", PostScheduleView.class);
    target.mAttachmentChipView = Utils.findRequiredViewAsType(source, R.id.media_queue_view, "field 'mAttachmentChipView'", ChipsView.class);
    // Optional lookup: when the layout lacks this container the field is null, so code in the
    // holder that uses it has to check for null.
    target.mAttachmentFlowLayout = Utils.findOptionalViewAsType(source, R.id.media_queue_container, "field 'mAttachmentFlowLayout'", FlowLayout.class);
    target.mCaptionToolbarView = Utils.findRequiredViewAsType(source, R.id.input_caption_toolbar_view, "field 'mCaptionToolbarView'", CaptionToolbarView.class);
    target.mCaptionWrapperView = Utils.findRequiredViewAsType(source, R.id.zenbedor_message_caption_wrapper, "field 'mCaptionWrapperView'", CaptionWrapperView.class);
    target.mAttachmentTopLayout = Utils.findRequiredViewAsType(source, R.id.message_upload_top_view, "field 'mAttachmentTopLayout'", ViewGroup.class);
    target.mIncludeLocationLayout = Utils.findRequiredViewAsType(source, R.id.include_location_layout, "field 'mIncludeLocationLayout'", LinearLayout.class);
    target.mIncludeLocationCheckbox = Utils.findRequiredViewAsType(source, R.id.includeLocationCheckbox, "field 'mIncludeLocationCheckbox'", CheckableLabel.class);
    target.mSendMessageAsCaptionLayout = Utils.findRequiredViewAsType(source, R.id.send_as_caption_layout, "field 'mSendMessageAsCaptionLayout'", LinearLayout.class);
    target.mSendMessageAsCaptionCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_send_as_caption, "field 'mSendMessageAsCaptionCheckbox'", CheckableLabel.class);
    target.mGenerateThumbnailsLayout = Utils.findRequiredViewAsType(source, R.id.generate_thumbnails_layout, "field 'mGenerateThumbnailsLayout'", LinearLayout.class);
    target.mGenerateThumbnailsCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_generate_thumbnails, "field 'mGenerateThumbnailsCheckbox'", CheckableLabel.class);
    target.mAttachmentSubCounterView = Utils.findRequiredViewAsType(source, R.id.char_count_sub_view, "field 'mAttachmentSubCounterView'", AppCompatTextView.class);
    target.mAttachmentAudDocCreditsView = Utils.findRequiredViewAsType(source, R.id.attachment_audio_doc_info_credits, "field 'mAttachmentAudDocCreditsView'", AppCompatTextView.class);
    target.mAttachmentImgVidCreditsView = Utils.findRequiredViewAsType(source, R.id.attachment_img_vid_credits_static_note, "field 'mAttachmentImgVidCreditsView'", AppCompatTextView.class);
    // Optional as well, so mRemoveButton may be null for layouts without a remove button.
    target.mRemoveButton = Utils.findOptionalViewAsType(source, R.id.remove_message_button, "field 'mRemoveButton'", MaterialButton.class);
    // The overlay is fetched with a plain findViewById because it is optional and also needs a
    // click listener. The listener is attached only when the view was found.
    View disabledView = source.findViewById(R.id.content_disabled);
    target.mContentDisabledView = Utils.castView(disabledView, R.id.content_disabled, "field 'mContentDisabledView'", FrameLayout.class);
    if (disabledView != null) {
      contentDisabledView = disabledView;
      // The debounced listener filters out rapid repeat clicks, so a quick double tap does not
      // call onContentDisabledClick twice.
      disabledView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onContentDisabledClick();
        }
      });
    }
    target.mMultipleMessageCheckbox = Utils.findOptionalViewAsType(source, R.id.multiple_message_checkbox_view, "field 'mMultipleMessageCheckbox'", AppCompatCheckedTextView.class);
    target.mSaveAsDraftCheckbox = Utils.findRequiredViewAsType(source, R.id.save_as_draft_checkbox_view, "field 'mSaveAsDraftCheckbox'", CheckableLabel.class);
    target.mTitleInputEditText = Utils.findRequiredViewAsType(source, R.id.message_title_input_view, "field 'mTitleInputEditText'", TextInputEditText.class);
    target.mTitleInputLayout = Utils.findRequiredViewAsType(source, R.id.message_title_layout, "field 'mTitleInputLayout'", TextInputLayout.class);
    target.mMessageContainer = Utils.findRequiredView(source, R.id.message_count_content_holder, "field 'mMessageContainer'");
    target.mPollContainer = Utils.findRequiredViewAsType(source, R.id.message_poll_container, "field 'mPollContainer'", FrameLayout.class);
    // This lookup is required, so a layout without the ask-me button fails to bind instead of
    // silently losing its handler.
    view = Utils.findRequiredView(source, R.id.note_ask_me_question_button, "method 'onNoteAskMeButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNoteAskMeButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable for nulling its fields after the instance field
    // has been cleared.
    MessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the holder stops referencing the view tree. Any later use of
    // these fields by the holder sees null.
    target.mContentView = null;
    target.mMessageTitleView = null;
    target.mCaptionView = null;
    target.mCaptionLayout = null;
    target.mAskMeNoteView = null;
    target.mAttachmentContainer = null;
    target.mFileAttachmentView = null;
    target.mAddAttachmentCompleteView = null;
    target.alertSwitch = null;
    target.mPostScheduleView = null;
    target.mAttachmentChipView = null;
    target.mAttachmentFlowLayout = null;
    target.mCaptionToolbarView = null;
    target.mCaptionWrapperView = null;
    target.mAttachmentTopLayout = null;
    target.mIncludeLocationLayout = null;
    target.mIncludeLocationCheckbox = null;
    target.mSendMessageAsCaptionLayout = null;
    target.mSendMessageAsCaptionCheckbox = null;
    target.mGenerateThumbnailsLayout = null;
    target.mGenerateThumbnailsCheckbox = null;
    target.mAttachmentSubCounterView = null;
    target.mAttachmentAudDocCreditsView = null;
    target.mAttachmentImgVidCreditsView = null;
    target.mRemoveButton = null;
    target.mContentDisabledView = null;
    target.mMultipleMessageCheckbox = null;
    target.mSaveAsDraftCheckbox = null;
    target.mTitleInputEditText = null;
    target.mTitleInputLayout = null;
    target.mMessageContainer = null;
    target.mPollContainer = null;

    // Only an overlay found at bind time has a listener to remove.
    if (contentDisabledView != null) {
      contentDisabledView.setOnClickListener(null);
      contentDisabledView = null;
    }
    // No null check is needed here, because the required lookup in the constructor either found
    // this button or failed the binding.
    view.setOnClickListener(null);
    view = null;
  }
}
