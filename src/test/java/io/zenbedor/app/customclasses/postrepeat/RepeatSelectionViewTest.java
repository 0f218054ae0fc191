package io.zenbedor.app.customclasses.postrepeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AutoCompleteTextView;

import io.zenbedor.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepeatSelectionViewTest {
    private RepeatSelectionView view;
    private final List<RepeatSelectionView.RepeatInfo> changes = new ArrayList<>();

    @Before
    public void setUp() {
        view = new RepeatSelectionView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null);
        view.setOnRepeatInfoChangeListener((source, info) -> changes.add(info));
    }

    /** Picks the dropdown entry at position, as a tap on it does. */
    private void pick(int dropdownId, int position) {
        AutoCompleteTextView dropdown = view.findViewById(dropdownId);
        dropdown.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    private RepeatSelectionView.RepeatInfo last() {
        return changes.get(changes.size() - 1);
    }

    @Test
    public void weeklyThreeTimesReachesTheFormAsTheRepeatOfThePost() {
        assertTrue(view.getRepeatInfo().isNoRepeat());
        assertEquals(View.GONE, view.findViewById(R.id.repeat_count_view).getVisibility());

        pick(R.id.repeat_type_view, 3);
        assertEquals("WEEKLY", last().repeatMode);
        assertEquals(View.VISIBLE, view.findViewById(R.id.week_day_selection_view).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.repeat_count_view).getVisibility());

        pick(R.id.repeatCountSpinner, 2);
        assertEquals(3, last().repeatInterval);
        assertFalse(last().repeatEnabled);
        assertEquals(last(), view.getRepeatInfo());
    }

    @Test
    public void everySecondWeekIsAnIntervalRepeatAndCustomHidesTheCounts() {
        pick(R.id.repeat_type_view, 3);
        pick(R.id.repeatEveryCountSpinner, 1);
        assertEquals(2, last().repeatFrequency);
        assertTrue(last().isIntervalRepeat());
        assertFalse(last().isFrequentRepeat());

        pick(R.id.repeat_type_view, 6);
        assertTrue(last().isCustomRepeat());
        assertFalse(last().isIntervalRepeat());
        assertEquals(View.GONE, view.findViewById(R.id.repeat_every_count_view).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.add_time_button).getVisibility());
    }

    @Test
    public void aStoredRepeatIsShownAgainAndACountBetweenOptionsRoundsUp() {
        RepeatSelectionView.RepeatInfo stored = new RepeatSelectionView.RepeatInfo();
        stored.repeatMode = "weekly";
        stored.repeatInterval = 4;
        stored.repeatEnabled = false;
        stored.weekdays = new ArrayList<>(Arrays.asList("Mon", "Fri"));
        view.setRepeatInfo(stored);

        RepeatSelectionView.RepeatInfo shown = view.getRepeatInfo();
        assertEquals(5, shown.repeatInterval);
        assertEquals(Arrays.asList("Mon", "Fri"), shown.weekdays);
        assertTrue(changes.isEmpty());

        view.setRepeatCount(11);
        assertEquals(10, view.getRepeatInfo().repeatInterval);
        view.setRepeatCount(-1);
        assertTrue(view.getRepeatInfo().repeatEnabled);
    }

    /** A past time picked on the date-time view is refused: the time chosen before is kept and shown. */
    @Test
    public void aPastTimePickedOnTheDateTimeViewKeepsTheTimeBefore() {
        DateTimeView dateTime = new DateTimeView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null);
        Calendar before = Calendar.getInstance();
        before.set(Calendar.HOUR_OF_DAY, 23);
        before.set(Calendar.MINUTE, 59);
        dateTime.setTimeInMillis(before.getTimeInMillis());

        dateTime.getTimePickerView().getTimePicker().onTimeSet(null, 0, 0);
        assertEquals(before.getTimeInMillis(), dateTime.getTimeInMillis());
        assertEquals(23, dateTime.getTimePickerView().getTimePicker().getHour());
        assertEquals(59, dateTime.getTimePickerView().getTimePicker().getMinute());
    }
}
