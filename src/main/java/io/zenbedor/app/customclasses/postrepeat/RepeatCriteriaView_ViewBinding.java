/*
 * Wires a RepeatCriteriaView to its inflated layout. The constructor finds the required dropdown
 * under the source view and loads the criterion label and value string arrays into the target.
 * unbind works once, clearing the dropdown reference; a second call throws IllegalStateException.
 */
package io.zenbedor.app.customclasses.postrepeat;

import butterknife.internal.Utils;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import io.zenbedor.app.R;

public class RepeatCriteriaView_ViewBinding implements Unbinder {
  private RepeatCriteriaView target;

  public RepeatCriteriaView_ViewBinding(RepeatCriteriaView target, View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(
        source, R.id.spinner, "field 'spinner'", MaterialAutoCompleteTextView.class);

    Resources res = source.getContext().getResources();
    target.repeatCriteriaArray = res.getStringArray(R.array.repeat_criteria);
    target.repeatCriteriaValues = res.getStringArray(R.array.repeat_criteria_values);
  }

  @Override
  public void unbind() {
    RepeatCriteriaView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The two arrays are left on the target.
    target.spinner = null;
  }
}
