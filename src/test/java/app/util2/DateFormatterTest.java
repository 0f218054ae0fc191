package app.util2;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import io.zenbedor.app.model.bean.Post;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateFormatterTest {

    private static long at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 30);
        return calendar.getTimeInMillis();
    }

    private static Post post(long start, String type, int frequency, int repetitions, String... days) {
        Post post = new Post();
        post.setScheduleDate(start);
        post.setRepeatType(type);
        post.setRepeatFrequency(frequency);
        post.setRepetition(repetitions);
        post.setCustomDays(new ArrayList<>(Arrays.asList(days)));
        return post;
    }

    @Test
    public void repeatsEveryNthUnitForTheRepetitionCount() {
        long start = at(2026, Calendar.MARCH, 2, 9);
        assertEquals(Arrays.asList(start, at(2026, Calendar.MARCH, 4, 9), at(2026, Calendar.MARCH, 6, 9)),
                DateFormatter.getRepeatDates(post(start, Post.DAILY, 2, 3), null));
        assertEquals(Arrays.asList(start, at(2026, Calendar.MARCH, 2, 12)),
                DateFormatter.getRepeatDates(post(start, Post.HOURLY, 3, 2), null));
    }

    @Test
    public void weeklyRepeatsOnTheChosenDaysAfterTheScheduledOne() {
        long monday = at(2026, Calendar.MARCH, 2, 9);
        assertEquals(Arrays.asList(monday, at(2026, Calendar.MARCH, 4, 9), at(2026, Calendar.MARCH, 9, 9),
                        at(2026, Calendar.MARCH, 11, 9)),
                DateFormatter.getRepeatDates(post(monday, Post.WEEKLY, 1, 4, "Mon", "Wed"), null));
        assertEquals(Arrays.asList(monday, at(2026, Calendar.MARCH, 16, 9)),
                DateFormatter.getRepeatDates(post(monday, Post.WEEKLY, 2, 2, "Mon"), null));
    }

    @Test
    public void monthlyOnTheLastDayFollowsEachMonthsLength() {
        long start = at(2026, Calendar.JANUARY, 31, 9);
        assertEquals(Arrays.asList(start, at(2026, Calendar.FEBRUARY, 28, 9), at(2026, Calendar.MARCH, 31, 9)),
                DateFormatter.getRepeatDates(post(start, Post.MONTHLY, 1, 3, Post.CD_LAST_DAY_OF_MONTH), null));
    }

    @Test
    public void neverEndingRepeatsStopAtTheLimit() {
        Post post = post(at(2026, Calendar.MARCH, 2, 9), Post.DAILY, 1, 0);
        post.setRepeatForever(true);
        assertEquals(5, DateFormatter.getRepeatDates(post, 5).size());
        assertEquals(Post.MAX_REPEAT_COUNT_FOR_SUMMARY, DateFormatter.getRepeatDates(post, null).size());
        List<Long> once = DateFormatter.getRepeatDates(post(at(2026, Calendar.MARCH, 2, 9), Post.NO_REPEAT, 1, 1), null);
        assertEquals(1, once.size());
    }
}
