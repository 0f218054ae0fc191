/*
 * Converts a period string of years, weeks and days into a whole number of days.
 */
package app.plan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class DurationParser {
    // Counts the days of an ISO 8601 period made of years, weeks and days
    public static int parseDays(String period) {
        Pattern p = Pattern.compile("^P((\\d*)Y)?((\\d*)W)?((\\d*)D)?");
        Matcher m = p.matcher(period);
        int days = 0;
        // The ^ anchor allows only one match, at the very start, e.g. "P1Y2W3D" gives 365 + 14 + 3
        // = 382, while "PY" throws NumberFormatException on the empty digits.
        while (m.find()) {
            if (m.group(1)!=null) {
                days += 365 * Integer.valueOf(m.group(2));
            }
            if (m.group(3)!=null) {
                days += 7 * Integer.valueOf(m.group(4));
            }
            if (m.group(5)!=null) {
                days += Integer.valueOf(m.group(6));
            }
        }
        return days;
    }


}
