package io.zenbedor.app.customclasses.postrepeat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.ButterKnife;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import io.zenbedor.app.R;

/**
 * Dropdown of how many times a post repeats. repeatOptionsArray and repeatOptionsValues match by
 * position; the value -1 means forever.
 */
public class RepeatCountView extends LinearLayoutCompat {
    MaterialAutoCompleteTextView repeatCountSpinner;
    String[] repeatOptionsArray;
    int[] repeatOptionsValues;
    private int repeatCount = -1;
    private OnRepeatCountChangeListener onRepeatCountChangeListener;

    public RepeatCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_repeat_count, this, true);
        ButterKnife.bind(this);
        if (isInEditMode()) return;
        repeatCountSpinner.setAdapter(new ArrayAdapter<>(getContext(),
                android.R.layout.simple_dropdown_item_1line, repeatOptionsArray));
        repeatCountSpinner.setOnItemClickListener((parent, view, position, id) -> {
            repeatCount = repeatOptionsValues[position];
            if (onRepeatCountChangeListener != null) {
                onRepeatCountChangeListener.onRepeatCountChanged(this, repeatCount);
            }
        });
        setRepeatCount(repeatCount);
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Shows the first option of at least count (forever for -1, the largest option for a count
     * above every option) and returns its value. The listener is not told.
     */
    public int setRepeatCount(int count) {
        int index = 0;
        if (count != -1) {
            index = repeatOptionsValues.length - 1;
            for (int i = 1; i < repeatOptionsValues.length; i++) {
                if (repeatOptionsValues[i] >= count) {
                    index = i;
                    break;
                }
            }
        }
        repeatCount = repeatOptionsValues[index];
        repeatCountSpinner.setText(repeatOptionsArray[index], false);
        return repeatCount;
    }

    public void setOnRepeatCountChangeListener(OnRepeatCountChangeListener listener) {
        this.onRepeatCountChangeListener = listener;
    }

    public interface OnRepeatCountChangeListener {
        void onRepeatCountChanged(RepeatCountView view, int repeatCount);
    }
}
