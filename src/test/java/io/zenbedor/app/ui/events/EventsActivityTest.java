package io.zenbedor.app.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.calendar.EventInfo;
import app.prefs.SubscriptionManager2;
import io.zenbedor.app.R;
import io.zenbedor.app.ui.ai.MoreTests;

@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {
    private static final long DAY = 86_400_000L;

    @BeforeClass
    public static void startServer() {
        MoreTests.start();
    }

    /**
     * A device with no plan from an earlier test (the plan cache is process-wide), with a work
     * calendar holding a meeting with Ola and a lunch, and calendar access granted to the app.
     */
    @Before
    public void device() {
        SubscriptionManager2.getInstance().clearCache();
        DeviceCalendars.install();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.NAME, "Work");
        calendar.put(CalendarContract.Calendars.ACCOUNT_NAME, "mia@example.com");
        long calendarId = Long.parseLong(resolver.insert(CalendarContract.Calendars.CONTENT_URI, calendar).getLastPathSegment());
        long meeting = addEvent(resolver, calendarId, "Team meeting", System.currentTimeMillis() + DAY);
        addEvent(resolver, calendarId, "Lunch", System.currentTimeMillis() + 2 * DAY);
        ContentValues attendee = new ContentValues();
        attendee.put(CalendarContract.Attendees.EVENT_ID, meeting);
        attendee.put(CalendarContract.Attendees.ATTENDEE_NAME, "Ola");
        attendee.put(CalendarContract.Attendees.ATTENDEE_EMAIL, "ola@example.com");
        resolver.insert(CalendarContract.Attendees.CONTENT_URI, attendee);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    private static long addEvent(ContentResolver resolver, long calendarId, String title, long start) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, start + 3_600_000L);
        return Long.parseLong(resolver.insert(CalendarContract.Events.CONTENT_URI, event).getLastPathSegment());
    }

    /** The list's row showing text, once the list shows it. */
    private static View row(EventsActivity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View[] row = new View[1];
        MoreTests.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (MoreTests.shows(list.getChildAt(i), text)) return (row[0] = list.getChildAt(i)) != null;
            }
            return false;
        });
        return row[0];
    }

    @Test
    public void anEventIsScheduledThroughItsServicesScreen() throws Exception {
        MoreTests.signIn();
        MoreTests.makePro();
        EventsActivity activity = MoreTests.openFromDrawer(R.id.nav_events, EventsActivity.class);

        row(activity, "Team meeting").performClick();
        MoreTests.clickPopupRow(activity.getString(R.string.whatsapp));

        Intent schedule = shadowOf(activity).getNextStartedActivity();
        EventInfo event = schedule.getParcelableExtra("eventInfo");
        assertEquals("Team meeting", event.getTitle());
    }

    @Test
    public void aLongPressedEventIsDeletedFromTheDevice() throws Exception {
        MoreTests.signIn();
        EventsActivity activity = MoreTests.openFromDrawer(R.id.nav_events, EventsActivity.class);

        row(activity, "Lunch").performLongClick();

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        MoreTests.await(() -> !MoreTests.shows(list, "Lunch"));
        assertTrue(MoreTests.shows(list, "Team meeting"));
        try (Cursor left = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {CalendarContract.Events.TITLE}, null, null, null)) {
            assertEquals(1, left.getCount());
        }
    }

    @Test
    public void aPastEventWithAnEmptyRepeatRuleIsLeftOutOfTheList() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long calendarId;
        try (Cursor work = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[] {CalendarContract.Calendars._ID}, null, null, null)) {
            work.moveToFirst();
            calendarId = work.getLong(0);
        }
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, "Old standup");
        event.put(CalendarContract.Events.DTSTART, System.currentTimeMillis() - DAY);
        event.put(CalendarContract.Events.DTEND, System.currentTimeMillis() - DAY + 3_600_000L);
        event.put(CalendarContract.Events.RRULE, "");
        resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        MoreTests.signIn();
        EventsActivity activity = MoreTests.openFromDrawer(R.id.nav_events, EventsActivity.class);

        row(activity, "Team meeting");
        assertFalse(MoreTests.shows(activity.findViewById(R.id.recycler_view), "Old standup"));
    }

    /** The events of the work calendar, as the calendars filter on the drawer's events screen opens them. */
    private static EventsActivity openWorkCalendar() {
        EventsActivity all = MoreTests.openFromDrawer(R.id.nav_events, EventsActivity.class);
        all.findViewById(R.id.actionButton).performClick();
        CalendarsActivity calendars = Robolectric.buildActivity(CalendarsActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
        View[] work = new View[1];
        MoreTests.await(() -> {
            ViewGroup rows = calendars.findViewById(R.id.contentLayout);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (MoreTests.shows(rows.getChildAt(i), "Work")) return (work[0] = rows.getChildAt(i)) != null;
            }
            return false;
        });
        work[0].performClick();
        return Robolectric.buildActivity(EventsActivity.class, shadowOf(calendars).getNextStartedActivity()).setup().get();
    }

    @Test
    public void scheduleAllSchedulesEachNewEventOnce() throws Exception {
        int userId = MoreTests.signIn();
        MoreTests.makePro();
        EventsActivity activity = openWorkCalendar();
        row(activity, "Lunch");

        activity.findViewById(R.id.extendedFab).performClick();
        MoreTests.clickPopupRow(activity.getString(R.string.whatsapp));
        MoreTests.clickInDialog(activity.getString(R.string.ok));
        String posts = MoreTests.call("GET", "v3/" + userId + "/posts", null);
        assertTrue(posts, posts.contains("Team meeting") && posts.contains("Lunch"));

        activity.findViewById(R.id.extendedFab).performClick();
        MoreTests.clickPopupRow(activity.getString(R.string.whatsapp));
        MoreTests.await(() -> activity.getString(R.string.no_new_events_found).equals(ShadowToast.getTextOfLatestToast()));
    }
}
