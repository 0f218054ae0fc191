/*
 * Shows a NumberPicker inside the preference dialog for a NumberPickerPreference, so the user
 * picks values in multiples of the preference's step size. onPrepareDialogBuilder runs first and
 * sets up both the step and the picker. The picker's own values are the preference's min, max and
 * current value divided by step. onDialogClosed later multiplies the chosen picker value back by
 * step and stores it only if the preference's change listener accepts it.
 */
package io.zenbedor.app.customclasses;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

public class NumberPickerDialogFragment extends PreferenceDialogFragmentCompat {

    private NumberPicker numberPicker;

    private int step = 1;

    public NumberPickerDialogFragment() {

    }

    /**
     * The argument key must be "key", because PreferenceDialogFragmentCompat reads that argument
     * to find the preference that getPreference returns.
     */
    public static NumberPickerDialogFragment newInstance(String key) {
        final NumberPickerDialogFragment
                fragment = new NumberPickerDialogFragment();
        final Bundle b = new Bundle(1);
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        NumberPickerPreference preference = (NumberPickerPreference) getPreference();
        // numberPicker is still null if the dialog closes before onPrepareDialogBuilder built it,
        // and in that case nothing is stored.
        if (positiveResult && numberPicker != null) {
            // Turns the picker value back into a real value; for example, step 5 and picker value
            // 4 store 20.
            int value = numberPicker.getValue() * step;
            if (preference.callChangeListener(value)) {
                preference.setValue(value);
                preference.updateSummary();
                preference.restoreValue();
            }
        }

    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        NumberPickerPreference preference = (NumberPickerPreference) getPreference();

        // Clamping the step to at least 1 keeps the divisions below from dividing by zero when the
        // step size is 0 or negative.
        step = Math.max(1, preference.getStepSize());

        // Integer division truncates toward zero, so a min of 7 with step 5 gives picker value 1,
        // which is shown as 5.
        final int minValue = preference.getMinValue() / step;
        final int maxValue = preference.getMaxValue() / step;

        numberPicker = new NumberPicker(getContext());

        if(step > 1) // setup displayed values
        {
            // Holds one label per picker value, indexed from minValue. For example, min 0, max 60
            // and step 15 give picker values 0..4, labelled "0", "15", "30", "45" and "60".
            String[] displayedValues = new String[maxValue - minValue + 1];

            for (int i = minValue; i <= maxValue; ++i)
                displayedValues[i - minValue] = Integer.toString(i * step);

            numberPicker.setDisplayedValues(displayedValues);
        }

        numberPicker.setMinValue(minValue);
        numberPicker.setMaxValue(maxValue);
        // The stored value is divided the same way, so a stored 22 with step 5 selects picker
        // value 4, which is shown as 20.
        numberPicker.setValue(preference.getValue() / step);
        numberPicker.setWrapSelectorWheel(preference.isWrapSelectorWheel());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        numberPicker.setLayoutParams(lp);

        // The picker sits in a full-size LinearLayout with centered gravity, so it appears
        // centered in the dialog.
        LinearLayout parent = new LinearLayout(getContext());

        parent.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        parent.setGravity(Gravity.CENTER);
        parent.addView(numberPicker);

        builder.setView(parent);
    }

}
