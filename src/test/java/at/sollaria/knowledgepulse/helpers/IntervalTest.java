/*
 * Unit tests for Interval's unit conversions and for its addToDate across a daylight-saving
 * change.
 */
package at.sollaria.knowledgepulse.helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * The learning reminder keeps its interval in whole hours and moves a reminder past the day's
 * window to the next day at the same time (CoordinatorWorker).
 */
public class IntervalTest {

    @Test
    public void convertsBetweenUnits() {
        // 90 minutes / 60 = 1.5 hours; 2 hours = 2 × 3,600,000 = 7,200,000 ms; 2 days × 24 = 48
        // hours.
        assertEquals(1.5, new Interval(90, Interval.IntervalUnit.MINUTES).getValueIn(Interval.IntervalUnit.HOURS), 1e-9);
        assertEquals(2 * 60 * 60 * 1000L, new Interval(2, Interval.IntervalUnit.HOURS).getMillis());
        assertEquals(48.0, new Interval(2, Interval.IntervalUnit.DAYS).getValueIn(Interval.IntervalUnit.HOURS), 1e-9);
    }

    @Test
    public void aDayLaterKeepsTheTimeOfDayAcrossDaylightSaving() {
        TimeZone saved = TimeZone.getDefault();
        // Calendar.getInstance uses the default zone, so it is switched here and restored in
        // finally, leaving other tests unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Vienna"));
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(2026, Calendar.MARCH, 28, 8, 15);
            // The next day is an hour shorter in this zone, so adding 24 hours of milliseconds
            // would land at 09:15; the test requires 08:15 the next day.
            Date next = new Interval(1, Interval.IntervalUnit.DAYS).addToDate(calendar.getTime());

            calendar.setTime(next);
            assertEquals(29, calendar.get(Calendar.DAY_OF_MONTH));
            assertEquals(8, calendar.get(Calendar.HOUR_OF_DAY));
            assertEquals(15, calendar.get(Calendar.MINUTE));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
