/*
 * Finds the service row's three views inside the inflated source view and assigns them to the
 * holder's fields. unbind clears those fields again and can run only once per binding.
 */
package io.zenbedor.app.ui.analytics.views;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.zenbedor.app.R;

public class AnalyticsServiceViewHolder_ViewBinding implements Unbinder {
  private AnalyticsServiceViewHolder target;

  public AnalyticsServiceViewHolder_ViewBinding(AnalyticsServiceViewHolder target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when the id is missing or the view is of another
    // class, so a layout mismatch fails here and not at first use.
    target.mContentView = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", LinearLayout.class);
    target.mTitleView = (AppCompatTextView) Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", AppCompatTextView.class);
    target.mIconView = (AppCompatImageView) Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    AnalyticsServiceViewHolder target = this.target;
    // The first unbind nulls target, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mTitleView = null;
    target.mIconView = null;
  }
}
