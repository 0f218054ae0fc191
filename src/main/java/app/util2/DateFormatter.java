package app.util2;

import android.content.Context;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import io.zenbedor.app.model.bean.Post;

/**
 * Dates of a post's schedule: the repeat dates its repeat settings give, day names and the
 * minute precision the schedule works in.
 */
public abstract class DateFormatter {

    /**
     * Week days in Calendar order (SUNDAY 1 to SATURDAY 7); value is the name kept in a post's
     * custom days.
     */
    public enum Day {
        SUNDAY("Sun"), MONDAY("Mon"), TUESDAY("Tue"), WEDNESDAY("Wed"), THURSDAY("Thu"), FRIDAY("Fri"), SATURDAY("Sat");

        public final String value;

        Day(String value) {
            this.value = value;
        }

        public static Day of(int calendarDayOfWeek) {
            return values()[calendarDayOfWeek - 1];
        }
    }

    /**
     * Repeat dates of the post, the scheduled date first. A repeating post gives one date per
     * repetition, at most limit dates; a post that repeats forever gives limit dates, or
     * Post.MAX_REPEAT_COUNT_FOR_SUMMARY without a limit. Custom repeats give the scheduled date and
     * the custom dates after it.
     */
    public static List<Long> getRepeatDates(Post post, Integer limit) {
        int count = post.getRepetition();
        if (count == Post.DEFAULT_REPEAT_COUNT_FOR_NEVER_ENDING_POST) {
            count = limit != null ? limit : Post.MAX_REPEAT_COUNT_FOR_SUMMARY;
        } else if (limit != null) {
            count = Math.min(count, limit);
        }
        if (Post.CUSTOM.equalsIgnoreCase(post.getRepeatType())) {
            count = limit != null ? limit : Integer.MAX_VALUE;
        }
        return repeatDates(post.getScheduleDate(), post.getRepeatType(), post.getRepeatFrequency(),
                count, post.getCustomDays(), post.getRepeatCustomDates());
    }

