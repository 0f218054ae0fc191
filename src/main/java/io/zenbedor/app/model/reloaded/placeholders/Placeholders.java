/*
 * Defines the message placeholder tokens and the routines that substitute them in text. In text, a
 * token appears as its name wrapped in double braces, the form built by getPlaceholder. replaceAll
 * swaps the recipient, date, time, random-number and battery tokens for live values.
 * replaceLocationPlaceholders handles the two location tokens separately, using the stored
 * latitude and longitude. Other helpers detect whether text needs a recipient or a location, map a
 * token to its description resource, and build a preview. Weekday and month words follow the
 * device default locale, and time patterns follow the stored 24-hour clock setting.
 */
package io.zenbedor.app.model.reloaded.placeholders;

import app.util.DateUtils;

import android.content.Context;
import android.os.BatteryManager;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.prefs.DataStore;
import app.prefs.SettingStore;

import io.zenbedor.app.R;

public interface Placeholders {

    /**
     * A source-only marker for String parameters that should receive one of the bare token
     * constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Variable {

    }

    String recipientName = "@recipient_name";
    String recipientFirstName = "@recipient_firstname";
    String recipientLastName = "@recipient_lastname";
    String currentDayOfWeek = "@current_dayofweek";
    String tomorrowDayOfWeek = "@tomorrow_dayofweek";
    String currentTime = "@current_time";
    String currentDate = "@current_date";
    String tomorrowDate = "@tomorrow_date";
    String afterTomorrowDate = "@after_tomorrow_date";
    String currentDateTime = "@current_date_time";
    String currentDayOfMonth = "@current_dayofmonth";
    String currentMonth = "@current_month";
    String nextMonth = "@next_month";
    String previousMonth = "@previous_month";
    String currentYear = "@current_year";
    String nextYear = "@next_year";
    String previousYear = "@previous_year";
    String randomNumber = "@random_number";
    String batteryLevel = "@battery_level";
    String currentLatLong = "@location_lat_lon";
    String currentMapLocation = "@location_on_map";

    /**
     * Lists every token constant declared above, all 21 of them, starting with the two location
     * tokens. It is a mutable ArrayList shared by everything that reads it through this interface.
     */
    List<String> list = new ArrayList<String>() {{
        add(Placeholders.currentLatLong);
        add(Placeholders.currentMapLocation);
        add(Placeholders.recipientName);
        add(Placeholders.recipientFirstName);
        add(Placeholders.recipientLastName);
        add(Placeholders.currentDayOfWeek);
        add(Placeholders.tomorrowDayOfWeek);
        add(Placeholders.currentTime);
        add(Placeholders.currentDate);
        add(Placeholders.tomorrowDate);
        add(Placeholders.afterTomorrowDate);
        add(Placeholders.currentDateTime);
        add(Placeholders.currentDayOfMonth);
        add(Placeholders.currentMonth);
        add(Placeholders.nextMonth);
        add(Placeholders.previousMonth);
        add(Placeholders.currentYear);
        add(Placeholders.nextYear);
        add(Placeholders.previousYear);
        add(Placeholders.randomNumber);
        add(Placeholders.batteryLevel);
    }};

    static boolean containsLocationSpecificPlaceholder(String content) {
        return content != null && (
                content.contains(getPlaceholder(Placeholders.currentMapLocation)) ||
                        content.contains(getPlaceholder(Placeholders.currentLatLong))
        );
    }

    /**
     * Performs the same wrapped-form check for the three recipient tokens. There is no null check
     * here, so content must not be null.
     */
    static boolean containsRecipientSpecificPlaceholder(String content) {
        return (content.contains(getPlaceholder(Placeholders.recipientName))
                || content.contains(getPlaceholder(Placeholders.recipientFirstName))
                || content.contains(getPlaceholder(Placeholders.recipientLastName)));
    }

