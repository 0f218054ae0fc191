/*
 * Connects the views of a PostDetailsActivity layout to the activity's fields and later
 * disconnects them. The constructor looks up twelve views in source by resource id and assigns
 * each to its field, and unbind nulls the same twelve fields. The two lists must stay in step when
 * a view is added to or removed from the activity.
 */
package io.zenbedor.app.ui.post.postdetails;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.CustomTagForContact;
import io.zenbedor.app.ui.schedule.views.ScrollTextView;

public class PostDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  private PostDetailsActivity target;

  public PostDetailsActivity_ViewBinding(PostDetailsActivity target, View source) {
    this.target = target;

    // areaPostHistory and attachmentsTextViewGroup are taken as plain Views, while the others are
    // cast to the stated class. A missing id or a wrong type makes the lookup fail, with the
    // quoted field name in the error message.
    target.areaPostHistory = Utils.findRequiredView(source, R.id.area_post_history, "field 'areaPostHistory'");
    target.listPostHistory = Utils.findRequiredViewAsType(source, R.id.list_post_history, "field 'listPostHistory'", RecyclerView.class);
    target.captionTextView = Utils.findRequiredViewAsType(source, R.id.caption_text_view, "field 'captionTextView'", TextView.class);
    target.attachmentsTextViewGroup = Utils.findRequiredView(source, R.id.attachment_text_view_group, "field 'attachmentsTextViewGroup'");
    target.attachTextView = Utils.findRequiredViewAsType(source, R.id.attach_text_view, "field 'attachTextView'", ScrollTextView.class);
    target.attachImageView = Utils.findRequiredViewAsType(source, R.id.attach_image_view, "field 'attachImageView'", ImageView.class);
    target.customTag = Utils.findRequiredViewAsType(source, R.id.custom_tag, "field 'customTag'", CustomTagForContact.class);
    target.toTextView = Utils.findRequiredViewAsType(source, R.id.destination_text_view, "field 'toTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'messageTextView'", TextView.class);
    target.viewPostHistoryTextView = Utils.findRequiredViewAsType(source, R.id.view_post_history_text_view, "field 'viewPostHistoryTextView'", TextView.class);
    target.resumeButton = Utils.findRequiredViewAsType(source, R.id.btn_resume, "field 'resumeButton'", Button.class);
    target.resendButton = Utils.findRequiredViewAsType(source, R.id.btn_resend, "field 'resendButton'", Button.class);
  }

  @Override
  public void unbind() {
    PostDetailsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call hit the check above.
    this.target = null;

    // Every bound view is nulled, so the activity keeps no references to the layout's views after
    // unbinding.
    target.areaPostHistory = null;
    target.listPostHistory = null;
    target.captionTextView = null;
    target.attachmentsTextViewGroup = null;
    target.attachTextView = null;
    target.attachImageView = null;
    target.customTag = null;
    target.toTextView = null;
    target.messageTextView = null;
    target.viewPostHistoryTextView = null;
    target.resumeButton = null;
    target.resendButton = null;
  }
}
