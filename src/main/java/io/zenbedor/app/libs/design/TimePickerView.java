/*
 * Wraps the first child of the layout, a TextView or a TextView inside a TextInputLayout or
 * another ViewGroup, in a TimePickerField that shows and edits a time. The format comes from a
 * styled attribute; if that is empty, it falls back to the 24-hour or 12-hour pattern from
 * SettingStore. timePicker is created only in onFinishInflate and never in edit mode, so the
 * setters and getters that use it need inflation to be finished. An optional InterceptCallback can
 * stop the picker from opening.
 */
package io.zenbedor.app.libs.design;

import app.ui.picker.TimePickerField;

import app.util.DateUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

import app.prefs.SettingStore;

import app.res.styles.StyleableAttrIds;

public class TimePickerView extends FrameLayout {

    private TimePickerField timePicker;

    /**
     * Gates the display refresh in setTime and setTimeFormat, and setUpdateDisplayEnabled also
     * passes it to the picker's enabled state.
     */
    private boolean updateDisplayEnabled = true;
    private String timeFormat;
    private InterceptCallback callback;

    public void setTime(long timeInMillis){
        // Needs the picker that onFinishInflate creates.
        timePicker.setTimeMillis(timeInMillis);
        updateDisplay();
    }

    public void setTime(Date date){
        // A null date is ignored and leaves the current time unchanged.
        if(date != null){
            timePicker.setTimeMillis(date.getTime());
            updateDisplay();
        }
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }


    private void readAttributes(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray arr = null;
            // A failure while reading leaves timeFormat null, so the default below applies; the
            // finally block recycles the array whether or not reading succeeded.
            try {
                arr = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.TimePickerView);
                timeFormat = arr.getString(0);
            } catch (Exception e) {

            } finally {
                if(arr != null) {
                    arr.recycle();
                }
            }
        }

        // Index 0 of the format table is used when the 24-hour clock is on, index 1 otherwise; the
        // fallback is skipped in edit mode.
        if(!isInEditMode() && TextUtils.isEmpty(timeFormat)){
            timeFormat = DateUtils.timeMinutesFormats[SettingStore.isClock24HourEnabled() ? 0 : 1];
        }
    }

    private void updateDisplay() {
        if (updateDisplayEnabled) {
            timePicker.updateDisplay();
        }
    }


    public Date getTime(){
        return timePicker.getTime();
    }

    public TimePickerField getTimePicker() {
        return timePicker;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {
            return;
        }

        // Only the first child is looked at; any other children are ignored.
        View firstChild = getChildAt(0);

        if (firstChild == null) {
            throw new IllegalStateException("One TextView child is required");
        }

        if (firstChild instanceof TextView) {
            setUpTimePicker(firstChild);
        } else if (firstChild instanceof TextInputLayout) {
            // Child 0 of the TextInputLayout is taken as the container of the edit field, and the
            // first TextView inside it is used.
            ViewGroup editTextContainer = (ViewGroup) ((TextInputLayout) firstChild).getChildAt(0);
            for (int i = 0; i < editTextContainer.getChildCount(); i++) {
                View view = editTextContainer.getChildAt(i);
                if (view instanceof TextView) {
                    firstChild = view;
                    break;
                }
            }

            // If no TextView was found, firstChild is still the container, so this throws.
            if (!(firstChild instanceof TextView)) {
                throw new IllegalStateException("One TextView child is required");
            }

            setUpTimePicker(firstChild);
        } else if (firstChild instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) firstChild;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof TextView) {
                    firstChild = view;
                    break;
                }
            }

            if (!(firstChild instanceof TextView)) {
                throw new IllegalStateException("One TextView child is required");
            }

            setUpTimePicker(firstChild);
        } else {
            // Any other kind of child is passed on as it is.
            setUpTimePicker(firstChild);
        }
    }


    public void setCallback(InterceptCallback callback) {
        this.callback = callback;
    }

    public void setTimeFormat(String format) {
        this.timeFormat = format;

        if(!TextUtils.isEmpty(this.timeFormat)){
            timePicker.setFormat(timeFormat);
            updateDisplay();
        }
    }

    public void setUpTimePicker(View view) {
        // The callback is read each time the picker opens, so setCallback can be called at any
        // time. When shouldIntercept returns true, the picker is not opened.
        timePicker = new TimePickerField(getContext(), view) {
            @Override
            public void open() {
                if (callback != null && callback.shouldIntercept()) {
                    return;
                }
                super.open();
            }
        };

        if(!TextUtils.isEmpty(timeFormat)){
            timePicker.setFormat(timeFormat);
        }
    }

    public void setUpdateDisplayEnabled(boolean enabled) {
        updateDisplayEnabled = enabled;

        // The null check covers calls made before inflation or in edit mode, when no picker
        // exists; the flag is still stored.
        if (timePicker != null) {
            timePicker.setEnabled(enabled);
        }
    }

    public interface InterceptCallback{
        boolean shouldIntercept();
    }
}
