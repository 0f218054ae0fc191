/*
 * Binds the content container and title of a PremiumSectionViewHolder from source, failing if
 * either id is missing or of another type, and clears both on unbind.
 */
package io.zenbedor.app.ui.subscription.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class PremiumSectionViewHolder_ViewBinding implements Unbinder {
  private PremiumSectionViewHolder target;

  public PremiumSectionViewHolder_ViewBinding(PremiumSectionViewHolder target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared first, so a second unbind throws instead of repeating the reset.
    PremiumSectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mTitleView = null;
  }
}
