package io.zenbedor.app.ui.group.addgroup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;
import io.zenbedor.app.customclasses.AddContactCompleteView;
import io.zenbedor.app.libs.chips.ChipsView;

public class AddGroupActivity_ViewBinding implements Unbinder {
  private AddGroupActivity target;

  public AddGroupActivity_ViewBinding(AddGroupActivity target, View source) {
    this.target = target;

    target.txtCounting = Utils.findRequiredViewAsType(source, R.id.txt_counting, "field 'txtCounting'", TextView.class);
    target.mGroupNameEditText = Utils.findRequiredViewAsType(source, R.id.addgroup_name, "field 'mGroupNameEditText'", AppCompatEditText.class);
    target.mAddContactEditText = Utils.findRequiredViewAsType(source, R.id.edit_add_contact, "field 'mAddContactEditText'", AppCompatMultiAutoCompleteTextView.class);
    target.mAddContactEditTextLayout = Utils.findRequiredViewAsType(source, R.id.edit_add_contact_layout, "field 'mAddContactEditTextLayout'", TextInputLayout.class);
    target.mAddContactCompleteView = Utils.findRequiredViewAsType(source, R.id.add_contact_complete, "field 'mAddContactCompleteView'", AddContactCompleteView.class);
    target.mCreateWhatsAppGroupRequirementView = Utils.findRequiredView(source, R.id.requirement_group, "field 'mCreateWhatsAppGroupRequirementView'");
    target.mContactChipsView = Utils.findRequiredViewAsType(source, R.id.chipsView, "field 'mContactChipsView'", ChipsView.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'mAdLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCounting = null;
    target.mGroupNameEditText = null;
    target.mAddContactEditText = null;
    target.mAddContactEditTextLayout = null;
    target.mAddContactCompleteView = null;
    target.mCreateWhatsAppGroupRequirementView = null;
    target.mContactChipsView = null;
    target.mAdLayout = null;
  }
}
