/*
 * Turns a text child into a date field, or a date-then-time field, and reports each selection to a
 * listener. The constructor reads the date format and a flag passed to setMaxToday, and fills
 * default date and time formats; onFinishInflate then finds the text view and setUpDatePicker
 * builds the DateField and TimePickerField around it. datePicker and timePicker stay null until
 * that setup runs, so setDate, reset, getDate and setUpdateDisplayEnabled must come after
 * inflation. In date-time mode a picked date opens the time picker and the listener fires only
 * when the time changes; otherwise it fires on the date pick.
 */
package io.zenbedor.app.libs.design;

import app.ui.picker.TimePickerField;
import app.ui.picker.DateField;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.prefs.SettingStore;
import app.res.styles.StyleableAttrIds;
import app.util.DateUtils;

public class DatePickerView extends FrameLayout {

    private DateField datePicker;

    private TimePickerField timePicker;

    /**
     * When set, its intercept() returning true stops the date picker from opening.
     */
    private DateSelectionGuard dateGuard;

    private OnDateSelectedListener selectedListener;

    /**
     * dateFormat comes from attribute index 0 or a default; timeFormat is only assigned from the
     * 24-hour clock setting.
     */
    private String dateFormat, timeFormat;

    private boolean enabledFlag;

    private boolean updateDisplayEnabled = true;

    /**
     * Set through setIsDateTimePicker; it decides whether setDate, reset, getDate and formatDate
     * also use the time picker.
     */
    private boolean dateTimeMode = false;

    public void setDate(long timestamp){
        datePicker.setDate(timestamp);
        // In date-time mode the same timestamp also sets the time picker, so getDateTime later
        // rebuilds the same hour and minute.
        if(dateTimeMode)timePicker.setTimeMillis(timestamp);
        refreshDisplay();
    }

    public void setDate(Date date) {
        // A null date is ignored and leaves the current selection and text as they were.
        if(date != null) {
            datePicker.setDate(date.getTime());
            if(dateTimeMode)timePicker.setTimeMillis(date.getTime());
            refreshDisplay();
        }
    }

    public static interface DateSelectionGuard{

        public boolean intercept();

    }

    public static interface OnDateSelectedListener {

        public void onDateSelected(Date date, String formattedDate);

    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {

        if(attrs != null) {

            TypedArray typedArray = null;

            try {
                typedArray = getContext()
                        .obtainStyledAttributes(attrs, StyleableAttrIds.datePickerView);

                // Index 0 is the date format and index 1 the flag later passed to setMaxToday; on
                // a failure whatever was read so far is kept and the defaults below fill the gaps.
                dateFormat = typedArray.getString(0);
                enabledFlag = typedArray.getBoolean(1, false);

            }catch (Exception ignored){
                // On any catch, drill down to setting defaults
            }finally {
                if(typedArray != null)typedArray.recycle();
            }
        }

        // In the layout editor no defaults are filled, and onFinishInflate also returns early
        // there, so the null formats are never used.
        if(!isInEditMode()) {

            if (TextUtils.isEmpty(dateFormat)) {
                dateFormat = "MMMM d, yyyy";
            }

            if (TextUtils.isEmpty(timeFormat)) {
                // Index 0 of the shared formats when the 24-hour clock setting is on, otherwise
                // index 1.
                timeFormat = DateUtils.timeMinutesFormats[SettingStore.isClock24HourEnabled() ? 0 : 1];
            }
        }
    }

    private void onDatePicked(DateField field, DatePicker input, int year, int month, int day){
        // In date-time mode the listener waits for the time picker; otherwise the date pick itself
        // is the final selection.
        if(dateTimeMode)timePicker.showPicker();
        else if(selectedListener != null){
            selectedListener.onDateSelected(getDate(), getSimpleDate());
        }
    }

    /**
     * Keeps the day from the date picker and only the hour and minute from the time picker,
     * zeroing seconds and milliseconds: a date at midnight and a time of 14:30 give that day at
     * 14:30:00.000, in the default time zone.
     */
    private Date getDateTime(){
        Date date = datePicker.getDate();
        Date time = timePicker.getTime();

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);

        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    private void refreshDisplay(){
        // With display updates off, the field text is left untouched even though the stored date
        // changed.
        if(!updateDisplayEnabled)return;
        datePicker.updateText();
    }

