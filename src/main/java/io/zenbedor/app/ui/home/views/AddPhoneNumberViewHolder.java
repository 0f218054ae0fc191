/*
 * An abstract list row that shows a title, a message and two buttons. Its action button opens
 * LoginPhoneActivity with an add-number action. Its dismiss button calls onDismissClick, which
 * does nothing here, so a subclass must supply the dismiss behavior. The row carries no data of
 * its own.
 */
package io.zenbedor.app.ui.home.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.ui.login.LoginPhoneActivity;

public abstract class AddPhoneNumberViewHolder extends BaseViewHolder {
  @BindView(2131363482)
  TextView mTitleView;

  @BindView(2131362821)
  TextView mMessageView;

  @BindView(2131361866)
  MaterialButton mActionButton;

  @BindView(2131362373)
  MaterialButton mDismissButton;

  public AddPhoneNumberViewHolder(Context context, ViewGroup parent) {
    // Passes fixed layout and extra values to BaseViewHolder, which inflates the row into
    // itemView.
    super(context, 2131558786, parent, -3);
    // Must run before the two setOnClickListener calls: the button fields stay null until
    // ButterKnife binds them.
    ButterKnife.bind(this, itemView);
    // The holder itself is the listener for both buttons; clicks are told apart later by comparing
    // identity in onItemClick.
    mActionButton.setOnClickListener(this);
    mDismissButton.setOnClickListener(this);
  }

  @Override
  public void setData(Object data) {
    // The cast lets only null through, since Void has no instances. Any real data object throws
    // ClassCastException.
    bindNoData((Void) data);
  }

  @Override
  public void onItemClick(View clickedView, int position, int viewType, int subItem) {
    super.onItemClick(clickedView, position, viewType, subItem);
    // Clicks on other views still reach super.onItemClick but trigger neither action.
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
    Intent intent = new Intent(context, LoginPhoneActivity.class);
    // LoginPhoneActivity receives this action string, which lets it tell this flow apart from
    // other ways of starting it.
    intent.setAction("ACTION_ADD_NUMBER");
    context.startActivity(intent);
  }

  public void onDismissClick() {
  }
}