    static List<Long> repeatDates(long start, String mode, int frequency, int count, List weekdays, List<Long> customDates) {
        List<Long> dates = new ArrayList<>();
        if (count <= 0) {
            return dates;
        }
        dates.add(start);
        if (mode == null || Post.NO_REPEAT.equalsIgnoreCase(mode)) {
            return dates;
        }
        if (Post.CUSTOM.equalsIgnoreCase(mode)) {
            for (Long date : customDates) {
                if (dates.size() < count && date > start) {
                    dates.add(date);
                }
            }
            return dates;
        }
        int every = Math.max(frequency, 1);
        boolean byWeekDay = Post.WEEKDAY.equalsIgnoreCase(mode) || Post.WEEKEND.equalsIgnoreCase(mode)
                || (Post.WEEKLY.equalsIgnoreCase(mode) && weekdays != null && !weekdays.isEmpty());
        boolean lastDayOfMonth = Post.MONTHLY.equalsIgnoreCase(mode) && weekdays != null
                && weekdays.contains(Post.CD_LAST_DAY_OF_MONTH);
        Calendar calendar = Calendar.getInstance();
        for (int step = 1; dates.size() < count; step++) {
            calendar.setTimeInMillis(start);
            if (byWeekDay) {
                calendar.add(Calendar.DAY_OF_YEAR, step);
                if (!isRepeatDay(calendar, start, mode, every, weekdays)) {
                    continue;
                }
            } else if (Post.HOURLY.equalsIgnoreCase(mode)) {
                calendar.add(Calendar.HOUR_OF_DAY, step * every);
            } else if (Post.DAILY.equalsIgnoreCase(mode)) {
                calendar.add(Calendar.DAY_OF_YEAR, step * every);
            } else if (Post.WEEKLY.equalsIgnoreCase(mode)) {
                calendar.add(Calendar.WEEK_OF_YEAR, step * every);
            } else if (Post.MONTHLY.equalsIgnoreCase(mode)) {
                calendar.add(Calendar.MONTH, step * every);
                if (lastDayOfMonth) {
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            } else if (Post.YEARLY.equalsIgnoreCase(mode)) {
                calendar.add(Calendar.YEAR, step * every);
            } else {
                break;
            }
            dates.add(calendar.getTimeInMillis());
        }
        return dates;
    }

    /**
     * Week-day repeats: WEEKDAY takes Monday to Friday, WEEKEND Saturday and Sunday, WEEKLY the
     * chosen days of every n-th week counted from the week of the start.
     */
    private static boolean isRepeatDay(Calendar day, long start, String mode, int every, List weekdays) {
        int dayOfWeek = day.get(Calendar.DAY_OF_WEEK);
        if (Post.WEEKDAY.equalsIgnoreCase(mode)) {
            return dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY;
        }
        if (Post.WEEKEND.equalsIgnoreCase(mode)) {
            return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
        }
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(start);
        int startOffset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        long days = Math.round((day.getTimeInMillis() - start) / (double) android.text.format.DateUtils.DAY_IN_MILLIS);
        long week = (days + startOffset) / 7;
        return week % every == 0 && containsIgnoreCase(weekdays, Day.of(dayOfWeek).value);
    }

    private static boolean containsIgnoreCase(List values, String value) {
        for (Object item : values) {
            if (value.equalsIgnoreCase(String.valueOf(item))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The numbered lines of the schedule summary: "1. date" for each repeat date (at most
     * Post.MAX_REPEAT_COUNT_FOR_SUMMARY), numbered from firstIndex + 1, followed by
     * repeatCountText when given.
     */
    public static ArrayList buildRepeatSummary(int firstIndex, long time, int frequency, int repetitions, String mode,
                                               boolean repeatForever, String repeatCountText, List weekdays) {
        int count = repeatForever || repetitions == Post.DEFAULT_REPEAT_COUNT_FOR_NEVER_ENDING_POST
                ? Post.MAX_REPEAT_COUNT_FOR_SUMMARY : Math.min(Math.max(repetitions, 1), Post.MAX_REPEAT_COUNT_FOR_SUMMARY);
        ArrayList lines = new ArrayList();
        List<Long> dates = repeatDates(time, mode, frequency, count, weekdays, new ArrayList<>());
        for (int i = 0; i < dates.size(); i++) {
            lines.add((firstIndex + i + 1) + ". " + formatDateTime(dates.get(i)));
        }
        if (repeatCountText != null) {
            lines.add(repeatCountText);
        }
        return lines;
    }

    public static String formatDateTime(long time) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(time);
    }

    /**
     * The name kept in custom days for the week day of time
     */
    public static String getDayName(Context context, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return Day.of(calendar.get(Calendar.DAY_OF_WEEK)).value;
    }

    public static String getWeekdayName(Context context, long time) {
        return getDayName(context, time);
    }

    public static boolean isLastDayOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH) == calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameDate(Long first, Long second) {
        if (first == null || second == null) {
            return first == second;
        }
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when time, to the minute, is not before the schedule date
     */
    public static boolean isTimeValidFor(long scheduleDate, long time) {
        return truncateToMinute(time) >= truncateToMinute(scheduleDate);
    }

    public static void moveToNextWeek(Calendar calendar) {
        calendar.add(Calendar.WEEK_OF_YEAR, 1);
    }

    /**
     * Drops the seconds and milliseconds
     */
    public static long truncateToMinute(long time) {
        return time - time % 60000L;
    }

    public static long toMillis(long time) {
        return truncateToMinute(time);
    }

    public static long toTimeMillis(long time) {
        return truncateToMinute(time);
    }

    public static long toDateTime(long time) {
        return truncateToMinute(time);
    }

    public static long format(long time) {
        return truncateToMinute(time);
    }

    public static long normalizeDate(long time) {
        return truncateToMinute(time);
    }
}
