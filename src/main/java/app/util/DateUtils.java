/*
 * Static helpers that format and parse dates with SimpleDateFormat, render elapsed time as text,
 * and turn nulls into empty strings. Each call builds a fresh formatter, so no SimpleDateFormat
 * instance is shared between calls or threads. Each pattern array holds a 24-hour pattern at index
 * 0 and a 12-hour AM/PM pattern at index 1.
 */
package app.util;

import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateUtils {
	
	public static final String[] timeFormats = {"HH:mm:ss", "hh:mm:ss a"};
	public static final String[] dateFormats = {"EEE, MMM dd - HH:mm", "EEE, MMM dd - hh:mm a"};
	public static final String[] dateTimeFormats = {"EEE, MMM dd, yyyy - HH:mm", "EEE, MMM dd, yyyy - hh:mm a"};
	public static final String[] dateTimeShortFormats = {"ccc, MMM dd, yy - HH:mm", "ccc, MMM dd, yy - hh:mm a"};
	public static final String[] dateTimeSecondsFormats = {"dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy hh:mm:ss a"};
	public static final String[] dateMinutesFormats = {"dd-MM-yyyy HH:mm", "dd-MM-yyyy hh:mm a"};
	public static final String[] timeMinutesFormats = {"HH:mm", "hh:mm a"};

    /**
     * These are mutable statics. secondsPerHour and secondsPerDay are computed once at class
     * initialization, so changing the base values later does not update them.
     */
    public static long secondsPerMinute = 60;
    public static long minutesPerHour = 60;
    public static long hoursPerDay = 24;
    public static long secondsPerHour = minutesPerHour * secondsPerMinute;
    public static long secondsPerDay = hoursPerDay * secondsPerHour;

	public static String formatMillis(long millis, String format) {
		// Uses the default locale and default time zone as they are at call time.
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		return dateFormat.format(new Date(millis));
	}


	public static String formatMillis(long millis, String format, Locale locale) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
		return dateFormat.format(new Date(millis));
	}

	//THIS IS INDEPENDENT OF CURRENT DEFAULT TIMEZONE
	public static String formatMillisInZone(long millis, TimeZone timeZone, String format, Locale locale) {
		DateFormat dateFormat = new SimpleDateFormat(format, locale);
		dateFormat.setTimeZone(timeZone);
		return dateFormat.format(new Date(millis));
	}
	
	public static String formatDate(Date date, String format) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		return dateFormat.format(date);
	}

	public static String formatDate(Date date, String format, Locale locale) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);
		return dateFormat.format(date);
	}
	public static String formatDateInZone(Date date, TimeZone timeZone, String format, Locale locale) {
		DateFormat dateFormat = new SimpleDateFormat(format, locale);
		dateFormat.setTimeZone(timeZone);
		return dateFormat.format(date);
	}
	/**
	 * Turns a millisecond interval into text such as "1d 2h 5min 3s", skipping zero parts and
	 * trimming the trailing space. Example: start 0 and end 93,903,000 give 93,903 s, which is 1d
	 * 2h 5min 3s. Zero or negative intervals give an empty string.
	 */
	public static String formatDuration(long start, long end) {
	    long duration = (end - start) / 1000;
        long days = duration / secondsPerDay;
        long hours = duration / secondsPerHour;
	    if(days != 0) {
            hours %= hoursPerDay;
        }
	    long minutes;
	    // When there are no days or hours, the duration is under an hour, so minutes need no
	    // modulo.
	    if(days == 0 && hours == 0) minutes = duration / secondsPerMinute;
	    else minutes = (duration / secondsPerMinute) % minutesPerHour;
	    // Seconds are taken modulo 60 only when a larger unit is present; otherwise the whole
	    // duration is seconds.
	    long seconds = (days != 0 || hours != 0 || minutes != 0) ? duration % secondsPerMinute : duration;
	    StringBuilder builder = new StringBuilder();

	    if(days > 0) {
            builder.append(String.format(Locale.ENGLISH, "%dd ", days));
        }
        if(hours > 0) {
            builder.append(String.format(Locale.ENGLISH,"%dh ", hours));
        }

        if(minutes > 0) {
            builder.append(String.format(Locale.ENGLISH,"%dmin ", minutes));
        }
        if(seconds > 0) {
            builder.append(String.format(Locale.ENGLISH,"%ds ", seconds));
        }

        return builder.toString().trim();
    }
	
	// Parses dateStr with the given pattern in the given time zone; returns null if it can't be parsed.
	public static Date parseDate(String dateStr, TimeZone timeZone, String format, Locale locale) {
		DateFormat sdf = new SimpleDateFormat(format, locale);
		sdf.setTimeZone(timeZone);
		Date date = null;
		try {
			// parse reads from the start of the string and can ignore trailing text; any
			// exception, including one from null input, is printed and null is returned.
			date = sdf.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Overloads resolve at compile time to the most specific parameter type, so a null literal
	 * goes to the String version.
	 */
	public static String nullToEmpty(@Nullable Object object) {
		if (object == null) {
			return "";
		}
		return String.valueOf(object);
	}

	public static String nullToEmpty(@Nullable CharSequence object) {
		if (object == null) {
			return "";
		}
		return object.toString();
	}

	public static String nullToEmpty(@Nullable String string) {
		return (string == null) ? "" : string;
	}

    /**
     * The label of a subscription's payment state (PENDING, RECEIVED, TRIAL), its name with
     * underscores as spaces; "" for none
     */
    public static String getPaymentStateLabel(String paymentState) {
        return nullToEmpty(paymentState).replace('_', ' ');
    }
}
