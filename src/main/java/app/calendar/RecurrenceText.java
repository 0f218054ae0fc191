/*
 * Turns an iCalendar-style RRULE into a readable phrase such as "Weekly on Monday; for 10 times".
 * It splits the rule into key/value pairs, picks out FREQ, INTERVAL, BYDAY, UNTIL and COUNT, and
 * then appends clauses in a fixed order. Wording comes from the static Words fields, which
 * setLocale rewrites from the default locale before each description, so every call shares and
 * changes that global state. Any exception during parsing or formatting makes the result null.
 */
package app.calendar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dates.DateFormatter;
import dates.DateParser;

/**
 * Describe a rrule in plain text, in English or Spanish.
 */
public abstract class RecurrenceText {

	/**
	 * INPUT EXAMPLES
	 * FREQ=YEARLY
	 * FREQ=MONTHLY;BYDAY=MO,TU,WE,TH,FR
	 * BYMONTH=12;BYMONTHDAY=3
	 * FREQ=WEEKLY;COUNT=10;BYDAY=WE,TH,FR
	 */
	public static String toText(String sRRULE) {
		// FullText true capitalizes the opening word of the phrase.
		return describe(sRRULE, true);
	}

	/**
	 * INPUT EXAMPLES
	 * FREQ=YEARLY
	 * FREQ=MONTHLY;BYDAY=MO,TU,WE,TH,FR
	 * BYMONTH=12;BYMONTHDAY=3
	 * FREQ=WEEKLY;COUNT=10;BYDAY=WE,TH,FR
	 */
	public static String describe(String sRRULE, boolean FullText) {
		String sText = "";
		Map<String, String> mRRULE = new HashMap<String, String>();
		// Only "es" and "en" change the words. Other languages keep whatever words were last set,
		// which is English until Spanish has been selected.
		String sLan = Locale.getDefault().getLanguage();
		Words.setLocale(sLan);
		try {
			String s = sRRULE.replace("RRULE:","");
			// The tokens alternate between key and value. For example, "FREQ=WEEKLY;COUNT=10"
			// gives FREQ→WEEKLY and COUNT→10, and a trailing key with no value is dropped.
			String[] arr = s.split("[=;]");
			String k = "";
			for (String st : arr) {
				if (k.isEmpty()) {
					k = st;
				} else {
					if (!"".isEmpty()) {
						st = "";
					}
					mRRULE.put(k, st);
					k = "";
				}
			}


			String FREQ = "";
			String BYDAY = "";
			String UNTIL = "";
			String INTERVAL = "";
			String COUNT = "";
			// Each key fills its own variable, so HashMap's iteration order does not affect the
			// result.
			for (Entry<String, String> e : mRRULE.entrySet()) {
				if (e.getKey().equals("FREQ")) {
					FREQ = e.getValue();
				} else if (e.getKey().equals("UNTIL")) {
					// UNTIL is re-rendered through DateParser and DateFormatter. If either of them
					// throws, the whole description becomes null.
					UNTIL = DateFormatter.getInstance().format(DateParser.getInstance().parse(e.getValue()));
				} else if (e.getKey().equals("INTERVAL")) {
					INTERVAL = e.getValue();
				} else if (e.getKey().equals("COUNT")) {
					COUNT = e.getValue();
				} else if (e.getKey().equals("BYDAY")) {
					String xBYDAY = e.getValue();
					int xOrdinal = 0;
					// Finds the first run of digits, with one optional character before it, as the
					// ordinal. For example, "-1SU" yields -1 and leaves "SU", and "2MO" yields 2.
					Matcher matcher = Pattern.compile(".?\\d+").matcher(xBYDAY);
					if (matcher.find()) {
						String OrdinalPlusDay = matcher.group();
						xOrdinal = Integer.parseInt(OrdinalPlusDay);
						xBYDAY = xBYDAY.replace(OrdinalPlusDay, "");
					}

					// A comma means several days are listed, so short names such as "Mon, Wed" are
					// used. A single day gets its full name.
					boolean byday_list = !(xBYDAY.length() == xBYDAY.replace(",", "").length());
					xBYDAY = xBYDAY.replace(",", ", ")
							.replace("MO", byday_list? shortWeekdayName(0) : weekdayName(0))
							.replace("TU", byday_list? shortWeekdayName(1) : weekdayName(1))
							.replace("WE", byday_list? shortWeekdayName(2) : weekdayName(2))
							.replace("TH", byday_list? shortWeekdayName(3) : weekdayName(3))
							.replace("FR", byday_list? shortWeekdayName(4) : weekdayName(4))
							.replace("SA", byday_list? shortWeekdayName(5) : weekdayName(5))
							.replace("SU", byday_list? shortWeekdayName(6) : weekdayName(6));

					if (xOrdinal != 0) {
						String ord = "";
						// An ordinal outside -1 to 4 leaves ord empty.
						switch (xOrdinal) {
							case -1:
								ord = Words.last;
								break;
							case 1:
								ord = Words.first;
								break;
							case 2:
								ord = Words.second;
								break;
							case 3:
								ord = Words.third;
								break;
							case 4:
								ord = Words.fourth;
						}
						// For example, "-1SU" becomes "(on every last Sunday)".
						BYDAY = "("+ Words.on + " " + Words.every + " " + ord + " " + xBYDAY + ")";
					}  else {
						BYDAY = Words.on + " " + xBYDAY;
					}
				}
			}

			// Six commas mean that all seven days are listed. With no interval or an interval of
			// 1, the rule reads simply as daily, and the day list is dropped.
			if ((INTERVAL.isEmpty() || (INTERVAL.equals("1"))) && (BYDAY.length()-BYDAY.replace(",", "").length() == 6)) {
				BYDAY = "";
				FREQ = "DAILY";
			}

			// A missing or unknown FREQ adds nothing. For example, "BYMONTH=12;BYMONTHDAY=3"
			// produces an empty string.
			switch (FREQ) {
				case "DAILY" :
					// An interval other than 1 gives, for example, "Every 2 days" in place of
					// "Daily".
					if (!INTERVAL.isEmpty() && !INTERVAL.equals("1")) {
						sText += (FullText?capitalize(Words.every):Words.every) + " " + INTERVAL + " " + Words.days;
					} else {
						sText += (FullText?capitalize(Words.daily):Words.daily);
					}
					break;

				case "WEEKLY" :
					if (!INTERVAL.isEmpty() && !INTERVAL.equals("1")) {
						sText += (FullText?capitalize(Words.every):Words.every) + " " + INTERVAL + " " + Words.weeks;
					} else {
						sText += (FullText?capitalize(Words.weekly):Words.weekly);
					}
					break;

				case "MONTHLY" :
					if (!INTERVAL.isEmpty() && !INTERVAL.equals("1")) {
						sText += (FullText?capitalize(Words.every):Words.every) + " " + INTERVAL + " " + Words.months;
					} else {
						sText += (FullText?capitalize(Words.monthly):Words.monthly);
					}
					break;

				case "YEARLY" :
					if (!INTERVAL.isEmpty() && !INTERVAL.equals("1")) {
						sText += (FullText?capitalize(Words.every):Words.every) + " " + INTERVAL + " " + Words.years;
					} else {
						sText += (FullText?capitalize(Words.yearly):Words.yearly);
					}
					break;
			}

			if (!BYDAY.isEmpty()) {
				sText += " " + BYDAY;
			}
			if (!UNTIL.isEmpty()) {
				sText += "; "+ Words.until + " " + UNTIL;
			}
			if (!COUNT.isEmpty()) {
				// A count of "1" takes the singular words, as in "for one time". Other counts
				// read, for example, "for 10 times".
				if (COUNT.equals("1")) {
					sText += "; "+ Words.forWord + " " + Words.one + " " + Words.time;
				} else {
					sText += "; "+ Words.forWord + " " + COUNT + " " + Words.times;
				}
			}

		} catch(Exception ex) {
			// Null input, a non-numeric ordinal or a failed date parse all end here.
			ex.printStackTrace();
			return null;
		}
		return sText;
	}

