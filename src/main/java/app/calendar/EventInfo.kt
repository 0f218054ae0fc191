/*
 * Holds one calendar event and derives display text and next-start times from its start time and
 * its optional RRULE string, which ical4j parses. getRecurrence feeds getRecurrenceDate, which
 * feeds getNextOccurrenceMillis, which serves both getFormattedNextDate and getNextStartMillis.
 * Each formatted string picks its time format from the 24-hour clock setting at call time. The
 * Parcel constructor and writeToParcel handle fields in one fixed order, so they must change
 * together.
 */
package app.calendar

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.prefs.SettingStore
import app.util.DateUtils
import net.fortuna.ical4j.model.Date
import net.fortuna.ical4j.model.Recur
import net.fortuna.ical4j.model.property.RRule
import java.util.Calendar

data class EventInfo(
    val id: Long,
    val calendarId : Long,
    val calendarName: String,
    val title: String?,
    val startTime: Long,
    val endTime: Long,
    val description: String?,
    val rrule: String?,
    var attendees: List<Attendee>? = null,
    var accountName: String? = null,
) : Parcelable {

    /**
     * Returns null for a null or empty rule, so the non-null assertion is reached only when text
     * is present.
     */
    fun getRruleText(): String? {
        return if (TextUtils.isEmpty(rrule)) null else
            RecurrenceText.toText(rrule!!)
    }

    fun getRecurrence(): Recur? {
        return if (!TextUtils.isEmpty(rrule)) RRule(rrule).recur else null
    }

    /**
     * getNextDate seeds the rule at startTime and returns the first occurrence after the current
     * moment. It returns null when the rule has no later occurrence, and the whole result is null
     * when rrule is empty.
     */
    fun getRecurrenceDate(): Date? {
        val recurrence = getRecurrence()
        return recurrence?.getNextDate(Date(startTime), Date())
    }

    fun getFormattedNextDate(): String? {
        val timeMillis = getNextOccurrenceMillis() ?: return null
        val dtFormatter =
            DateUtils.dateTimeFormats[if (!SettingStore.isClock24HourEnabled()) 1 else 0]
        return DateUtils.formatMillis(timeMillis, dtFormatter)
    }

    // Date of the next recurrence combined with the time of day of the start time
    fun getNextOccurrenceMillis(): Long? {
        val date = getRecurrenceDate()

        if (date == null)
            return null

        // For example, an event starting at 09:30 whose recurrence date falls on a later day
        // yields 09:30 on that later day.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date.time

        val eCal = Calendar.getInstance()
        eCal.timeInMillis = startTime
        eCal.set(Calendar.YEAR, calendar[Calendar.YEAR])
        eCal.set(Calendar.MONTH, calendar[Calendar.MONTH])
        eCal.set(Calendar.DAY_OF_YEAR, calendar[Calendar.DAY_OF_YEAR])

        return eCal.timeInMillis
    }

    /**
     * A non-recurring event returns its startTime only while that time is not in the past, and
     * null once it is. A recurring event returns its next occurrence when one lies after now, and
     * null otherwise.
     */
    fun getNextStartMillis(): Long? {
        if (TextUtils.isEmpty(rrule) && startTime >= System.currentTimeMillis()) {
            return startTime
        }

        getRecurrence()?.let {
            val date = it.getNextDate(Date(startTime),
                Date())
            if (date != null && date.after(Date())) {
                return getNextOccurrenceMillis()
            }
        }

        return null
    }

    fun getFormattedStartTime(): String {
        val dtFormatter =
            DateUtils.dateTimeFormats[if (!SettingStore.isClock24HourEnabled()) 1 else 0]
        return DateUtils.formatMillis(startTime, dtFormatter)
    }

    /** Start and end, each formatted like getFormattedStartTime, joined by a dash. */
    fun getDateRangeText(): String {
        val dtFormatter =
            DateUtils.dateTimeFormats[if (!SettingStore.isClock24HourEnabled()) 1 else 0]
        return getFormattedStartTime() + " \u2013 " + DateUtils.formatMillis(endTime, dtFormatter)
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A null calendar name read back
     * becomes an empty string, because that property is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()
    ) {
        attendees = parcel.createTypedArrayList(Attendee.CREATOR)
        accountName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(calendarId)
        parcel.writeString(calendarName)
        parcel.writeString(title)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(description)
        parcel.writeString(rrule)
        parcel.writeTypedList(attendees)
        parcel.writeString(accountName)
    }

    override fun describeContents(): Int {
        return 0
    }

    class EventInfoCreator : Parcelable.Creator<EventInfo> {
        override fun createFromParcel(parcel: Parcel): EventInfo {
            return EventInfo(parcel)
        }

        override fun newArray(size: Int): Array<EventInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks for the creator.
         */
        @JvmField
        val CREATOR = EventInfoCreator()
    }

}
