/*
 * Connects LogObjectViewHolder's content container and title view to the views of the row layout,
 * and releases them again on unbind.
 */
package io.zenbedor.app.ui.logs.views;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import io.zenbedor.app.R;

public class LogObjectViewHolder_ViewBinding implements Unbinder {
  private LogObjectViewHolder target;

  public LogObjectViewHolder_ViewBinding(LogObjectViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type makes findRequiredViewAsType throw, naming the quoted
    // field.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.mContentView, "field 'mContentView'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.mTitleView, "field 'mTitleView'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    LogObjectViewHolder target = this.target;
    // A second unbind throws; target is cleared first so the binding stops referring to the
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentView = null;
    target.mTitleView = null;
  }
}
