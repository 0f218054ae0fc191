/*
 * Reads calendars, events and attendees from the platform calendar content provider, and deletes
 * events by id. getEvents builds on the other readers: it calls getCalendars to look up the
 * calendar's name, reads the event rows for one calendar, then calls getAttendees once for each
 * event. Each cursor is closed through use, and a null cursor yields an empty list rather than an
 * error. Every call builds a fresh list and caches nothing.
 */
package app.calendar

import android.content.ContentUris
import android.content.Context
import android.provider.CalendarContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CalendarProvider {

    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Returns one CalendarInfo for each row of the calendars table. There is no selection, so
     * every calendar the resolver exposes is included. A null name or account name becomes an
     * empty string, so CalendarInfo never receives null for either.
     */
    suspend fun getCalendars(context: Context): List<CalendarInfo> {
        return withContext(Dispatchers.IO) {
            val calendarInfoList = ArrayList<CalendarInfo>()
            val projection = arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.NAME,
                CalendarContract.Calendars.ACCOUNT_NAME, CalendarContract.Calendars.ACCOUNT_TYPE)
            val calendarsUri = CalendarContract.Calendars.CONTENT_URI
            val calendarsCursor = context.contentResolver.query(
                calendarsUri, projection,
                null, null, null
            )

            calendarsCursor?.use {
                // moveToFirst guards the do-while, which would otherwise read a row from an empty
                // cursor.
                if (it.moveToFirst()) {
                    val calendarIdIdx = it.getColumnIndex(CalendarContract.Calendars._ID)
                    val calendarNameIdx = it.getColumnIndex(CalendarContract.Calendars.NAME)
                    val accountIdx = it.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME)

                    do {
                        val calendarId = it.getLong(calendarIdIdx)
                        val calendarName = if (it.isNull(calendarNameIdx)) "" else
                            it.getString(calendarNameIdx)
                        val accountName = if (it.isNull(accountIdx)) "" else
                            it.getString(accountIdx)
                        val info = CalendarInfo(calendarId, calendarName, accountName)
                        calendarInfoList.add(info)
                    } while (it.moveToNext())
                }
            }

            calendarInfoList
        }
    }

    /**
     * Lists the events whose CALENDAR_ID equals calendarId, each tagged with that calendar's name
     * and filled with its attendees. If no calendar from getCalendars has that id, the name is an
     * empty string but the events are still queried. Title, description and rrule are passed on as
     * the cursor returns them and may be null.
     */
    suspend fun getEvents(context: Context, calendarId: Long): List<EventInfo> {
        return withContext(Dispatchers.IO) {
            val calendarInfoList = getCalendars(context)
            val calendarInfo = calendarInfoList.firstOrNull { it.id == calendarId }
            val events = ArrayList<EventInfo>()
            val projection = arrayOf(
                CalendarContract.Events._ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.RRULE
            )
            val eventsUri = CalendarContract.Events.CONTENT_URI
            val eventsCursor = context.contentResolver.query(eventsUri, projection,
                CalendarContract.Events.CALENDAR_ID + " = ?", arrayOf(calendarId.toString()), null)

            eventsCursor?.use {
                val eventIdIdx = it.getColumnIndex(CalendarContract.Events._ID)
                val titleIdx = it.getColumnIndex(CalendarContract.Events.TITLE)
                val dateIdx = it.getColumnIndex(CalendarContract.Events.DTSTART)
                val dateEndIdx = it.getColumnIndex(CalendarContract.Events.DTEND)
                val descriptionIdx = it.getColumnIndex(CalendarContract.Events.DESCRIPTION)
                val rruleIdx = it.getColumnIndex(CalendarContract.Events.RRULE)
                // A new cursor sits before its first row, so moveToNext alone visits every row,
                // and an empty result skips the loop.
                while (it.moveToNext()) {
                    val eventId = it.getLong(eventIdIdx)
                    val title = it.getString(titleIdx)
                    val date = it.getLong(dateIdx)
                    val dateEnd = it.getLong(dateEndIdx)
                    val description = it.getString(descriptionIdx)
                    val rrule = it.getString(rruleIdx)

                    val event = EventInfo(eventId, calendarId, calendarInfo?.name ?: "",
                        title, date, dateEnd, description, rrule)
                    events.add(event)
                }
            }

            // Attendees are fetched only after the events cursor has closed, with one query per
            // event, so n events cost n further queries.
            for (event in events) {
                event.attendees =
                    CalendarProvider.getAttendees(context, event.id)
            }

            return@withContext events
        }
    }

    /**
     * Deletes the single event whose id is appended to the events URI. Returns the number of rows
     * the resolver reports as removed, which is 0 when no event has that id.
     */
    suspend fun deleteEvent(context: Context, eventId: Long): Int {
        return withContext(Dispatchers.IO) {
            val uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
            return@withContext context.contentResolver.delete(uri, null, null)
        }
    }

    /**
     * This reader does not switch dispatcher itself: it runs on its caller's dispatcher, which is
     * IO when it is reached from getEvents. Type and status are the raw integer codes stored by
     * the provider.
     */
    suspend fun getAttendees(context: Context, eventId: Long): List<Attendee> {
        val attendees = ArrayList<Attendee>()
        val attendeesUri = CalendarContract.Attendees.CONTENT_URI
        val attendeesProjection = arrayOf(CalendarContract.Attendees.ATTENDEE_NAME,
            CalendarContract.Attendees.ATTENDEE_EMAIL, CalendarContract.Attendees.ATTENDEE_TYPE,
            CalendarContract.Attendees.ATTENDEE_STATUS)
        val attendeesCursor = context.contentResolver.query(
            attendeesUri, attendeesProjection,
            CalendarContract.Attendees.EVENT_ID + " = ?", arrayOf(eventId.toString()), null)

        attendeesCursor?.use {
            val nameIdx = it.getColumnIndex(CalendarContract.Attendees.ATTENDEE_NAME)
            val emailIdx = it.getColumnIndex(CalendarContract.Attendees.ATTENDEE_EMAIL)
            val typeIdx = it.getColumnIndex(CalendarContract.Attendees.ATTENDEE_TYPE)
            val statusIdx = it.getColumnIndex(CalendarContract.Attendees.ATTENDEE_STATUS)
            while (attendeesCursor.moveToNext()) {
                val name = attendeesCursor.getString(nameIdx)
                val email = attendeesCursor.getString(emailIdx)
                val type = attendeesCursor.getInt(typeIdx)
                val status = attendeesCursor.getInt(statusIdx)
                attendees.add(Attendee(name, email, type, status))
            }
        }

        return attendees
    }
}
