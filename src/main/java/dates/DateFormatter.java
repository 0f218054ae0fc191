package dates;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows a date in the device's locale, medium length ("Dec 31, 2025").
 */
public final class DateFormatter {
    private static final DateFormatter instance = new DateFormatter();

    private DateFormatter() {
    }

    public static DateFormatter getInstance() {
        return instance;
    }

    public String format(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }
}
