/*
 * Binds RepeatTypeSelectionView's text field by id and loads its label and value arrays from the
 * source view's resources, so the arrays are filled without any view lookup.
 */
package io.zenbedor.app.customclasses.postrepeat;

import butterknife.internal.Utils;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public class RepeatTypeSelectionView_ViewBinding implements Unbinder {
  private RepeatTypeSelectionView target;

  public RepeatTypeSelectionView_ViewBinding(RepeatTypeSelectionView target, View source) {
    this.target = target;

    target.mRepeatTypeView = Utils.findRequiredViewAsType(source, 2131363111, "field 'mRepeatTypeView'", MaterialAutoCompleteTextView.class);
    Resources res = source.getContext().getResources();
    target.mRepeatTypeOptions = res.getStringArray(2130903044);
    target.mRepeatTypeOptionsValues = res.getStringArray(2130903045);
  }

  @Override
  public void unbind() {
    RepeatTypeSelectionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the text field is cleared; the two string arrays stay on the target. A second unbind
    // throws because target was already nulled above.
    target.mRepeatTypeView = null;
  }
}
