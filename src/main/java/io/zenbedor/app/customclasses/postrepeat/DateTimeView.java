/*
 * Lets the user pick either a single date and time or several times on the same day. selectedTime
 * is the one Calendar shared by the pickers, the checks and the getters. Picker callbacks accept a
 * new value only if it is in the future and not later than any custom repeat date of the linked
 * RepeatSelectionView. An accepted value is written to selectedTime, pushed back into both pickers
 * by refreshPickers and reported through OnDateTimeChangeListener. In several-times mode the
 * chosen times live as Long tags on the children of a FlowLayout whose last child is not a time
 * tag, and validate repeats the checks before the value is used.
 */
package io.zenbedor.app.customclasses.postrepeat;

import app.ui.picker.DateField;
import app.ui.picker.TimePickerField;

import app.res.styles.StyleableAttrIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import app.util2.DateFormatter;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.DatePickerView;
import io.zenbedor.app.libs.design.TimePickerView;
import io.zenbedor.app.ui.schedule.views.CustomTimeTagViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apmem.tools.layouts.FlowLayout;

public class DateTimeView extends LinearLayoutCompat {

    @BindView(2131363455)
    TextView titleTextView;

    @BindView(2131363299)
    MaterialCheckBox mSeveralTimesCheckbox;

    @BindView(2131361988)
    View mSameDayTimesContent, mAddSameDayTimeButton;

    @BindView(2131363208)
    FlowLayout mSameDayTimesFlowLayout;

    @BindView(2131362819)
    View mMoreFab;

    @BindView(2131361993)
    TimePickerView mAddTimePickerView;

    @BindView(2131363473)
    TimePickerView mTimePickerView;

    @BindView(2131362293)
    DatePickerView mDatePickerView;

    @BindView(2131363454)
    TextInputEditText dateTextView, timeTextView;

    /**
     * The live selected moment. It is created only outside edit mode, so it is null in the layout
     * editor. getSelectedTimeCalendar returns this same object, so a caller that changes it
     * changes the view's state without refreshing the pickers.
     */
    private Calendar selectedTime;
    private DateTimeCallback callback;

    /**
     * severalTimesChecked mirrors the checkbox as of its last click or setSeveralTimesInMillis.
     * severalTimesEnabled starts true and decides whether the checkbox is shown at all.
     * titleVisible and hideSeveralTimes come from XML attributes.
     */
    private boolean severalTimesChecked, severalTimesEnabled = true, titleVisible, hideSeveralTimes;

    private String titleText;

    private OnDateTimeChangeListener onDateTimeChangeListener;
    /**
     * Keeps the last toast shown, so a new error message cancels it instead of queueing behind it.
     */
    private Toast toast;

    /**
     * When this is null, isRepeatDateValid accepts any date.
     */
    RepeatSelectionView linkedRepeatSelectionView;


    public interface OnDateTimeChangeListener
    {
        /**
         * Receives the selected moment as epoch milliseconds, even when only a same-day time tag
         * was added or removed.
         */
        public void onDateTimeChanged(DateTimeView source, long newTimeInMillis);
    }


    /**
     * The time picker view asks canProceed through setCallback, and onTimeSelectionDismissed is
     * forwarded when the time picker is dismissed.
     */
    public interface DateTimeCallback
    {
        /**
         * Return false to prevent proceeding.
         */
        boolean canProceed();

        /**
         * Called when the time picker dialog is dismissed.
         */
        void onTimeSelectionDismissed();
    }