    public void reset(){
        datePicker.clear();
        if(dateTimeMode)timePicker.reset();
        refreshDisplay();
    }

    public String formatDate(String format){
        if(dateTimeMode){
            // The merged date-time is formatted here with the default locale, since the date field
            // alone holds only the day.
            return new SimpleDateFormat(format, Locale.getDefault()).format(getDateTime());
        }
        return datePicker.formatDate(format);
    }

    public Date getDate() {
        if(dateTimeMode){
            return getDateTime();
        }
        return datePicker.getDate();
    }

    public DateField getDatePicker() {
        return datePicker;
    }

    public String getSimpleDate(){
        // The pattern is dateFormat, a space and timeFormat; in date-only mode this full pattern
        // still goes to the date field's formatter.
        return formatDate(String.format("%s %s", dateFormat, timeFormat));
    }

    public TimePickerField getTimePicker() {
        return timePicker;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if(isInEditMode())return;

        // Only the first child is used; it may be a TextView, a TextInputLayout, or another group
        // holding an EditText.
        View view = getChildAt(0);

        if(view == null){
            throw new IllegalStateException("One TextView child is required");
        }

        if(view instanceof TextView){
            setUpDatePicker(view);
        }
        else if(view instanceof TextInputLayout){
            // The layout's first child is taken as the container of its edit text and scanned for
            // the first EditText.
            ViewGroup viewGroup = (ViewGroup) ((TextInputLayout) view).getChildAt(0);

            // If no EditText is found, view ends as the container's last child and passes only if
            // that is a TextView; an empty container leaves the layout itself, which throws.
            for(int i = 0; i < viewGroup.getChildCount(); i++) {
                view = viewGroup.getChildAt(i);
                if(view instanceof EditText) {
                    break;
                }
            }

            if(view instanceof TextView){
                setUpDatePicker(view);
            }
            else{
                throw new IllegalStateException("One TextView child is required");
            }
        }
        else{
            if(view instanceof ViewGroup){
                ViewGroup viewGroup = (ViewGroup) view;
                for(int i = 0; i < viewGroup.getChildCount(); i++) {
                    view = viewGroup.getChildAt(i);
                    if(view instanceof EditText) {
                        break;
                    }
                }

                if(view instanceof TextView){
                    setUpDatePicker(view);
                }
                else{
                    throw new IllegalStateException("One TextView child is required");
                }
            }
            else {
                // A first child that is neither a TextView nor a group is handed on as it is.
                setUpDatePicker(view);
            }
        }
    }

    public void setCallback(DateSelectionGuard callback){
        this.dateGuard = callback;
    }

    public void setDateSelectedCallback(OnDateSelectedListener dateSelectedCallback) {
        this.selectedListener = dateSelectedCallback;
    }

    public void setIsDateTimePicker(boolean isDateTimePicker) {
        this.dateTimeMode = isDateTimePicker;
    }

    public void setUpDatePicker(View text) {

        // The anonymous subclass checks the guard each time the picker would open.
        datePicker = new DateField(getContext(), text) {

            @Override
            public void openPicker() {
                if(dateGuard == null || !dateGuard.intercept()){
                    super.openPicker();
                }
            }

        };

        datePicker.setOnDateChangedListener((field, input, year, month, day) -> {
            onDatePicked(field, input, year, month, day);
        });

        datePicker.setFormat(dateFormat);
        datePicker.setMaxToday(enabledFlag);

        // Created with null for its second argument, unlike the date field, which is given the
        // text view.
        timePicker = new TimePickerField(getContext(), null);
        timePicker.setFormat(timeFormat);

        timePicker.setListener(new TimePickerField.TimeSelectListener() {

            @Override
            public void onTimeChanged(TimePickerField field, TimePicker picker, int hour, int minute) {
                if(selectedListener != null){
                    selectedListener.onDateSelected(getDate(), getSimpleDate());
                }
            }

            @Override
            public void onDismissed(TimePickerField field) {

            }
        });
    }

    public void setUpdateDisplayEnabled(boolean updateDisplayEnabled) {
        this.updateDisplayEnabled = updateDisplayEnabled;
        // Also passed to the date field, and needs datePicker to exist, so call it after
        // inflation.
        this.datePicker.setShowText(updateDisplayEnabled);
    }

}
