package dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the dates of an iCalendar rule: yyyyMMdd, or yyyyMMdd'T'HHmmss with a trailing Z for UTC.
 */
public final class DateParser {
    private static final DateParser instance = new DateParser();

    private DateParser() {
    }

    public static DateParser getInstance() {
        return instance;
    }

    public Date parse(String value) throws ParseException {
        SimpleDateFormat format;
        if (value.length() == 8) {
            format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        } else {
            format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
            if (value.endsWith("Z")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                value = value.substring(0, value.length() - 1);
            }
        }
        format.setLenient(false);
        return format.parse(value);
    }
}
