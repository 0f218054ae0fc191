package io.zenbedor.app.customclasses.postrepeat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.billing2.FeatureFlags;
import app.util2.DateFormatter;

import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;

import io.zenbedor.app.R;
import io.zenbedor.app.libs.design.DatePickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Repeat picker of the schedule forms: type, "every N", number of times, weekdays, monthly criteria
 * and, for CUSTOM, a list of picked dates. Each change goes to the listener as a fresh RepeatInfo.
 */
public class RepeatSelectionView extends LinearLayoutCompat {
    RepeatTypeSelectionView repeatTypeSelectionView;
    WeekDaySelectionView weekDaySelectionView;
    RepeatEveryCountView repeatEveryCountView;
    RepeatCountView repeatCountView;
    RepeatCriteriaView repeatCriteriaView;
    LinearLayout mRepeatCustomTimesLayout;
    MaterialButton mAddTimeButton;
    DatePickerView mRepeatCustomDatePickerView;
    OnRepeatInfoChangeListener listener;
    private final RepeatInfo repeatInfo = new RepeatInfo();
    private final ArrayList<Long> customRepeatDates = new ArrayList<>();
    private DateTimeView linkedDateTimeView;
    private boolean lastDayOfMonthSelected;

    public RepeatSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_repeat_selection, this, true);
        ButterKnife.bind(this);
        if (isInEditMode()) return;

        repeatTypeSelectionView.setListener(type -> {
            repeatInfo.repeatMode = type;
            if (!RepeatInfo.WEEKLY.equalsIgnoreCase(type)) repeatInfo.weekdays = new ArrayList();
            repeatEveryCountView.setRepeatType(type);
            updateSections();
            notifyListener();
        });
        repeatEveryCountView.setOnRepeatCountChangeListener((view, repeatEvery) -> {
            repeatInfo.repeatFrequency = repeatEvery;
            notifyListener();
        });
        repeatCountView.setOnRepeatCountChangeListener((view, count) -> {
            repeatInfo.repeatInterval = count;
            repeatInfo.repeatEnabled = count == -1;
            notifyListener();
        });
        weekDaySelectionView.setOnWeekDaysChangeListener((view, weekdays) -> {
            repeatInfo.weekdays = weekdays;
            notifyListener();
        });
        repeatCriteriaView.setOnRepeatCriteriaChangeListener((view, criteria) -> {
            repeatInfo.weekdays = criteria == null || criteria.isEmpty()
                    ? new ArrayList() : new ArrayList(Collections.singletonList(criteria));
            notifyListener();
        });

        mRepeatCustomDatePickerView.setIsDateTimePicker(true);
        mRepeatCustomDatePickerView.setUpdateDisplayEnabled(false);
        mRepeatCustomDatePickerView.setDateSelectedCallback((date, formattedDate) -> {
            if (date != null && !customRepeatDates.contains(date.getTime())) {
                customRepeatDates.add(date.getTime());
                Collections.sort(customRepeatDates);
                showCustomRepeatDates();
                notifyListener();
            }
        });
        mAddTimeButton.setOnClickListener(v -> {
            if (linkedDateTimeView != null) {
                mRepeatCustomDatePickerView.getDatePicker().setMinDate2(linkedDateTimeView.getTimeInMillis());
            }
            mRepeatCustomDatePickerView.getDatePicker().openPicker();
        });
        updateSections();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRepeatInfoChanged(this, getRepeatInfo());
        }
    }

    private void updateSections() {
        String mode = repeatInfo.repeatMode;
        boolean repeating = !repeatInfo.isNoRepeat();
        boolean custom = repeatInfo.isCustomRepeat();
        weekDaySelectionView.setVisibility(RepeatInfo.WEEKLY.equalsIgnoreCase(mode) ? VISIBLE : GONE);
        repeatEveryCountView.setVisibility(repeating && !custom ? VISIBLE : GONE);
        repeatCountView.setVisibility(repeating && !custom ? VISIBLE : GONE);
        repeatCriteriaView.setVisibility(RepeatInfo.MONTHLY.equalsIgnoreCase(mode) && lastDayOfMonthSelected ? VISIBLE : GONE);
        mRepeatCustomTimesLayout.setVisibility(custom ? VISIBLE : GONE);
        mAddTimeButton.setVisibility(custom ? VISIBLE : GONE);
    }

    private void showCustomRepeatDates() {
        mRepeatCustomTimesLayout.removeAllViews();
        for (Long millis : new ArrayList<>(customRepeatDates)) {
            TextView row = (TextView) LayoutInflater.from(getContext())
                    .inflate(android.R.layout.simple_list_item_1, mRepeatCustomTimesLayout, false);
            row.setText(DateFormatter.formatDateTime(millis));
            // A tap on a date removes it from the list.
            row.setOnClickListener(v -> {
                customRepeatDates.remove(millis);
                showCustomRepeatDates();
                notifyListener();
            });
            mRepeatCustomTimesLayout.addView(row);
        }
    }

    public ArrayList<Long> getCustomRepeatDates() {
        return new ArrayList<>(customRepeatDates);
    }

    /**
     * A snapshot of the current choice; changing it does not change the view.
     */
    public RepeatInfo getRepeatInfo() {
        RepeatInfo info = repeatInfo.copy();
        info.repeatDays = new ArrayList(customRepeatDates);
        return info;
    }

    public OnRepeatInfoChangeListener getListener() {
        return listener;
    }

    public void setOnRepeatInfoChangeListener(OnRepeatInfoChangeListener listener) {
        this.listener = listener;
    }

    public void setLinkedDateTimeView(DateTimeView dateTimeView) {
        this.linkedDateTimeView = dateTimeView;
    }

    public void setLastDayOfMonthSelected(boolean lastDayOfMonthSelected) {
        this.lastDayOfMonthSelected = lastDayOfMonthSelected;
        if (!lastDayOfMonthSelected && repeatInfo.weekdays != null
                && repeatInfo.weekdays.contains(RepeatInfo.LAST_DAY_OF_MONTH)) {
            repeatInfo.weekdays = new ArrayList();
            repeatCriteriaView.setRepeatCriteria("");
        }
        updateSections();
    }

    /**
     * Shows count as the number of times, without telling the listener.
     */
    public void setRepeatCount(int count) {
        repeatInfo.repeatInterval = repeatCountView.setRepeatCount(count);
        repeatInfo.repeatEnabled = repeatInfo.repeatInterval == -1;
    }

    public void setRepeatCriteria(String criteria) {
        repeatCriteriaView.setRepeatCriteria(criteria);
    }

    /**
     * Shows info without telling the listener.
     */
    public void setRepeatInfo(RepeatInfo info) {
        refreshRepeatInfo(info, null);
    }

    /**
     * Shows info without telling the listener; day is the scheduled day, shown for a weekly repeat
     * with no weekday chosen.
     */
    public void refreshRepeatInfo(RepeatInfo info, String day) {
        if (info == null) info = new RepeatInfo();
        repeatInfo.set(info);
        customRepeatDates.clear();
        if (info.repeatDays != null) customRepeatDates.addAll(info.repeatDays);
        repeatTypeSelectionView.setSelectedRepeatType(repeatInfo.repeatMode);
        repeatEveryCountView.setRepeatEveryAndType(repeatInfo.repeatFrequency, repeatInfo.repeatMode);
        repeatInfo.repeatInterval = repeatCountView.setRepeatCount(repeatInfo.repeatInterval);
        List weekdays = repeatInfo.weekdays;
        if (RepeatInfo.WEEKLY.equalsIgnoreCase(repeatInfo.repeatMode)) {
            weekDaySelectionView.setSelectedWeekDays(weekdays == null || weekdays.isEmpty() && day != null
                    ? Collections.singletonList(day) : weekdays);
        } else {
            weekDaySelectionView.setSelectedWeekDays(weekdays);
        }
        repeatCriteriaView.setRepeatCriteria(weekdays != null && weekdays.contains(RepeatInfo.LAST_DAY_OF_MONTH)
                ? RepeatInfo.LAST_DAY_OF_MONTH : "");
        showCustomRepeatDates();
        updateSections();
    }

    public interface OnRepeatInfoChangeListener {
        void onRepeatInfoChanged(RepeatSelectionView view, RepeatInfo repeatInfo);
    }

    /**
     * One repeat choice, in the fields of a post: repeatMode is the repeat type, repeatFrequency
     * the "every N", repeatInterval the number of times (-1 forever), repeatEnabled "forever",
     * repeatCount the time range, weekdays the custom days and repeatDays the CUSTOM dates.
     */
    public static class RepeatInfo {
        static final String NOT_REPEAT = "NOT_REPEAT";
        static final String HOURLY = "HOURLY";
        static final String WEEKLY = "WEEKLY";
        static final String MONTHLY = "MONTHLY";
        static final String CUSTOM = "CUSTOM";
        static final String LAST_DAY_OF_MONTH = "LAST_DAY_OF_MONTH";

        public String repeatMode = NOT_REPEAT;
        public int repeatFrequency = 1;
        public int repeatInterval = -1;
        public boolean repeatEnabled = true;
        public int repeatCount;
        public ArrayList weekdays = new ArrayList();
        public ArrayList repeatDays = new ArrayList();

        public RepeatInfo() {
        }

        RepeatInfo copy() {
            RepeatInfo info = new RepeatInfo();
            info.set(this);
            return info;
        }

        void set(RepeatInfo other) {
            repeatMode = other.repeatMode == null ? NOT_REPEAT : other.repeatMode;
            repeatFrequency = other.repeatFrequency;
            repeatInterval = other.repeatInterval;
            repeatEnabled = other.repeatEnabled;
            repeatCount = other.repeatCount;
            weekdays = other.weekdays == null ? new ArrayList() : new ArrayList(other.weekdays);
            repeatDays = other.repeatDays == null ? new ArrayList() : new ArrayList(other.repeatDays);
        }

        public boolean isNoRepeat() {
            return repeatMode == null || NOT_REPEAT.equalsIgnoreCase(repeatMode);
        }

        public boolean isEmpty() {
            return isNoRepeat();
        }

        public boolean isCustomRepeat() {
            return CUSTOM.equalsIgnoreCase(repeatMode);
        }

        public boolean isCustom() {
            return isCustomRepeat();
        }

        public boolean isFrequentRepeat() {
            return HOURLY.equalsIgnoreCase(repeatMode);
        }

        public boolean isIntervalRepeat() {
            return !isNoRepeat() && !isCustomRepeat() && repeatFrequency > 1;
        }

        /**
         * A custom repeat while the plan keeps it locked.
         */
        public boolean isDisabled() {
            return isCustomRepeat() && FeatureFlags.getInstance().getBoolean("use_custom_repeat");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RepeatInfo that = (RepeatInfo) o;
            return repeatFrequency == that.repeatFrequency && repeatInterval == that.repeatInterval
                    && repeatEnabled == that.repeatEnabled && repeatCount == that.repeatCount
                    && String.valueOf(repeatMode).equalsIgnoreCase(String.valueOf(that.repeatMode))
                    && Objects.equals(weekdays, that.weekdays) && Objects.equals(repeatDays, that.repeatDays);
        }

        @Override
        public int hashCode() {
            return Objects.hash(String.valueOf(repeatMode).toUpperCase(), repeatFrequency, repeatInterval,
                    repeatEnabled, repeatCount, weekdays, repeatDays);
        }
    }
}
