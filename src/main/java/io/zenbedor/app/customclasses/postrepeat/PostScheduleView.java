/*
 * Schedule editor that inflates a layout holding a DateTimeView, a RepeatSelectionView, a
 * LabelsView and action buttons, links the date and repeat views to each other, and mirrors their
 * accepted state in a ScheduleInfo. Edits arrive through the two child listener callbacks, which
 * check the new repeat choice against the several-times option, may roll the widgets back through
 * setScheduleInfo, and then forward changes to an OnPostScheduleListener, repeat changes only
 * after a 100 ms debounce. The constructor reads attributes before initView because initView uses
 * the title and simple-mode values; getScheduleInfo builds a fresh snapshot from the widgets.
 */
package io.zenbedor.app.customclasses.postrepeat;

import app.misc.PremiumDialogs;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewKt;

import app.res.styles.StyleableAttrIds;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.DateFormatter;
import app.util2.StringUtils;

import io.zenbedor.app.customclasses.labels.LabelsView;
import io.zenbedor.app.model.domain.PostLabel;
import io.zenbedor.app.model.domain.PostLabelType;
import io.zenbedor.app.model.reloaded.drips.DripCampaign;
import io.zenbedor.app.model.reloaded.drips.DripElement;
import io.zenbedor.app.ui.schedule.views.ScheduleListDialog;

import labels.LabelInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import app.billing2.FeatureFlags;

