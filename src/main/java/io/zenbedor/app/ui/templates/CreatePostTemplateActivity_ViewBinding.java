/*
 * Connects CreatePostTemplateActivity's view fields to the views of an inflated layout, and later
 * disconnects them. The constructor finds each view under source by id and writes it straight into
 * the activity's package-visible fields, so those fields are usable only between construction and
 * unbind. unbind first drops the held activity and then nulls every field it set. After that the
 * views can be released, and a second call fails.
 */
package io.zenbedor.app.ui.templates;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.common.FileAttachmentView;
import io.zenbedor.app.libs.chips.ChipsView;
import io.zenbedor.app.libs.design.ProgressView;
import io.zenbedor.app.ui.schedule.views.CaptionWrapperView;

import org.apmem.tools.layouts.FlowLayout;

public class CreatePostTemplateActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already gone.
   */
  private CreatePostTemplateActivity target;

  public CreatePostTemplateActivity_ViewBinding(CreatePostTemplateActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the quoted field if the id is missing or the
    // view has another type. A layout change that drops one of these ids therefore breaks
    // construction instead of leaving a null field.
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'mTitleLayout'", TextInputLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'mTitleView'", TextInputEditText.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", LinearLayout.class);
    target.mSubjectLayout = Utils.findRequiredViewAsType(source, R.id.subjectLayout, "field 'mSubjectLayout'", TextInputLayout.class);
    target.mSubjectView = Utils.findRequiredViewAsType(source, R.id.subjectView, "field 'mSubjectView'", TextInputEditText.class);
    // Looked up without a type check, so a view of any class is accepted for this id.
    target.mAttachmentView = Utils.findRequiredView(source, R.id.attachmentView, "field 'mAttachmentView'");
    target.mCaptionView = Utils.findRequiredViewAsType(source, R.id.captionView, "field 'mCaptionView'", TextInputEditText.class);
    target.mCaptionLayout = Utils.findRequiredViewAsType(source, R.id.captionLayout, "field 'mCaptionLayout'", TextInputLayout.class);
    target.mFileAttachmentView = Utils.findRequiredViewAsType(source, R.id.fileAttachmentView, "field 'mFileAttachmentView'", FileAttachmentView.class);
    target.mAttachmentChipView = Utils.findRequiredViewAsType(source, R.id.attachmentChipView, "field 'mAttachmentChipView'", ChipsView.class);
    target.mAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.attachmentContainer, "field 'mAttachmentContainer'", LinearLayout.class);
    target.mContentErrorView = Utils.findRequiredViewAsType(source, R.id.contentErrorView, "field 'mContentErrorView'", AppCompatTextView.class);
    target.mAttachmentSubCounterView = Utils.findRequiredViewAsType(source, R.id.attachmentSubCounterView, "field 'mAttachmentSubCounterView'", AppCompatTextView.class);
    target.mAttachmentAudDocCreditsView = Utils.findRequiredViewAsType(source, R.id.attachmentAudDocCreditsView, "field 'mAttachmentAudDocCreditsView'", AppCompatTextView.class);
    target.mAttachmentImgVidCreditsView = Utils.findRequiredViewAsType(source, R.id.attachmentImgVidCreditsView, "field 'mAttachmentImgVidCreditsView'", AppCompatTextView.class);
    target.mCharacterLimitCreditsView = Utils.findRequiredViewAsType(source, R.id.characterLimitCreditsView, "field 'mCharacterLimitCreditsView'", AppCompatTextView.class);
    target.mCaptionWrapperView = Utils.findRequiredViewAsType(source, R.id.captionWrapperView, "field 'mCaptionWrapperView'", CaptionWrapperView.class);
    // The only optional lookup: when the layout has no view with this id the field is left null,
    // so code using mAttachmentFlowLayout has to handle null.
    target.mAttachmentFlowLayout = Utils.findOptionalViewAsType(source, R.id.attachmentFlowLayout, "field 'mAttachmentFlowLayout'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    CreatePostTemplateActivity target = this.target;
    // target is cleared before the fields are nulled, so a repeated unbind finds null here and
    // throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same fields the constructor filled are nulled, including the optional flow layout.
    target.mProgressView = null;
    target.mTitleLayout = null;
    target.mTitleView = null;
    target.mContentView = null;
    target.mSubjectLayout = null;
    target.mSubjectView = null;
    target.mAttachmentView = null;
    target.mCaptionView = null;
    target.mCaptionLayout = null;
    target.mFileAttachmentView = null;
    target.mAttachmentChipView = null;
    target.mAttachmentContainer = null;
    target.mContentErrorView = null;
    target.mAttachmentSubCounterView = null;
    target.mAttachmentAudDocCreditsView = null;
    target.mAttachmentImgVidCreditsView = null;
    target.mCharacterLimitCreditsView = null;
    target.mCaptionWrapperView = null;
    target.mAttachmentFlowLayout = null;
  }
}
