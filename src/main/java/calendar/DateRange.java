package calendar;

import java.util.Calendar;

/**
 * The first and the last millisecond of a month, in the device's time zone.
 */
public class DateRange {
    private final long start;
    private final long end;

    public DateRange(MonthKey monthKey) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(monthKey.getYear(), monthKey.getMonth(), 1);
        start = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        end = calendar.getTimeInMillis() - 1;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