public class PostScheduleView extends LinearLayoutCompat implements DateTimeView.OnDateTimeChangeListener,
        RepeatSelectionView.OnRepeatInfoChangeListener, LabelsView.OnLabelViewSelectionListener {
    /**
     * Static, so a single Handler, bound to the looper of the thread that initializes this class,
     * is shared by every instance; clearing it in notifyRepeatChange also drops notifications
     * posted by other instances.
     */
    private static final Handler handler = new Handler();
    @BindView(2131362163)
    Button mCheckTimeConflictButton;
    @BindView(2131362294)
    DateTimeView mDateTimeView;
    @BindView(2131363100)
    LinearLayout mPostRepeatCreditsParentView;
    @BindView(2131363101)
    AppCompatTextView mPostRepeatCreditsView;
    @BindView(2131363108)
    RepeatSelectionView mRepeatSelectionView;
    @BindView(2131363584)
    Button mViewSummaryButton;
    /**
     * Found with findViewById in initView rather than by ButterKnife, so the binding class never
     * sets or clears it.
     */
    private LabelsView labelsView;
    private OnPostScheduleListener listener;
    private boolean simpleMode;
    /**
     * Last accepted schedule state: onRepeatInfoChanged compares incoming repeat info with it and
     * restores the widgets from it when a choice is rejected. Stays null when the view is built in
     * the layout editor.
     */
    private ScheduleInfo scheduleInfo;
    /**
     * Kept so that a new rejection toast cancels the one still on screen instead of queuing behind
     * it.
     */
    private Toast toast;
    private String titleText;
    private boolean titleVisible;

    public PostScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs);
        this.initView();
    }

    /**
     * Used by RepeatInfoNotifier to read the listener at the moment the delayed notification runs,
     * not when it was posted.
     */
    static OnPostScheduleListener getListener(PostScheduleView view) {
        return view.listener;
    }

    private void readAttributes(AttributeSet attrs) {
        Context context = this.getContext();
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrIds.postScheduleViewAttrs);

        // Indices 2, 0 and 1 are positions in the styleable array. A failure while reading is
        // swallowed, leaving titleText null and both flags at their field default false, not the
        // attribute defaults; finally still recycles the array.
        try {
            this.titleText = array.getString(2);
            this.titleVisible = array.getBoolean(0, true);
            this.simpleMode = array.getBoolean(1, false);
        } catch (Exception e) {
        } finally {
            array.recycle();
        }

    }

    private void initView() {
        this.setOrientation(VERTICAL);
        // Inflates with attachToRoot true so the layout's children become direct children of this
        // view; bind must come after, because the bound IDs exist only once the layout is
        // inflated.
        LayoutInflater.from(this.getContext()).inflate(2131558677, this, true);
        ButterKnife.bind(this);
        this.labelsView = findViewById(2131362700);
        if (this.simpleMode) {
            this.hideRepeatControls();
        }

        this.mDateTimeView.titleTextView.setVisibility(this.titleVisible ? VISIBLE : GONE);
        if (this.titleText != null) {
            this.mDateTimeView.setTitleText(this.titleText);
        }

        // In the layout editor setup stops here: no listeners are wired and scheduleInfo stays
        // null.
        if (isInEditMode()) {
            return;
        }
        this.labelsView.setOnLabelViewSelectionListener(this);
        this.mDateTimeView.setOnDateTimeChangeListener(this);
        this.mRepeatSelectionView.setOnRepeatInfoChangeListener(this);
        // Starts off; showRepeatControls, setScheduleInfo, setSectionVisibility and
        // onRepeatInfoChanged later derive it from the repeat type.
        this.mDateTimeView.setSeveralTimesEnabled(false);
        // The two child views get references to each other, so each can consult the other's state.
        this.mRepeatSelectionView.setLinkedDateTimeView(this.mDateTimeView);
        this.mDateTimeView.setLinkedRepeatSelectionView(this.mRepeatSelectionView);
        // Seeds the mirror from the widgets' initial values so the first onRepeatInfoChanged has a
        // baseline to compare against.
        this.scheduleInfo = new PostScheduleView.ScheduleInfo();
        PostScheduleView.ScheduleInfo.setTime(this.scheduleInfo, this.mDateTimeView.getTimeInMillis());

        PostScheduleView.ScheduleInfo.setSeveralTimes(this.scheduleInfo, this.mDateTimeView.getSeveralTimesInMillis());

        PostScheduleView.ScheduleInfo.setRepeatInfo(this.scheduleInfo, this.mRepeatSelectionView.getRepeatInfo());

        // Preselects the weekday of the initial time; an exception here is ignored so it cannot
        // abort construction.
        try {
            this.setPreSelectedDay(this.mDateTimeView.getTimeInMillis());
        } catch (Exception e) {
        }


    }

    /**
     * Unlike hideRepeatControls, which always turns several times off, this derives it from the
     * current repeat type.
     */
    private void showRepeatControls() {
        this.setSeveralTimesEnabled(this.mRepeatSelectionView.getRepeatInfo());
        this.mRepeatSelectionView.setVisibility(VISIBLE);
        this.mCheckTimeConflictButton.setVisibility(VISIBLE);
        this.mViewSummaryButton.setVisibility(VISIBLE);
    }

    private void hideRepeatControls() {
        this.mDateTimeView.setSeveralTimesEnabled(false);
        this.mRepeatSelectionView.setVisibility(GONE);
        this.mCheckTimeConflictButton.setVisibility(GONE);
        this.mViewSummaryButton.setVisibility(GONE);
    }

    private void notifyRepeatChange(RepeatSelectionView.RepeatInfo repeatInfo) {
        // Only the latest change within 100 ms reaches the listener
        handler.removeCallbacksAndMessages(null);
        // The runnable keeps this repeatInfo object; which listener receives it is decided only
        // when it runs.
        handler.postDelayed(new PostScheduleView.RepeatInfoNotifier(repeatInfo), 100L);
    }

    /**
     * Reads the RepeatInfo from the repeat view, replaces its weekdays with a single entry, the
     * day name of time, forces repeatEnabled on and pushes it back with refreshRepeatInfo. Runs on
     * every date change, so picking a new date discards any other selected weekdays.
     */
    private void setPreSelectedDay(long time) {
        RepeatSelectionView.RepeatInfo info = this.mRepeatSelectionView.getRepeatInfo();
        ArrayList weekdays = new ArrayList();
        String day = DateFormatter.getDayName(this.getContext(), time);

        weekdays.add(day);
        info.repeatEnabled = true;
        info.weekdays = weekdays;
        this.mRepeatSelectionView.refreshRepeatInfo(info, day);
    }

    private void setSeveralTimesEnabled(RepeatSelectionView.RepeatInfo repeatInfo) {
        // Several times per day is offered only when the repeat is none of frequent, interval or
        // custom; an interval repeat, for example, gives false.
        boolean enabled = !repeatInfo.isFrequentRepeat() && !repeatInfo.isIntervalRepeat() && !repeatInfo.isCustomRepeat();

        this.mDateTimeView.setSeveralTimesEnabled(enabled);
    }

    private void setRepeatSummaryText(RepeatSelectionView.RepeatInfo repeatInfo, long time) {
        String day = DateFormatter.getDayName(this.getContext(), time);

        this.mRepeatSelectionView.refreshRepeatInfo(repeatInfo, day);
    }

    private void showSummary() {
        RepeatSelectionView.RepeatInfo repeatInfo = this.mRepeatSelectionView.getRepeatInfo();
        long timeInMillis = this.mDateTimeView.getTimeInMillis();
        String customRepeatCountText = null;
        // A count of 0 or less passes null, so the summary carries no count text.
        if (repeatInfo.repeatCount > 0) {
            customRepeatCountText = this.getContext().getString(2131951673, repeatInfo.repeatCount);
        }

        // Built from the live widget state, not from scheduleInfo, so unaccepted edits show up
        // too.
        ArrayList summary = DateFormatter.buildRepeatSummary(0, timeInMillis, repeatInfo.repeatFrequency, repeatInfo.repeatInterval, repeatInfo.repeatMode, repeatInfo.repeatEnabled, customRepeatCountText, repeatInfo.weekdays);
        ScheduleListDialog dialog = new ScheduleListDialog(this.getContext(), summary);

        dialog.display();
    }

    /**
     * Only for WEEKLY repeats. Example: weekdays [Mon, Wed], stored time on a Friday that is not
     * in the list, so count becomes 3; with repeatInterval 2, 3 > 2 and the repeat count is raised
     * to 3. An interval of -1 skips the check.
     */
    private void adjustRepeatCount(RepeatSelectionView.RepeatInfo repeatInfo) {
        if (repeatInfo.repeatMode.equalsIgnoreCase("WEEKLY")) {
            int count = repeatInfo.weekdays.size();
            String day = DateFormatter.getWeekdayName(this.getContext(), PostScheduleView.ScheduleInfo.timeOf(this.scheduleInfo));

            // List.contains uses equals, so this match is case-sensitive, unlike the
            // case-insensitive list comparison in onRepeatInfoChanged.
            if (!repeatInfo.weekdays.contains(day)) {
                ++count;
            }

            if (repeatInfo.repeatInterval != -1 && count > repeatInfo.repeatInterval) {
                this.mRepeatSelectionView.setRepeatCount(count);
            }

        }
    }

    private void applyRepeatCriteria(RepeatSelectionView.RepeatInfo repeatInfo) {
        boolean monthlyOrYearly = repeatInfo.repeatMode.equalsIgnoreCase("MONTHLY") || repeatInfo.repeatMode.equalsIgnoreCase("YEARLY");

        // With an empty weekday list the criteria are left unchanged.
        if (monthlyOrYearly && repeatInfo.weekdays.size() > 0) {
            this.mRepeatSelectionView.setRepeatCriteria((String) repeatInfo.weekdays.get(0));
        }

    }

    public boolean isDateTimeValid() {
        return this.mDateTimeView.validate();
    }

    @Override
    public void onDateTimeChanged(DateTimeView dateTimeView, long timeInMillis) {
        // The mirror is updated before the day preselection and before the listener is told, so
        // anything reading scheduleInfo during those calls already sees the new time.
        PostScheduleView.ScheduleInfo.setTime(this.scheduleInfo, timeInMillis);

        PostScheduleView.ScheduleInfo.setSeveralTimes(this.scheduleInfo, dateTimeView.getSeveralTimesInMillis());

        this.setPreSelectedDay(timeInMillis);
        if (this.listener != null) {
            this.listener.onTimeChanged(timeInMillis);
        }

        this.mRepeatSelectionView.setLastDayOfMonthSelected(DateFormatter.isLastDayOfMonth(timeInMillis));
    }

    @Override
    public void onRepeatInfoChanged(RepeatSelectionView view, RepeatSelectionView.RepeatInfo repeatInfo) {
        // There is no return after the rollback, so the checks below still run with the incoming
        // repeatInfo.
        if (repeatInfo.isCustomRepeat() && FeatureFlags.getInstance().getBoolean("use_custom_repeat")) {
            PremiumDialogs.getInstance(this.getContext()).showDefaultLimitDialog();
            this.setScheduleInfo(this.scheduleInfo);
        }

        // A frequent, interval or custom repeat cannot be combined with several ticked times; the
        // toast replaces any earlier one, and the widgets are reset from the stored state, which
        // is left unchanged.
        if (this.mDateTimeView.isSeveralTimesEnabled() && this.mDateTimeView.isSeveralTimesChecked() && (repeatInfo.isFrequentRepeat() || repeatInfo.isIntervalRepeat() || repeatInfo.isCustomRepeat())) {
            if (this.toast != null) {
                this.toast.cancel();
            }

            this.toast = Toast.makeText(this.getContext(), 2131952633, Toast.LENGTH_SHORT);
            this.toast.show();
            this.setScheduleInfo(this.scheduleInfo);
        } else {
            this.setSeveralTimesEnabled(repeatInfo);
            // These comparisons must precede setRepeatInfo below, which overwrites the stored
            // repeat info they compare against; weekdays compare case-insensitively.
            if (!StringUtils.areListsEqualIgnoreCase(repeatInfo.weekdays, PostScheduleView.ScheduleInfo.repeatInfoOf(this.scheduleInfo).weekdays) || PostScheduleView.ScheduleInfo.repeatInfoOf(this.scheduleInfo).repeatInterval != repeatInfo.repeatInterval) {
                this.adjustRepeatCount(repeatInfo);
            }

            // Only on a switch into WEEKLY from another mode is the weekday of the stored time
            // reselected.
            if (!repeatInfo.repeatMode.equalsIgnoreCase(PostScheduleView.ScheduleInfo.repeatInfoOf(this.scheduleInfo).repeatMode) && repeatInfo.repeatMode.equalsIgnoreCase("WEEKLY")) {
                this.setPreSelectedDay(PostScheduleView.ScheduleInfo.timeOf(this.scheduleInfo));
            }

            this.applyRepeatCriteria(repeatInfo);
            PostScheduleView.ScheduleInfo.setRepeatInfo(this.scheduleInfo, repeatInfo);

            this.notifyRepeatChange(repeatInfo);
        }
    }

    public DateTimeView getDateTimeView() {
        return this.mDateTimeView;
    }

    /**
     * Returns null when no label is selected; otherwise pairs the selected label's type with the
     * name held by the LabelsView.
     */
    public PostLabel getLabelInfo() {
        if (this.labelsView.getSelectedLabel() != null) {
            PostLabelType labelType = this.labelsView.getSelectedLabel().getLabelType();

            return new PostLabel(labelType, labelsView.getLabelName());

        } else {
            return null;
        }
    }

    public LabelsView getLabelsView() {
        return this.labelsView;
    }

    public AppCompatTextView getPostRepeatCreditsView() {
        return this.mPostRepeatCreditsView;
    }

    public RepeatSelectionView getRepeatSelectionView() {
        return this.mRepeatSelectionView;
    }

    /**
     * A new object assembled from the widgets, so callers get current values and changing it does
     * not affect this view.
     */
    public ScheduleInfo getScheduleInfo() {
        ScheduleInfo info = new ScheduleInfo();

        ScheduleInfo.setRepeatInfo(info, this.mRepeatSelectionView.getRepeatInfo());
        ScheduleInfo.setTime(info, this.mDateTimeView.getTimeInMillis());
        // The several-times list is null unless the option is both offered and ticked.
        ScheduleInfo.setSeveralTimes(info, this.isSeveralTimesEnabled() ? this.mDateTimeView.getSeveralTimesInMillis() : null);
        return info;
    }

    @Override
    public boolean onLabelTouched() {
        // Without a listener, label touches are refused.
        return this.listener != null && this.listener.canSubmit();
    }

    @Override
    public void onLabelSelected(LabelInfo labelInfo) {
    }

    @OnClick(2131362163)
    public void onCheckTimeConflictClick() {
        if (this.listener != null) {
            this.listener.onCheckDuplicateTimes();
        }

    }

    @OnClick(2131363584)
    void onViewSummaryClick() {
        // The summary shows when there is no listener or the listener does not disable it.
        if (this.listener == null || !this.listener.isSummaryDisabled()) {
            this.showSummary();
        }

    }

    public boolean isSeveralTimesEnabled() {
        return this.mDateTimeView.isSeveralTimesEnabled() && this.mDateTimeView.isSeveralTimesChecked();
    }

    public void setLabels(List list) {
        // A null list is ignored and leaves visibility as it was; an empty list replaces the
        // labels and hides the view.
        if (list != null) {
            this.labelsView.replaceLabels(list);
            ViewKt.setVisible(this.labelsView, !list.isEmpty());
        }
    }

    public void setOnPostScheduleListener(OnPostScheduleListener listener) {
        this.listener = listener;
    }

    /**
     * Only the repeat info is copied into the stored mirror; time and several times go straight to
     * the DateTimeView. When called with this.scheduleInfo itself, as in the rollback paths, the
     * first line reassigns the same value and the rest pushes the stored state back into the
     * widgets.
     */
    public void setScheduleInfo(ScheduleInfo scheduleInfo) {
        PostScheduleView.ScheduleInfo.setRepeatInfo(this.scheduleInfo, PostScheduleView.ScheduleInfo.repeatInfoOf(scheduleInfo));
        this.mRepeatSelectionView.setRepeatInfo(PostScheduleView.ScheduleInfo.repeatInfoOf(scheduleInfo));
        this.setSeveralTimesEnabled(PostScheduleView.ScheduleInfo.repeatInfoOf(scheduleInfo));
        this.mDateTimeView.setTimeInMillis(PostScheduleView.ScheduleInfo.timeOf(scheduleInfo));
        this.mDateTimeView.setSeveralTimesInMillis(PostScheduleView.ScheduleInfo.severalTimesOf(scheduleInfo));
        this.mRepeatSelectionView.setLastDayOfMonthSelected(DateFormatter.isLastDayOfMonth(PostScheduleView.ScheduleInfo.timeOf(scheduleInfo)));
        // Uses the time read back from the DateTimeView after it was set above.
        this.setRepeatSummaryText(PostScheduleView.ScheduleInfo.repeatInfoOf(scheduleInfo), this.mDateTimeView.getTimeInMillis());
    }

    public void setShowingSimple(boolean simpleMode) {
        // The assignment inside the condition stores the flag and branches on it in one step.
        if ((this.simpleMode = simpleMode)) {
            this.hideRepeatControls();
        } else {
            this.showRepeatControls();
        }

    }

    /**
     * A null severalTimesEnabled means derive the option from the current repeat type instead of
     * forcing it; the time-conflict button is not touched here.
     */
    public void setSectionVisibility(boolean showRepeatSelection, boolean showDateTime, Boolean severalTimesEnabled, boolean showSummary, boolean showCredits) {
        this.mRepeatSelectionView.setVisibility(showRepeatSelection ? VISIBLE : GONE);
        this.mDateTimeView.setVisibility(showDateTime ? VISIBLE : GONE);
        this.mViewSummaryButton.setVisibility(showSummary ? VISIBLE : GONE);
        this.mPostRepeatCreditsParentView.setVisibility(showCredits ? VISIBLE : GONE);
        if (severalTimesEnabled != null) {
            this.mDateTimeView.setSeveralTimesEnabled(severalTimesEnabled);
        } else {
            this.setSeveralTimesEnabled(this.mRepeatSelectionView.getRepeatInfo());
        }

    }

    public void setLabelInfo(LabelInfo labelInfo, String labelName) {
        labelsView.setSelectedLabel(labelInfo);
        labelsView.setLabelName(labelName);
    }

    /**
     * Lists one dated entry per drip element, in sorted order, in a ScheduleListDialog; calendar
     * is the base date and is changed in place.
     */
    public void showDripPreview(Calendar calendar, DripCampaign drip) {
        ArrayList<DripElement> sortedElements = drip.getSortedElements();
        ArrayList entries = new ArrayList();
        int index = 0;
        while (index < sortedElements.size()) {
            DripElement dripElement = sortedElements.get(index);
            int dayDelay = dripElement.getDayDelay();
            int[] time = dripElement.getTimeComponents();
            // Each delay is added and later subtracted, so every element is offset from the base
            // date rather than from the previous element: with delays 1 and 3 from day D the
            // entries fall on D+1 and D+3, not D+4. The hour, minute and second set for the last
            // element stay on the caller's calendar.
            calendar.add(Calendar.DAY_OF_YEAR, dayDelay);
            calendar.set(Calendar.HOUR_OF_DAY, time[0]);
            calendar.set(Calendar.MINUTE, time[1]);
            calendar.set(Calendar.SECOND, time[2]);
            String dateInfo = DateFormatter.formatDateTime(calendar.getTimeInMillis());

            // Entries are numbered from 1, e.g. "1. " followed by the formatted date.
            entries.add((index + 1) + ". " + dateInfo);
            calendar.add(Calendar.DAY_OF_YEAR, -dayDelay);
            ++index;
        }

        new ScheduleListDialog(this.getContext(), entries, true).display();
    }

    /**
     * Callbacks this view sends to its host: time changes, debounced repeat changes, the
     * conflict-check request, and two queries that gate label touches and the summary dialog.
     */
    public interface OnPostScheduleListener {
        void onTimeChanged(long time);

        void onRepeatNotify(RepeatSelectionView.RepeatInfo repeatInfo);

        void onCheckDuplicateTimes();

        boolean canSubmit();

        boolean isSummaryDisabled();
    }

    public static class ScheduleInfo {
        /**
         * A single shared instance whose time is the moment the class was initialized.
         */
        public static final ScheduleInfo EMPTY = new ScheduleInfo();
        private RepeatSelectionView.RepeatInfo repeatInfo;
        private long timeInMillis;
        private List severalTimes;

        /**
         * Defaults: a new RepeatInfo, the current time and an empty list of several times.
         */
        ScheduleInfo() {
            this.repeatInfo = new RepeatSelectionView.RepeatInfo();
            this.timeInMillis = Calendar.getInstance().getTimeInMillis();
            this.severalTimes = new ArrayList();
        }

        /**
         * Takes the builder's objects by reference, so later changes made through the builder
         * reach this instance.
         */
        public ScheduleInfo(ScheduleInfoBuilder builder) {
            this.repeatInfo = builder.repeatInfo;
            this.timeInMillis = builder.time;
            this.severalTimes = builder.severalTimes;
        }

        /**
         * Static accessors used by the outer view to read and write the fields directly.
         */
        static RepeatSelectionView.RepeatInfo repeatInfoOf(ScheduleInfo scheduleInfo) {
            return scheduleInfo.repeatInfo;
        }

        static List severalTimesOf(ScheduleInfo scheduleInfo) {
            return scheduleInfo.severalTimes;
        }

        static long timeOf(ScheduleInfo scheduleInfo) {
            return scheduleInfo.timeInMillis;
        }

        static void setRepeatInfo(ScheduleInfo scheduleInfo, RepeatSelectionView.RepeatInfo repeatInfo) {
            scheduleInfo.repeatInfo = repeatInfo;
        }

        static void setSeveralTimes(ScheduleInfo scheduleInfo, List severalTimes) {
            scheduleInfo.severalTimes = severalTimes;
        }

        static void setTime(ScheduleInfo scheduleInfo, long time) {
            scheduleInfo.timeInMillis = time;
        }

        /**
         * Equality uses only time and repeat info; severalTimes is ignored.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && this.getClass() == o.getClass()) {
                ScheduleInfo other = (ScheduleInfo) o;

                if (this.timeInMillis != other.timeInMillis) {
                    return false;
                } else {
                    return Objects.equals(this.repeatInfo, other.repeatInfo);
                }
            } else {
                return false;
            }
        }

        public int getRepeatCount() {
            return this.repeatInfo.repeatCount;
        }

        public long getTime() {
            return this.getTimeTruncated(true);
        }

        /**
         * Consistent with equals: 31 times the repeat info's hash plus the two halves of the time
         * folded together by XOR; severalTimes is left out.
         */
        @Override
        public int hashCode() {
            RepeatSelectionView.RepeatInfo info = this.repeatInfo;
            int result = info != null ? info.hashCode() : 0;

            result *= 31;
            long time = this.timeInMillis;

            return result + (int) (time ^ time >>> 32);
        }

        /**
         * Only the seconds field is zeroed, so 10:15:42.500 becomes 10:15:00.500 and milliseconds
         * remain.
         */
        public long getTimeTruncated(boolean truncateSeconds) {
            if (truncateSeconds) {
                Calendar calendar = Calendar.getInstance();

                calendar.setTimeInMillis(this.timeInMillis);
                calendar.set(Calendar.SECOND, 0);
                return calendar.getTimeInMillis();

            } else {
                return this.timeInMillis;
            }
        }

        public List getSeveralTimesInMillis() {
            return this.severalTimes;
        }

        public int getRepeatInterval() {
            return this.repeatInfo.repeatInterval;
        }

        public ArrayList getRepeatDays() {
            return this.repeatInfo.repeatDays;
        }

        public int getRepeatFrequency() {
            return this.repeatInfo.repeatFrequency;
        }

        public RepeatSelectionView.RepeatInfo getRepeatInfo() {
            return this.repeatInfo;
        }

        public String getRepeatMode() {
            return this.repeatInfo.repeatMode;
        }

        public ArrayList getWeekdays() {
            return this.repeatInfo.weekdays;
        }

        public boolean isRepeatEnabled() {
            return this.repeatInfo.repeatEnabled;
        }

        public void setSeveralTimesInMillis(List severalTimes) {
            this.severalTimes = severalTimes;
        }

        public void setTimeInMillis(long timeInMillis) {
            this.timeInMillis = timeInMillis;
        }

        /**
         * Starts from a new RepeatInfo, the current time and an empty list; each with-method edits
         * that RepeatInfo and returns the builder for chaining.
         */
        public static class ScheduleInfoBuilder {
            RepeatSelectionView.RepeatInfo repeatInfo = new RepeatSelectionView.RepeatInfo();
            long time = Calendar.getInstance().getTimeInMillis();
            List severalTimes = new ArrayList();

            /**
             * Every build shares the builder's RepeatInfo and list, so two schedules built from
             * one builder share them too.
             */
            public ScheduleInfo build() {
                return new ScheduleInfo(this);
            }

            /**
             * A null count leaves the RepeatInfo's default unchanged; withRepeatInterval does the
             * same.
             */
            public ScheduleInfoBuilder withRepeatCount(Integer repeatCount) {
                if (repeatCount != null) {
                    ScheduleInfoBuilder.this.repeatInfo.repeatCount = repeatCount;
                }
                return this;
            }

            public ScheduleInfoBuilder withTime(long time) {
                ScheduleInfoBuilder.this.time = time;
                return this;
            }

            public ScheduleInfoBuilder withRepeatInterval(Integer repeatInterval) {
                if (repeatInterval != null) {
                    ScheduleInfoBuilder.this.repeatInfo.repeatInterval = repeatInterval;
                }

                return this;
            }

            public ScheduleInfoBuilder withRepeatDays(List repeatDays) {
                // Stores a copy of the list; null becomes an empty list.
                ScheduleInfoBuilder.this.repeatInfo.repeatDays = repeatDays == null ? new ArrayList() : new ArrayList(repeatDays);
                return this;
            }

            public ScheduleInfoBuilder withRepeatEnabled(boolean repeatEnabled) {
                ScheduleInfoBuilder.this.repeatInfo.repeatEnabled = repeatEnabled;
                return this;
            }

            public ScheduleInfoBuilder withRepeatFrequency(int repeatFrequency) {
                ScheduleInfoBuilder.this.repeatInfo.repeatFrequency = repeatFrequency;
                return this;
            }

            public ScheduleInfoBuilder withRepeatMode(String repeatMode) {
                // A null mode is stored as "NOT_REPEAT".
                ScheduleInfoBuilder.this.repeatInfo.repeatMode = repeatMode == null ? "NOT_REPEAT" : repeatMode;
                return this;
            }

            public ScheduleInfoBuilder withSeveralTimes(List severalTimes) {
                ScheduleInfoBuilder.this.severalTimes = severalTimes;
                return this;
            }

            public ScheduleInfoBuilder withWeekdays(ArrayList weekdays) {
                ScheduleInfoBuilder.this.repeatInfo.weekdays = weekdays;
                return this;
            }
        }
    }

    /**
     * Inner class, so it reaches the enclosing view's listener when it runs; a listener replaced
     * or cleared within the 100 ms window is the one that is used.
     */
    class RepeatInfoNotifier implements Runnable {
        RepeatSelectionView.RepeatInfo repeatInfo;

        public RepeatInfoNotifier(RepeatSelectionView.RepeatInfo repeatInfo) {
            this.repeatInfo = repeatInfo;
        }

        @Override
        public void run() {
            if (PostScheduleView.getListener(PostScheduleView.this) != null) {
                PostScheduleView.getListener(PostScheduleView.this).onRepeatNotify(this.repeatInfo);
            }

        }
    }
}
