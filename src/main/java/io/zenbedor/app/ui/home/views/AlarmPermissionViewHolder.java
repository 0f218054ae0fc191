/*
 * An abstract list row that asks the user for exact-alarm permission. The action button hands off
 * to PermissionUtils2.requestExactAlarmPermission. The dismiss button calls an empty hook that
 * subclasses fill in. The row carries no data, and both buttons route through onItemClick.
 */
package io.zenbedor.app.ui.home.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;

import app.util2.PermissionUtils2;

import io.zenbedor.app.libs.design.BaseViewHolder;

public abstract class AlarmPermissionViewHolder extends BaseViewHolder {
  @BindView(2131362821)
  TextView mMessageView;

  @BindView(2131361866)
  MaterialButton mActionButton;

  @BindView(2131362373)
  MaterialButton mDismissButton;

  public AlarmPermissionViewHolder(Context context, ViewGroup parent) {
    // Passes fixed layout and extra values to BaseViewHolder, which builds itemView.
    super(context, 2131558787, parent, -1);
    // Binding must precede the listener setup below, or the button fields would still be null.
    ButterKnife.bind(this, itemView);
    mActionButton.setOnClickListener(this);
    mDismissButton.setOnClickListener(this);
  }

  @Override
  public void setData(Object data) {
    // Only null survives this cast. Passing a data object throws ClassCastException.
    bindNoData((Void) data);
  }

  @Override
  public void onItemClick(View clickedView, int position, int viewType, int subItem) {
    super.onItemClick(clickedView, position, viewType, subItem);
    if (clickedView == mActionButton) {
      onActionClick();
    } else if (clickedView == mDismissButton) {
      onDismissClick();
    }
  }

  public void bindNoData(Void data) {
    super.setData(data);
  }

  public void onActionClick() {
    // Uses the row's context, so the request runs from whatever context the holder was built with.
    PermissionUtils2.requestExactAlarmPermission(context);
  }

  /**
   * Left empty so a subclass can decide how the row is removed.
   */
  public void onDismissClick() {
  }
}
