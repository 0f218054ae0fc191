/*
 * Connects a WeekDaySelectionView to its layout: the constructor finds the required text input in
 * the source view and loads two week-day name arrays from resources. unbind clears the target
 * reference, so a second call throws.
 */
package io.zenbedor.app.customclasses.postrepeat;

import butterknife.internal.Utils;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

import io.zenbedor.app.R;

public class WeekDaySelectionView_ViewBinding implements Unbinder {
  private WeekDaySelectionView target;

  public WeekDaySelectionView_ViewBinding(WeekDaySelectionView target, View source) {
    this.target = target;

    target.selectRepeatDaysTextView = Utils.findRequiredViewAsType(source, R.id.select_repeat_days_text_view, "field 'selectRepeatDaysTextView'", TextInputEditText.class);

    // The string arrays come from the source view's own context, so they follow the resources (and
    // locale) that view was inflated with.
    Resources resources = source.getContext().getResources();
    target.weekDayNames = resources.getStringArray(R.array.week_days);
    target.weekDayNamesEn = resources.getStringArray(R.array.week_days_en);
  }

  @Override
  public void unbind() {
    WeekDaySelectionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectRepeatDaysTextView = null;
  }
}
