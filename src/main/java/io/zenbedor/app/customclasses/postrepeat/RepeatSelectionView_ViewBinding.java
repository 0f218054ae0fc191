/*
 * Wires a RepeatSelectionView's eight child-view fields to views found under a source view, and
 * later clears them. The constructor looks up each field by id and class, so binding fails at once
 * if any required view is absent or of the wrong type. unbind releases those references and can
 * succeed only once per binding object.
 */
package io.zenbedor.app.customclasses.postrepeat;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.libs.design.DatePickerView;

public class RepeatSelectionView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; once it is null, the binding is spent.
   */
  private RepeatSelectionView target;

  public RepeatSelectionView_ViewBinding(RepeatSelectionView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view that is not of the given class, throws, and
    // the quoted field name appears in that error.
    target.repeatTypeSelectionView = Utils.findRequiredViewAsType(source, 2131363112, "field 'repeatTypeSelectionView'", RepeatTypeSelectionView.class);
    target.weekDaySelectionView = Utils.findRequiredViewAsType(source, 2131363600, "field 'weekDaySelectionView'", WeekDaySelectionView.class);
    target.repeatEveryCountView = Utils.findRequiredViewAsType(source, 2131363106, "field 'repeatEveryCountView'", RepeatEveryCountView.class);
    target.repeatCountView = Utils.findRequiredViewAsType(source, 2131363099, "field 'repeatCountView'", RepeatCountView.class);
    target.repeatCriteriaView = Utils.findRequiredViewAsType(source, 2131363102, "field 'repeatCriteriaView'", RepeatCriteriaView.class);
    target.mRepeatCustomTimesLayout = Utils.findRequiredViewAsType(source, 2131363103, "field 'mRepeatCustomTimesLayout'", LinearLayout.class);
    target.mAddTimeButton = Utils.findRequiredViewAsType(source, 2131361992, "field 'mAddTimeButton'", MaterialButton.class);
    target.mRepeatCustomDatePickerView = Utils.findRequiredViewAsType(source, 2131361993, "field 'mRepeatCustomDatePickerView'", DatePickerView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field before clearing means a second unbind call sees
    // null and throws instead of clearing twice.
    RepeatSelectionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeatTypeSelectionView = null;
    target.weekDaySelectionView = null;
    target.repeatEveryCountView = null;
    target.repeatCountView = null;
    target.repeatCriteriaView = null;
    target.mRepeatCustomTimesLayout = null;
    target.mAddTimeButton = null;
    target.mRepeatCustomDatePickerView = null;
  }
}
