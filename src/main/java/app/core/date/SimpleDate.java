/*
 * Holds a day, month and year as plain ints and converts them to and from java.util.Calendar. The
 * month keeps Calendar's zero-based numbering in both directions, so the two conversions
 * round-trip.
 */
package app.core.date;

import java.util.Calendar;

public class SimpleDate {

    public final int day;
    public final int month;
    public final int year;

    public SimpleDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    /**
     * A null Calendar gives -1 in every field, so equals and hashCode still work on the result.
     */
    public SimpleDate(Calendar source) {
        this(source == null ? -1 : source.get(Calendar.DAY_OF_MONTH), source == null ? -1 : source.get(Calendar.MONTH), source == null ? -1 : source.get(Calendar.YEAR));
    }

    public static Calendar toCalendar(SimpleDate simpleDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(simpleDate.year, simpleDate.month, simpleDate.day, 12, 0, 0);
        return calendar;
    }

    @Override
    public SimpleDate clone() {
        try {
            return (SimpleDate) super.clone();
        } catch (CloneNotSupportedException e) {
            return new SimpleDate(day, month, year);
        }
    }

    /**
     * Compares the packed numbers from hashCode, for example day 5, month 2, year 2024 gives
     * 20240205. The order holds while day and month stay below 100.
     */
    public boolean isBefore(SimpleDate other) {
        return hashCode() < other.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SimpleDate) {
            SimpleDate other = (SimpleDate) obj;
            return day == other.day && month == other.month && year == other.year;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return day + (month * 100) + (year * 10000);
    }
}