    public DateTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes must run before setupViews, which uses the title and the visibility flags
        // it sets.
        readAttributes(attrs);
        setupViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrIds.attrIdSet062);
        try
        {
            // Attribute index 2 is the title, 0 says whether the title shows (default true) and 1
            // says whether several-times is hidden (default false). A failed read leaves the field
            // defaults in place.
            titleText = typedArray.getString(2);
            titleVisible = typedArray.getBoolean(0, true);
            hideSeveralTimes = typedArray.getBoolean(1, false);
        }catch (Exception e){}
        finally {
            typedArray.recycle();
        }
    }

    private void setupViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.view_date_time, this, true);
        // Binding must come after inflation, because the bound fields are looked up among the
        // inflated children.
        ButterKnife.bind(this);

        titleTextView.setVisibility(titleVisible ? VISIBLE : GONE);

        if(titleText != null) setTitleText(titleText);

        if(hideSeveralTimes)
            setSeveralTimesEnabled(false);

        // Listeners and selectedTime are set up only at runtime, not in the layout editor preview.
        if(!isInEditMode())
        {
            mSeveralTimesCheckbox.setOnClickListener(this::onSeveralTimesCheckedChanged);

            mAddTimePickerView.setUpdateDisplayEnabled(false);
            // Each pick on the add-time picker becomes a same-day time tag, with no future or
            // repeat-date check, and addSameDayTime drops duplicates. The listener then receives
            // selectedTime, not the added time.
            mAddTimePickerView.getTimePicker().setListener(new TimePickerField.TimeSelectListener() {
                @Override
                public void onTimeChanged(TimePickerField timePickerField, TimePicker timePicker, int hourOfDay, int minute) {
                    addSameDayTime(mAddTimePickerView.getTime());
                    notifyDateTimeChanged();
                }

                @Override
                public void onDismissed(TimePickerField timePickerField) {

                }
            });

            // The initial selection is 20 minutes from now; for example, opening the view at 13:50
            // gives 14:10.
            selectedTime = getCurrentTimeCalendar();

            refreshPickers();

            // Days before today cannot be picked.
            mDatePickerView.getDatePicker().setMinDate2(System.currentTimeMillis());

            mDatePickerView.getDatePicker().setOnDateChangedListener(this::onDateChanged);

            mTimePickerView.getTimePicker().setListener(new TimePickerField.TimeSelectListener()
            {
                @Override
                public void onTimeChanged(TimePickerField timePickerField, TimePicker timePicker, int hourOfDay, int minute) {
                    // A rejected pick leaves selectedTime as it was, and the pickers show it again.
                    if (isFutureTime(hourOfDay, minute)) {
                        // The new hour and minute are checked together with the date currently
                        // shown in the date picker.
                        if (isRepeatDateValid(mDatePickerView.getDatePicker().getYear(),
                                mDatePickerView.getDatePicker().getMonth(),
                                mDatePickerView.getDatePicker().getDay(),
                                hourOfDay,
                                minute)) {
                            // Seconds and milliseconds are zeroed, as in isFutureTime, so the
                            // stored moment has whole-minute precision.
                            selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            selectedTime.set(Calendar.MINUTE, minute);
                            selectedTime.set(Calendar.SECOND, 0);
                            selectedTime.set(Calendar.MILLISECOND, 0);
                            refreshPickers();
                            notifyDateTimeChanged();
                        } else {
                            refreshPickers();
                            showRepeatConflictToast();
                        }
                    } else {
                        refreshPickers();
                        showPastTimeToast();
                    }
                }

                @Override
                public void onDismissed(TimePickerField timePickerField)
                {
                    if(callback != null)
                        callback.onTimeSelectionDismissed();
                }
            });

            // The time picker asks canProceedWithSelection, so a callback returning false stops
            // the selection.
            mTimePickerView.setCallback(this::canProceedWithSelection);

            mMoreFab.setOnClickListener(this::onMoreClicked);
        }
    }

    /**
     * Returns false if the linked repeat selection view uses custom repeat dates and one of them
     * lies before the given date and time, true otherwise.
     *
     * @param year The year.
     * @param month The month.
     * @param day The day.
     * @param hour The hour of day.
     * @param minute The minute.
     * @return False if a custom repeat date lies before the given date and time.
     */
    private boolean isRepeatDateValid(int year, int month, int day, int hour, int minute)
    {
        if(linkedRepeatSelectionView == null)
        {
            return true;
        }

        // Only custom repeats with at least one date are checked; every other repeat type accepts
        // any moment.
        if(linkedRepeatSelectionView.getRepeatInfo().isCustom() && !linkedRepeatSelectionView.getCustomRepeatDates().isEmpty())
        {
            ArrayList<Long> repeatDatesMillis = linkedRepeatSelectionView.getCustomRepeatDates();

            Calendar calendar = Calendar.getInstance();

            // month is 0-based, as in Calendar. For example, a field time of 10:00 with a repeat
            // date at 09:00 the same day returns false at that repeat date.
            calendar.set(year, month, day, hour, minute, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            long fieldDateMillis = calendar.getTimeInMillis();

            for(Long repeatDateTimeMillis : repeatDatesMillis)
            {
                if(repeatDateTimeMillis < fieldDateMillis)
                {
                    return false;
                }
            }

            return true;
        }

        return true;
    }

    /**
     * Adds a time tag for date unless a tag with the same millisecond value already exists, then
     * shows the tag area. Each tag's view carries its time as a Long tag, which
     * getSeveralTimesInMillis and tag removal read back.
     */
    private void addSameDayTime(Date date)
    {
        CustomTimeTagViewHolder customTimeTagViewHolder = new CustomTimeTagViewHolder(getContext(), mSameDayTimesFlowLayout)
        {
            @Override
            protected void onMoreClick(CustomTimeTagViewHolder viewHolder, Date dismissTime, int index, int care)
            {
                // After the base handling, removes the first tag whose Long matches dismissTime
                // and notifies the listener.
                super.onMoreClick(viewHolder, dismissTime, index, care);

                for(int i = 0; i < mSameDayTimesFlowLayout.getChildCount() - 1; ++i) // The last child is not a time tag
                {
                    View child = mSameDayTimesFlowLayout.getChildAt(i);

                    if(child.getTag() != null && child.getTag() instanceof Long)
                    {
                        long currentTimeMillis = (long) child.getTag();

                        if(dismissTime.getTime() == currentTimeMillis)
                        {
                            mSameDayTimesFlowLayout.removeView(child);
                            notifyDateTimeChanged();
                            break;
                        }
                    }
                }

                // Hide the same day times when only the last child is left and several times is not checked
                if(mSameDayTimesFlowLayout.getChildCount() == 1 && !severalTimesChecked)
                {
                    mSameDayTimesContent.setVisibility(View.GONE);
                }
            }
        };

        // The holder is built before the duplicate check; on a duplicate it is simply not added.
        customTimeTagViewHolder.bindDate(date);
        customTimeTagViewHolder.itemView.setTag(date.getTime());

        // The new tag goes before the last child; for example, with two tags plus the trailing
        // child, it is inserted at index 2.
        int insertIndex = mSameDayTimesFlowLayout.getChildCount() - 1;

        // Don't add the same time twice
        for(int i = 0; i < mSameDayTimesFlowLayout.getChildCount() - 1; ++i) // The last child is not a time tag
        {
            View child = mSameDayTimesFlowLayout.getChildAt(i);

            if(child.getTag() != null && child.getTag() instanceof Long)
            {
                long currentTimeMillis = (long) child.getTag();

                if(date.getTime() == currentTimeMillis)
                {
                    return;
                }
            }
        }

        mSameDayTimesContent.setVisibility(View.VISIBLE);
        mSameDayTimesFlowLayout.addView(customTimeTagViewHolder.itemView, insertIndex);
    }

    /**
     * Set as a click listener, so it reads the checkbox's state after the click; it switches
     * between the single time picker and the tag area.
     */
    private void onSeveralTimesCheckedChanged(View button)
    {
        severalTimesChecked = mSeveralTimesCheckbox.isChecked();
        mTimePickerView.setVisibility(mSeveralTimesCheckbox.isChecked() ? GONE : VISIBLE);
        mSameDayTimesContent.setVisibility(mSeveralTimesCheckbox.isChecked() ? VISIBLE : GONE);
    }

    /**
     * Checks the new date against custom repeat dates, using the time picker's current hour and
     * minute. A rejected date only shows the toast, and no future-time check is made here.
     */
    private void onDateChanged(DateField dateField, DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        if (isRepeatDateValid(year, monthOfYear, dayOfMonth, mTimePickerView.getTimePicker().getHour(), mTimePickerView.getTimePicker().getMinute())) {
            selectedTime.set(Calendar.YEAR, year);
            selectedTime.set(Calendar.MONTH, monthOfYear);
            selectedTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            refreshPickers();
            notifyDateTimeChanged();
        } else {
            showRepeatConflictToast();
        }
    }

    /**
     * With no callback set, selection always proceeds.
     */
    private boolean canProceedWithSelection()
    {
        return callback == null || callback.canProceed();
    }

    private void onMoreClicked(View fab)
    {
        showMoreMenu();
    }

    /**
     * Each item sets a time relative to now through setTimeInMillis, which does no future or
     * repeat check and does not call notifyDateTimeChanged.
     */
    private boolean onMoreMenuItemSelected(MenuItem menuItem) {
        Calendar calendar = Calendar.getInstance();
        if (menuItem.getItemId() == R.id.menu_time_next_minute) {
            calendar.add(Calendar.MINUTE, 1);
            setTimeInMillis(calendar.getTimeInMillis());
        } else if (menuItem.getItemId() == R.id.menu_time_next_quarter) {
            calendar.add(Calendar.MINUTE, 15);
            setTimeInMillis(calendar.getTimeInMillis());
        } else if (menuItem.getItemId() == R.id.menu_time_next_hour) {
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            setTimeInMillis(calendar.getTimeInMillis());
        } else if (menuItem.getItemId() == R.id.menu_time_random) {
            // Rounds up to the next full hour; for example, 14:37 plus 23 minutes gives 15:00, and
            // exactly 14:00 plus 60 minutes also gives 15:00.
            calendar.add(Calendar.MINUTE, 60 - calendar.get(Calendar.MINUTE));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour < 23) {
                // Adds 1 to 23 - hour hours, so starting from 15:00 the result falls between 16:00
                // and 23:00 the same day.
                calendar.add(Calendar.HOUR_OF_DAY, new Random().nextInt(23 - hour) + 1);
            } else {
                // When the full hour is 23:00, a random 0 to 58 minutes are added instead, which
                // stays before midnight.
                calendar.add(Calendar.MINUTE, new Random().nextInt(59));
            }
            setTimeInMillis(calendar.getTimeInMillis());
        } else if (menuItem.getItemId() == R.id.menu_date_tomorrow) {
            calendar.add(Calendar.DATE, 1);
            setTimeInMillis(calendar.getTimeInMillis());
        }
        return false;
    }

    private void notifyDateTimeChanged()
    {
        if(onDateTimeChangeListener != null)
        {
            onDateTimeChangeListener.onDateTimeChanged(this, selectedTime.getTimeInMillis());
        }
    }

    /**
     * The checkbox shows only when several times are enabled, and the tag area only when they are
     * enabled and checked; the time picker shows in every other case.
     */
    private void updateVisibility()
    {
        mSeveralTimesCheckbox.setVisibility(severalTimesEnabled ? VISIBLE : GONE);
        mSameDayTimesContent.setVisibility(severalTimesEnabled && severalTimesChecked ? VISIBLE : GONE);
        mTimePickerView.setVisibility(!severalTimesEnabled || !severalTimesChecked ? VISIBLE : GONE);
    }

    private void showPastTimeToast()
    {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), R.string.error_transmit_time_error, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void showRepeatConflictToast()
    {
        if(toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(getContext(), R.string.error_repeat_date_outside_of_date, Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * Pushes selectedTime into both picker views. It runs after every accepted change and also
     * after rejections in the time listener, so the time picker goes back to the last accepted
     * value.
     */
    private void refreshPickers()
    {
        mDatePickerView.setDate(selectedTime.getTimeInMillis());
        mTimePickerView.setTime(selectedTime.getTimeInMillis());
    }

    private Calendar getCurrentTimeCalendar()
    {
        Calendar calendar = Calendar.getInstance();

        // Start 20 minutes from now
        calendar.add(Calendar.MINUTE, 20);

        return calendar;
    }

    private void addSameDayTimeMillis(final Long timeInMillis)
    {
        addSameDayTime(new Date(timeInMillis));
    }

    /**
     * Works on a copy of selectedTime: hour and minute are written into the copy and its seconds
     * and milliseconds zeroed, so selectedTime itself is left unchanged.
     */
    public boolean isFutureTime(int hour, int minute)
    {
        Calendar selectedTimeCalendar = (Calendar) selectedTime.clone();
        selectedTimeCalendar.set(Calendar.HOUR_OF_DAY, hour);
        selectedTimeCalendar.set(Calendar.MINUTE, minute);
        selectedTimeCalendar.set(Calendar.SECOND, 0);
        selectedTimeCalendar.set(Calendar.MILLISECOND, 0);
        // A time exactly equal to now counts as not in the future.
        return selectedTimeCalendar.after(Calendar.getInstance());
    }

    /**
     * Only the hour and minute of timeInMillis are used, on selectedTime's date; for example, a
     * 09:00 tag from today counts as future while selectedTime is tomorrow.
     */
    public boolean isFutureTimeMillis(long timeInMillis)
    {
        Calendar selectedTimeCalendar = Calendar.getInstance();
        selectedTimeCalendar.setTimeInMillis(timeInMillis);

        int hour = selectedTimeCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = selectedTimeCalendar.get(Calendar.MINUTE);

        return isFutureTime(hour, minute);
    }

    public boolean isSeveralTimesChecked()
    {
        return severalTimesChecked;
    }

    public boolean isSeveralTimesEnabled() {
        return severalTimesEnabled;
    }

    public void showMoreMenu()
    {
        PopupMenu popup = new PopupMenu(getContext(), mMoreFab);
        popup.setForceShowIcon(true);
        popup.inflate(R.menu.menu_date_time_more);
        popup.setOnMenuItemClickListener(this::onMoreMenuItemSelected);
        popup.show();
    }

    /**
     * In single-time mode (several times disabled or unchecked), the selected moment must be in
     * the future and pass the repeat-date check. In several-times mode, one future tag is enough.
     * On failure it shows the matching toast and returns false.
     */
    public boolean validate() {
        if(!severalTimesEnabled || !severalTimesChecked) {
            if(!isFutureTimeMillis(selectedTime.getTimeInMillis())) {
                showPastTimeToast();
                return false;
            } else {
                // Uses the pickers' current values rather than selectedTime.
                if (!isRepeatDateValid(mDatePickerView.getDatePicker().getYear(), mDatePickerView.getDatePicker().getMonth(), mDatePickerView.getDatePicker().getDay(),
                        mTimePickerView.getTimePicker().getHour(), mTimePickerView.getTimePicker().getMinute())) {
                    showRepeatConflictToast();
                    return false;
                }
            }
        } else {
            List<Long> severalTimesInMillis = getSeveralTimesInMillis();

            // With several times checked but no tags, no check is made and validate returns true.
            if(!severalTimesInMillis.isEmpty()) {
                for(int i = 0; i < severalTimesInMillis.size(); i ++) {
                    if(isFutureTimeMillis(severalTimesInMillis.get(i))) {
                        return true;
                    }
                }

                showPastTimeToast();
                return false;
            }
        }

        return true;
    }

    public DatePickerView getDatePickerView() {
        return mDatePickerView;
    }

    public OnDateTimeChangeListener getOnDateTimeChangeListener() {
        return onDateTimeChangeListener;
    }

    /**
     * Returns the live Calendar, not a copy.
     */
    public Calendar getSelectedTimeCalendar() {
        return selectedTime;
    }

    /**
     * Reads the Long tags of every child except the last, in layout order, which is the order they
     * were inserted.
     */
    public List<Long> getSeveralTimesInMillis()
    {
        List<Long> severalTimesInMillis = new ArrayList<>();
        for(int i = 0; i < mSameDayTimesFlowLayout.getChildCount() - 1; i ++)
        {
            View child = mSameDayTimesFlowLayout.getChildAt(i);
            if(child.getTag() != null && child.getTag() instanceof Long)
            {
                long timeInMillis = (Long) child.getTag();
                severalTimesInMillis.add(timeInMillis);
            }
        }

        return severalTimesInMillis;
    }

    public long getTimeInMillis() {
        return selectedTime.getTimeInMillis();
    }

    public TimePickerView getTimePickerView() {
        return mTimePickerView;
    }

    public void setCallback(DateTimeCallback callback) {
        this.callback = callback;
    }

    public void setDateTextViewState(boolean state) {
        dateTextView.setEnabled(state);
    }

    /**
     * Moves selectedTime to the given Calendar.DAY_OF_WEEK value. A value at or above the current
     * one is set directly; otherwise DateFormatter.moveToNextWeek runs first, so from Thursday
     * (5), Monday (2) lands in the next week. The pickers are refreshed, but the listener is not
     * notified.
     */
    public void setDateToDay(final int dayOfWeek)
    {
        if(dayOfWeek >= selectedTime.get(Calendar.DAY_OF_WEEK))
        {
            selectedTime.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        }
        else
        {
            DateFormatter.moveToNextWeek(selectedTime);
            selectedTime.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        }
        refreshPickers();
    }

    public void setLinkedRepeatSelectionView(RepeatSelectionView linkedRepeatSelectionView) {
        this.linkedRepeatSelectionView = linkedRepeatSelectionView;
    }

    public void setOnDateTimeChangeListener(OnDateTimeChangeListener onDateTimeChangeListener) {
        this.onDateTimeChangeListener = onDateTimeChangeListener;
    }

    public void setSeveralTimesEnabled(boolean severalTimesEnabled) {
        this.severalTimesEnabled = severalTimesEnabled;
        updateVisibility();
    }

    /**
     * Adds each time as a tag, skipping duplicates. A non-empty list turns several-times mode on
     * and enabled, while an empty list leaves both flags unchanged before visibility is
     * recomputed.
     */
    public void setSeveralTimesInMillis(List<Long> severalTimesInMillis)
    {
        for(int i = 0; i < severalTimesInMillis.size(); i ++)
        {
            addSameDayTimeMillis(severalTimesInMillis.get(i));
        }

        if(!severalTimesInMillis.isEmpty())
        {
            severalTimesEnabled = true;
            severalTimesChecked = true;
        }

        updateVisibility();
    }

    /**
     * Sets selectedTime and the pickers directly, with no validation and no listener call.
     */
    public void setTimeInMillis(long timeInMillis)
    {
        selectedTime.setTimeInMillis(timeInMillis);
        refreshPickers();
    }

    public void setTitleText(String title) {
        titleTextView.setText(title);
    }
}