    // Returns the string resource id describing the placeholder
    static int getDescription(String name) {
        // Expects a bare token name. Any other string, including the wrapped "{{...}}" form, falls
        // through to 0, which marks that no resource was found.
        switch (name) {
            case Placeholders.currentLatLong:
                return R.string.placeholder_current_lat_long;
            case Placeholders.currentMapLocation:
                return R.string.placeholder_current_map_location;
            case Placeholders.recipientName:
                return R.string.placeholder_recipient_name;
            case Placeholders.recipientFirstName:
                return R.string.placeholder_recipient_first_name;
            case Placeholders.recipientLastName:
                return R.string.placeholder_recipient_last_name;
            case Placeholders.currentDayOfWeek:
                return R.string.placeholder_current_day_of_week;
            case Placeholders.tomorrowDayOfWeek:
                return R.string.placeholder_tomorrow_day_of_week;
            case Placeholders.currentTime:
                return R.string.placeholder_current_time;
            case Placeholders.currentDate:
                return R.string.placeholder_current_date;
            case Placeholders.tomorrowDate:
                return R.string.placeholder_tomorrow_date;
            case Placeholders.currentDateTime:
                return R.string.placeholder_current_date_time;
            case Placeholders.currentDayOfMonth:
                return R.string.placeholder_current_day_of_month;
            case Placeholders.currentMonth:
                return R.string.placeholder_current_month;
            case Placeholders.nextMonth:
                return R.string.placeholder_next_month;
            case Placeholders.previousMonth:
                return R.string.placeholder_previous_month;
            case Placeholders.currentYear:
                return R.string.placeholder_current_year;
            case Placeholders.nextYear:
                return R.string.placeholder_next_year;
            case Placeholders.previousYear:
                return R.string.placeholder_previous_year;
            case Placeholders.randomNumber:
                return R.string.placeholder_random_number;
            case Placeholders.batteryLevel:
                return R.string.placeholder_battery_level;
            case Placeholders.afterTomorrowDate:
                return R.string.placeholder_after_tomorrow_date;
        }
        return 0;
    }

    static String getExample(Context context, String placeholder) {
        // The two location tokens are previewed straight from the stored coordinates. A coordinate
        // that is exactly 0 is shown as the word lat or long instead. Every other token goes
        // through replaceAll with a sample name.
        if (Placeholders.currentLatLong.equals(placeholder)) {
            float lat = DataStore.getLatitude();
            float lon = DataStore.getLongitude();
            return String.format(Locale.US, "%s,%s",
                    lat == 0f ? "lat" : String.valueOf(lat),
                    lon == 0f ? "long" : String.valueOf(lon)
            );
        }

        if (Placeholders.currentMapLocation.equals(placeholder)) {
            float lat = DataStore.getLatitude();
            float lon = DataStore.getLongitude();
            // Puts the coordinates into the link twice, first in the place path and then in the
            // @lat,lon,15z view, after a fixed leading symbol.
            return String.format(Locale.US, "\uD83D\uDCCD https://www.google.com/maps/place/%s+%s/@%s,%s,15z",
                    lat == 0f ? "lat" : String.valueOf(lat),
                    lon == 0f ? "long" : String.valueOf(lon),
                    lat == 0f ? "lat" : String.valueOf(lat),
                    lon == 0f ? "long" : String.valueOf(lon)
            );
        }

        // Wraps the bare name so that replaceAll can find it. A two-word sample name makes the
        // first-name and last-name previews show different parts.
        return replaceAll(context, getPlaceholder(placeholder), "John Doe");
    }

    static int getInfo(String name) {
        return 0;
    }

    static String getPlaceholder(@Variable String name) {
        return String.format("{{%s}}", name);
    }

