/*
 * Assigns the progress view and title field of DuplicateDripCampaignActivity by id, casting each
 * to its declared type. unbind nulls both fields and throws if it is called a second time.
 */
package io.zenbedor.app.ui.drips;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.ProgressView;

public class DuplicateDripCampaignActivity_ViewBinding implements Unbinder {
  private DuplicateDripCampaignActivity target;

  public DuplicateDripCampaignActivity_ViewBinding(DuplicateDripCampaignActivity target,
      View source) {
    this.target = target;

    // A missing id or mismatched view type fails here, with the message naming the field.
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.spinkit_progress, "field 'mProgressView'", ProgressView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TextInputEditText.class);
  }

  @Override
  public void unbind() {
    DuplicateDripCampaignActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressView = null;
    target.mTitleView = null;
  }
}