	/**
	 * s must be non-empty, or substring throws.
	 */
	private static String capitalize(String s) {
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * Offsets i days from a fixed anchor date, so index 0 has to fall on the Monday that matches
	 * the MO…SU order used above. "%ta" gives the abbreviated day name in the default locale.
	 */
	private static String shortWeekdayName(int i) {
		Calendar d = Calendar.getInstance();
		d.set(2011, 7, 01, 00, 00, 00);
		d.add(Calendar.DATE, i);
		return String.format("%ta", d);
	}

	/**
	 * Same anchor as shortWeekdayName, but "%tA" gives the full day name.
	 */
	private static String weekdayName(int i) {
		Calendar d = Calendar.getInstance();
		d.set(2011, 7, 01, 00, 00, 00);
		d.add(Calendar.DATE, i);
		return String.format("%tA", d);
	}

	/**
	 * The fields are mutable statics shared by all callers, with English as the initial value.
	 */
	private static abstract class Words {

		static String daily = "daily";
		static String weekly = "weekly";
		static String monthly  = "monthly";
		static String yearly  = "yearly";
		static String days = "days";
		static String weeks = "weeks";
		static String months  = "months";
		static String years = "years";
		static String every = "every";
		static String on = "on";
		static String until = "until";
		static String forWord = "for";
		static String times = "times";
		static String time = "time";
		static String one = "one";
		static String first = "first";
		static String second = "second";
		static String third  = "third";
		static String fourth = "fourth";
		static String last = "last";


		static void setLocale(String lang) {
			if (lang.equals("es")) {
				daily = "diariamente";
				weekly = "semanal";
				monthly  = "mensual";
				yearly  = "anual";
				days = "d\u00edas";
				weeks = "semanas";
				months  = "meses";
				years = "a\u00f1os";
				every = "cada";
				on = "en";
				until = "hasta";
				forWord = "para";
				times = "veces";
				time = "vez";
				one = "una";
				first = "primero";
				second = "segundo";
				third  = "tercero";
				fourth = "cuarto";
				last = "\u00faltimo";
			} else if (lang.equals("en")) {
				daily = "daily";
				weekly = "weekly";
				monthly  = "monthly";
				yearly  = "yearly";
				days = "days";
				weeks = "weeks";
				months  = "months";
				years = "years";
				every = "every";
				on = "on";
				until = "until";
				forWord = "for";
				times = "times";
				time = "time";
				one = "one";
				first = "first";
				second = "second";
				third  = "third";
				fourth = "fourth";
				last = "last";
			}
		}

	}

}
