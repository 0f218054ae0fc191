/*
 * Shows a dropdown of repeat types and tracks the value behind the chosen label. Construction
 * inflates a layout into this horizontal row, binds the text field and two parallel string arrays,
 * and fills the dropdown with the labels. A pick, by click or by selection, maps its position to
 * the matching entry in the values array, stores it and passes it to the listener.
 * setSelectedRepeatType goes the other way, finding a value's index so that its label can be
 * shown.
 */
package io.zenbedor.app.customclasses.postrepeat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

public class RepeatTypeSelectionView extends LinearLayoutCompat implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    @BindView(2131363111)
    MaterialAutoCompleteTextView mRepeatTypeView;
    /**
     * Values and labels are read by the same index, so both arrays must keep the same length and
     * order; a position from the label adapter is used directly on this array.
     */
    @BindArray(2130903045)
    String[] mRepeatTypeOptionsValues;
    @BindArray(2130903044)
    String[] mRepeatTypeOptions;
    private RepeatTypeChangeListener listener;
    /**
     * The value of the current choice, not its label; it stays null in the layout editor, where
     * initView skips setting it.
     */
    private String selectedRepeatType;

    public RepeatTypeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    // Returns -1 when no option value matches.
    private int findOptionIndex(String repeatType) {
        for (int i = 0; i < mRepeatTypeOptionsValues.length; i++) {
            if (mRepeatTypeOptionsValues[i].equalsIgnoreCase(repeatType)) {
                return i;
            }
        }
        return -1;
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(2131558702, this, true);
        // Binding must follow the inflate, since the bound text field lives in the inflated
        // layout.
        ButterKnife.bind(this);

        if (!isInEditMode()) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, mRepeatTypeOptions);
            mRepeatTypeView.setAdapter(adapter);

            mRepeatTypeView.setOnItemSelectedListener(this);
            mRepeatTypeView.setOnItemClickListener(this);

            // Starts on the first value before any user pick, so a value is held from the start;
            // an empty values array would throw here.
            selectedRepeatType = mRepeatTypeOptionsValues[0];
        }
    }

    public RepeatTypeChangeListener getListener() {
        return listener;
    }

    public String getSelectedRepeatType() {
        return selectedRepeatType;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Click and selection do the same work, so either path updates the stored value and
        // notifies the listener when one is set.
        selectedRepeatType = mRepeatTypeOptionsValues[position];
        if (listener != null) {
            listener.onRepeatTypeSelected(selectedRepeatType);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        selectedRepeatType = mRepeatTypeOptionsValues[position];
        if (listener != null) {
            listener.onRepeatTypeSelected(selectedRepeatType);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public void setListener(RepeatTypeChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectedRepeatType(String selectedRepeatType) {
        int index = findOptionIndex(selectedRepeatType);
        // The value is stored even when no option matches, and in that case the shown text is left
        // as it was. Passing false to setText keeps the dropdown from filtering on the new text.
        this.selectedRepeatType = selectedRepeatType;

        if (index >= 0) {
            mRepeatTypeView.setText(mRepeatTypeView.getAdapter().getItem(index).toString(), false);
        }
    }

    public interface RepeatTypeChangeListener {
        public void onRepeatTypeSelected(String repeatType);
    }
}