    static String replaceAll(Context context, String text, String name) {
        // Weekday and month names below come out in this default locale, while the numeric parts
        // of the patterns stay numeric.
        Locale locale = Locale.getDefault();

        String firstName = name;
        String lastName = "";
        if (name != null) {
            // For example, "A B  C" splits into "A", "B", "", "C". The first name is "A", and the
            // last name joins the remaining non-empty parts into "B C". Splitting a non-null name
            // always gives at least one element, so firstName is always reassigned here.
            String[] nameSplit = name.split(" ");
            if (nameSplit.length >= 1) {
                firstName = nameSplit[0];
            }
            if (nameSplit.length >= 2) {
                StringBuilder otherNames = new StringBuilder();
                for (int i = 1; i < nameSplit.length; i++) {
                    if (!TextUtils.isEmpty(nameSplit[i].trim())) {
                        otherNames.append(otherNames.length() == 0 ? "" : " ").append(nameSplit[i].trim());
                    }
                }
                lastName = otherNames.toString();
            }
        }

        // The full-name token is handled first. If name is null, the token is left in the text
        // unchanged.
        String placeholder = getPlaceholder(Placeholders.recipientName);
        if (text.contains(placeholder)) {
            if (name != null) {
                text = text.replace(placeholder, name);
            }
        }

        placeholder = getPlaceholder(Placeholders.recipientLastName);
        if (text.contains(placeholder)) {
            // A one-word name leaves lastName empty. If the first-name token is also present, or
            // name is null, the last-name token is erased; otherwise it takes the whole name, so
            // the recipient still appears. With name "Sam" and only the last-name token, the
            // result is "Sam".
            if (TextUtils.isEmpty(lastName)) {
                if (text.contains(getPlaceholder(Placeholders.recipientFirstName))
                        || name == null) {
                    text = text.replace(placeholder, lastName);
                } else {
                    text = text.replace(placeholder, name);
                }
            } else {
                text = text.replace(placeholder, lastName);
            }
        }

        // Must run after the last-name step, because that step's choice checks whether this token
        // is still present in the text.
        placeholder = getPlaceholder(Placeholders.recipientFirstName);
        if (text.contains(placeholder)) {
            if (firstName != null) {
                text = text.replace(placeholder, firstName);
            }
        }

        placeholder = getPlaceholder(Placeholders.currentDayOfWeek);
        if (text.contains(placeholder)) {
            text = text.replace(placeholder,
                    new SimpleDateFormat("EEEE", locale).format(new Date()));
        }

        placeholder = getPlaceholder(Placeholders.tomorrowDayOfWeek);
        if (text.contains(placeholder)) {
            DateFormat formatter = new SimpleDateFormat("EEEE", locale);
            // Calendar.add rolls over month and year boundaries, so on the last day of a month
            // this gives the weekday of the next month's first day.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            text = text.replace(placeholder, formatter.format(calendar.getTime()));
        }

        placeholder = getPlaceholder(Placeholders.currentTime);
        if (text.contains(placeholder)) {
            // Uses index 0 of the shared format array when the 24-hour clock is enabled and index
            // 1 otherwise.
            text = text.replace(placeholder, new SimpleDateFormat(
                            DateUtils.timeMinutesFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], locale)
                    .format(new Date()));
        }

        placeholder = getPlaceholder(Placeholders.currentDate);
        if (text.contains(placeholder)) {
            // Produces a two-digit day, an abbreviated month name in the default locale and a
            // four-digit year, joined by hyphens.
            text = text.replace(placeholder, new SimpleDateFormat("dd-MMM-yyyy", locale)
                    .format(new Date()));
        }

        placeholder = getPlaceholder(Placeholders.tomorrowDate);
        if (text.contains(placeholder)) {
            DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", locale);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            text = text.replace(placeholder, formatter.format(calendar.getTime()));
        }

        placeholder = getPlaceholder(Placeholders.afterTomorrowDate);
        if (text.contains(placeholder)) {
            DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", locale);
            Calendar calendar = Calendar.getInstance();
            // Two days ahead, with the same month and year rollover as the tomorrow case.
            calendar.add(Calendar.DATE, 2);
            text = text.replace(placeholder, formatter.format(calendar.getTime()));
        }

        placeholder = getPlaceholder(Placeholders.currentDateTime);
        if (text.contains(placeholder)) {
            // Picks the date-and-time pattern by the same 24-hour rule as the time token above.
            text = text.replace(placeholder, new SimpleDateFormat(
                            DateUtils.dateMinutesFormats[SettingStore.isClock24HourEnabled() ? 0 : 1], locale)
                    .format(new Date()));
        }

