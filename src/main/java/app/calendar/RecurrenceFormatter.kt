/*
 * Turns ical4j recurrence values into strings: a frequency becomes its upper-case name, and a list
 * of week days becomes day names taken from DateFormatter.Day. The two JvmStatic functions expose
 * these mappings as static methods for Java callers.
 */
package app.calendar

import app.util2.DateFormatter
import net.fortuna.ical4j.model.Recur
import net.fortuna.ical4j.model.WeekDay
import net.fortuna.ical4j.model.WeekDayList

object RecurrenceFormatter {

    @JvmStatic
    fun formatFrequency(frequency: Recur.Frequency): String? {
        return frequencyName(frequency)
    }

    @JvmStatic
    fun toWeekDayNames(weekDayList: WeekDayList): ArrayList<String> {
        return mapWeekDays(weekDayList)
    }

    /**
     * The output keeps the input order. A day equal to none of the seven plain WeekDay constants
     * adds no entry, so the result can be shorter than the input.
     */
    private fun mapWeekDays(weekDayList: WeekDayList): ArrayList<String> {
        val weekDayNames = ArrayList<String>()
        for (day in weekDayList) {
            when (day) {
                WeekDay.SU ->
                    weekDayNames.add(DateFormatter.Day.SUNDAY.value)
                WeekDay.MO -> weekDayNames.add(DateFormatter.Day.MONDAY.value)
                WeekDay.TU ->
                    weekDayNames.add(DateFormatter.Day.TUESDAY.value)
                WeekDay.WE -> weekDayNames.add(DateFormatter.Day.WEDNESDAY.value)
                WeekDay.TH ->
                    weekDayNames.add(DateFormatter.Day.THURSDAY.value)
                WeekDay.FR -> weekDayNames.add(DateFormatter.Day.FRIDAY.value)
                WeekDay.SA ->
                    weekDayNames.add(DateFormatter.Day.SATURDAY.value)
            }
        }
        return weekDayNames
    }

    // Sub-hourly frequencies have no name and map to null
    fun frequencyName(frequency: Recur.Frequency) = when (frequency) {
        // Each named frequency maps to a string equal to its own constant name.
        Recur.Frequency.HOURLY -> "HOURLY"
        Recur.Frequency.DAILY -> "DAILY"
        Recur.Frequency.WEEKLY -> "WEEKLY"
        Recur.Frequency.MONTHLY -> "MONTHLY"
        Recur.Frequency.YEARLY -> "YEARLY"
        Recur.Frequency.SECONDLY,
        Recur.Frequency.MINUTELY -> null

    }
}
