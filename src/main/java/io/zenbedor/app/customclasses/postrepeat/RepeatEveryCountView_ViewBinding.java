/*
 * Wires a RepeatEveryCountView to its inflated layout. The constructor finds the required dropdown
 * and its enclosing input layout under the source view and assigns them to the target. unbind
 * works once, clearing both references; a second call throws IllegalStateException.
 */
package io.zenbedor.app.customclasses.postrepeat;

import butterknife.internal.Utils;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import io.zenbedor.app.R;

public class RepeatEveryCountView_ViewBinding implements Unbinder {
  private RepeatEveryCountView target;

  public RepeatEveryCountView_ViewBinding(RepeatEveryCountView target, View source) {
    this.target = target;

    // The lookup fails with an exception naming the field if the id is absent or the view has
    // another type.
    target.repeatEveryCountSpinner = Utils.findRequiredViewAsType(
            source, R.id.repeatEveryCountSpinner, "field 'repeatEveryCountSpinner'", MaterialAutoCompleteTextView.class);
    target.repeatEveryCountLayout = Utils.findRequiredViewAsType(
            source, R.id.repeatEveryCountLayout, "field 'repeatEveryCountLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    RepeatEveryCountView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeatEveryCountSpinner = null;
    target.repeatEveryCountLayout = null;
  }
}
