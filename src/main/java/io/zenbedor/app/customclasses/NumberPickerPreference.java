/*
 * An integer preference whose range, step, wrap flag and summary format come from XML attributes.
 * The current value is kept in memory by setValue and written to storage only by restoreValue, and
 * updateSummary shows it.
 */
package io.zenbedor.app.customclasses;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import app.res.styles.StyleableAttrIds;

public class NumberPickerPreference extends DialogPreference {
	private final int minValue;
	private final int maxValue;
	private final int stepSize;
	private final boolean wrapSelector;
	private final int summaryRes;
	private int value;
	
	public NumberPickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Indexes into StyleableAttrIds.NumberPickerPreference; if unset, min is 0, max is 100,
		// step is 1, wrap is off and there is no summary resource.
		final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrIds.NumberPickerPreference);
		
		minValue = typedArray.getInt(3, 0);
		maxValue = typedArray.getInt(2, 100);
		stepSize = typedArray.getInt(1, 1);
		wrapSelector = typedArray.getBoolean(4, false);
		summaryRes = typedArray.getResourceId(0, 0);

		typedArray.recycle();
	}

	public int getStepSize() {
		return stepSize;
	}

	int getMaxValue() {
		return maxValue;
	}

	int getMinValue() {
		return minValue;
	}

	int getValue() {
		return value;
	}

	boolean isWrapSelectorWheel() {
		return wrapSelector;
	}
	
	public void restoreValue() {
		// Writes the in-memory value to storage; setValue alone persists nothing.
		persistInt(getValue());
	}
	
	void setValue(int value) {
		this.value = value;
	}

	void updateSummary() {
		// When a summary resource is set the value is formatted into it, otherwise the bare number
		// is shown.
		setSummary(summaryRes != 0?
			       getContext().getString(summaryRes, getValue())
		       : Integer.toString(getValue())
		);
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
		// A missing default attribute reads as 0.
		return typedArray.getInteger(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		int value;
		
		if(defaultValue instanceof Integer) {
			value = (Integer) defaultValue;
		}else{
			value = getMinValue();
		}
		
		// When restoring, a persisted int wins and the default is only the fallback. With no
		// Integer default the fallback is the minimum, e.g. 0 when min is unset.
		setValue(restoreValue? getPersistedInt(value) : value);
		updateSummary();
	}
}