        placeholder = getPlaceholder(Placeholders.currentDayOfMonth);
        if (text.contains(placeholder)) {
            text = text.replace(placeholder,
                    new SimpleDateFormat("dd", locale).format(new Date()));
        }

        placeholder = getPlaceholder(Placeholders.currentMonth);
        if (text.contains(placeholder)) {
            text = text.replace(placeholder,
                    new SimpleDateFormat("MMMM", locale).format(new Date()));
        }

        placeholder = getPlaceholder(Placeholders.nextMonth);
        if (text.contains(placeholder)) {
            DateFormat formatter = new SimpleDateFormat("MMMM", locale);
            Calendar calendar = Calendar.getInstance();
            // Adding a month clamps the day where needed, and only the month name is printed. For
            // example, from the 31st of January the calendar moves to the last day of February and
            // prints February.
            calendar.add(Calendar.MONTH, 1);
            text = text.replace(placeholder, formatter.format(calendar.getTime()));
        }

        placeholder = getPlaceholder(Placeholders.previousMonth);
        if (text.contains(placeholder)) {
            DateFormat formatter = new SimpleDateFormat("MMMM", locale);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MONTH, -1);
            text = text.replace(placeholder, formatter.format(calendar.getTime()));
        }

        placeholder = getPlaceholder(Placeholders.currentYear);
        if (text.contains(placeholder)) {
            text = text.replace(placeholder,
                    new SimpleDateFormat("yyyy", locale).format(new Date()));
        }

        placeholder = getPlaceholder(Placeholders.nextYear);
        if (text.contains(placeholder)) {
            DateFormat formatter = new SimpleDateFormat("yyyy", locale);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, 1);
            text = text.replace(placeholder, formatter.format(calendar.getTime()));
        }

        placeholder = getPlaceholder(Placeholders.previousYear);
        if (text.contains(placeholder)) {
            DateFormat formatter = new SimpleDateFormat("yyyy", locale);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -1);
            text = text.replace(placeholder, formatter.format(calendar.getTime()));
        }

        placeholder = getPlaceholder(Placeholders.randomNumber);
        if (text.contains(placeholder)) {
            // nextInt covers the whole int range, so the number may be negative. Every occurrence
            // of the token receives the same number, because replace substitutes them all at once.
            text = text.replace(placeholder, String.valueOf(new Random().nextInt()));
        }

        placeholder = getPlaceholder(Placeholders.batteryLevel);
        if (text.contains(placeholder)) {
            // Reads the battery capacity as a percentage; a value of 57 is printed as "57%". This
            // step needs a non-null context.
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            int batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            text = text.replace(placeholder, String.format(locale, "%d%%", batteryLevel));
        }

        return text;
    }

    static String replaceLocationPlaceholders(Context context, String text) {
        // The lat,lon token is formatted in the default locale, so the decimal separator may be a
        // comma, for example 52,520000,13,405000. The map link below forces Locale.US instead.
        Locale locale = Locale.getDefault();

        float lat = DataStore.getLatitude();
        float lon = DataStore.getLongitude();
        // If either coordinate is exactly 0, nothing is replaced and both location tokens stay in
        // the text as written.
        if (lat == 0f || lon == 0f) {
            return text;
        }

        String placeholder = getPlaceholder(Placeholders.currentLatLong);
        if (text.contains(placeholder)) {
            // %f always prints six decimals, so 52.52 becomes 52.520000.
            text = text.replace(placeholder, String.format(locale, "%f,%f", lat, lon));
        }

        placeholder = getPlaceholder(Placeholders.currentMapLocation);
        if (text.contains(placeholder)) {
            text = text.replace(placeholder,
                    String.format(Locale.US, "\uD83D\uDCCD https://www.google.com/maps/place/%f+%f/@%f,%f,15z", lat, lon, lat, lon));
        }

        return text;
    }

}
