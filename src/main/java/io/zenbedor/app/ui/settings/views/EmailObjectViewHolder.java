/*
 * Shows one Email row in a settings list, with a checked text and a button. bindEmail stores the
 * Email as the holder's data and draws it; the default address is shown checked and bold, and its
 * button is disabled. Selection is a flag kept on the Email itself: toggleSelection flips it, and
 * updateBackground picks the row colour from it. onItemClick recognises a click on the button and
 * hands it to onDefaultButtonClicked, an empty hook for subclasses.
 */
package io.zenbedor.app.ui.settings.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.BaseViewHolder;
import io.zenbedor.app.model.bean.Email;

public abstract class EmailObjectViewHolder extends BaseViewHolder {

  @BindView(R.id.enter_email)
  AppCompatCheckedTextView email;
  @BindView(R.id.root_view)
  LinearLayout mContentView;
  @BindView(R.id.defaultButton)
  MaterialButton defaultButton;

  public EmailObjectViewHolder(Context context, ViewGroup parent) {
    super(context, 2131558799, parent, 0, true);
    ButterKnife.bind(this, itemView);

    defaultButton.setOnClickListener(this);
  }

  @Override
  public void setData(Object data) {
    bindEmail((Email) data);
  }

  @Override
  public void onItemClick(View v, int groupIndex, int subIndex, int itemIndex) {
    super.onItemClick(v, groupIndex, subIndex, itemIndex);
    if (v == defaultButton) { onDefaultButtonClicked(this, (Email) data, itemIndex, subIndex); }
  }

  public void bindEmail(Email details) {
    // Stores the Email first, because updateBackground reads it back through getData.
    super.setData(details);

    updateBackground();

    email.setText(details.getUserName());
    // Both branches set the text, enabled state, check mark and typeface, so nothing from an
    // earlier bind of this holder carries over.
    if (!details.getIsDefault()) {
      defaultButton.setText(2131952581);
      defaultButton.setEnabled(true);
      email.setChecked(false);
      email.setTypeface(null, Typeface.NORMAL);
    } else {
      defaultButton.setText(2131951862);
      defaultButton.setEnabled(false);
      email.setChecked(true);
      email.setTypeface(null, Typeface.BOLD);
    }
  }

  public void toggleSelection() {
    ((Email) data).setSelected(!((Email) data).isSelected());

    updateBackground();
  }

  public void updateBackground() {
    if (((Email) getData()).isSelected()) {
      mContentView.setBackgroundColor(ContextCompat.getColor(context, 2131100531));
    } else {
      mContentView.setBackgroundColor(ContextCompat.getColor(context, 2131099760));
    }
  }

  protected void onDefaultButtonClicked(EmailObjectViewHolder holder, Email details, int groupIndex, int itemIndex) {
  }
}
