/*
 * ButterKnife binder for DateTimeView: the constructor looks up eleven required child views in
 * source and writes each into the matching field of the target, and unbind() nulls those same
 * fields again. Each lookup passes a field description that ButterKnife puts in its error when the
 * view is absent or, for the typed lookups, has the wrong type.
 */
package io.zenbedor.app.customclasses.postrepeat;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import io.zenbedor.app.libs.design.DatePickerView;
import io.zenbedor.app.libs.design.TimePickerView;

import org.apmem.tools.layouts.FlowLayout;

public class DateTimeView_ViewBinding implements Unbinder {
    private DateTimeView target;

    /**
     * Must run after the DateTimeView layout is in place, because every lookup here is required
     * and fails instead of leaving a field null.
     */
    public DateTimeView_ViewBinding(DateTimeView target, View source) {
        this.target = target;

        target.titleTextView = Utils.findRequiredViewAsType(source, 2131363455, "field 'titleTextView'", TextView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, 2131363448, "field 'dateTextView'", TextInputEditText.class);
        target.mDatePickerView = Utils.findRequiredViewAsType(source, 2131362293, "field 'mDatePickerView'", DatePickerView.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, 2131363454, "field 'timeTextView'", TextInputEditText.class);
        target.mTimePickerView = Utils.findRequiredViewAsType(source, 2131363473, "field 'mTimePickerView'", TimePickerView.class);
        target.mSeveralTimesCheckbox = Utils.findRequiredViewAsType(source, 2131363299, "field 'mSeveralTimesCheckbox'", MaterialCheckBox.class);
        // Plain findRequiredView does no cast, so this field and the two other untyped ones below
        // receive the view as a bare View.
        target.mSameDayTimesContent = Utils.findRequiredView(source, 2131363207, "field 'mSameDayTimesContent'");
        target.mSameDayTimesFlowLayout = Utils.findRequiredViewAsType(source, 2131363208, "field 'mSameDayTimesFlowLayout'", FlowLayout.class);
        target.mAddTimePickerView = Utils.findRequiredViewAsType(source, 2131361993, "field 'mAddTimePickerView'", TimePickerView.class);
        target.mAddSameDayTimeButton = Utils.findRequiredView(source, 2131361988, "field 'mAddSameDayTimeButton'");
        target.mMoreFab = Utils.findRequiredView(source, 2131362819, "field 'mMoreFab'");
    }

    @Override
    public void unbind() {
        DateTimeView target = this.target;
        // Reading and clearing target first makes unbind single-use: a second call sees null and
        // throws rather than nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTextView = null;
        target.dateTextView = null;
        target.mDatePickerView = null;
        target.timeTextView = null;
        target.mTimePickerView = null;
        target.mSeveralTimesCheckbox = null;
        target.mSameDayTimesContent = null;
        target.mSameDayTimesFlowLayout = null;
        target.mAddTimePickerView = null;
        target.mAddSameDayTimeButton = null;
        target.mMoreFab = null;
    }
}
