package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RecurrenceTextTest {
    private Locale saved;

    @Before
    public void english() {
        saved = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restore() {
        Locale.setDefault(saved);
    }

    @Test
    public void calendarRulesReadAsTheyRepeat() {
        assertEquals("Weekly on Wed, Thu, Fri; for 10 times", RecurrenceText.toText("FREQ=WEEKLY;COUNT=10;BYDAY=WE,TH,FR"));
        assertEquals("Monthly (on every last Sunday)", RecurrenceText.toText("RRULE:FREQ=MONTHLY;BYDAY=-1SU"));
        assertEquals("Every 2 days; until Dec 31, 2025", RecurrenceText.toText("FREQ=DAILY;INTERVAL=2;UNTIL=20251231"));
        assertEquals("Daily", RecurrenceText.toText("FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,FR,SA,SU"));
    }

    @Test
    public void anUnreadableEndDateGivesNoText() {
        assertNull(RecurrenceText.toText("FREQ=YEARLY;UNTIL=someday"));
    }
}
