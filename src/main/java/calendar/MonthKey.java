package calendar;

import java.util.Objects;

/**
 * A month of a year (month zero-based, as java.util.Calendar counts it); the key of the posts
 * calendar's month cache.
 */
public class MonthKey {
    private final int month;
    private final int year;

    public MonthKey(int month, int year) {
        this.month = month;
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MonthKey)) return false;
        MonthKey other = (MonthKey) o;
        return month == other.month && year == other.year;
    }

    @Override
    public int hashCode() {
        return Objects.hash(month, year);
    }

    /**
     * "2024-03" for March 2024
     */
    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%d-%02d", year, month + 1);
    }
}
