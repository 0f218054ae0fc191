/*
 * Wires a RepeatCountView to its inflated layout. The constructor finds the required dropdown
 * under the source view and loads two resource arrays, string labels and integer values, into the
 * target. unbind works once; a second call throws IllegalStateException.
 */
package io.zenbedor.app.customclasses.postrepeat;

import butterknife.internal.Utils;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import io.zenbedor.app.R;

public class RepeatCountView_ViewBinding implements Unbinder {
  private RepeatCountView target;

  public RepeatCountView_ViewBinding(RepeatCountView target, View source) {
    this.target = target;

    target.repeatCountSpinner = Utils.findRequiredViewAsType(
        source, R.id.repeatCountSpinner, "field 'repeatCountSpinner'", MaterialAutoCompleteTextView.class);

    Resources res = source.getContext().getResources();
    target.repeatOptionsArray = res.getStringArray(R.array.repeat_options);
    target.repeatOptionsValues = res.getIntArray(R.array.repeat_options_values);
  }

  @Override
  public void unbind() {
    RepeatCountView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view reference is cleared; the two arrays stay on the target.
    target.repeatCountSpinner = null;
  }
}
