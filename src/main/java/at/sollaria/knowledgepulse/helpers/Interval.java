package at.sollaria.knowledgepulse.helpers;

import java.util.Calendar;
import java.util.Date;

/**
 * A span of time given as a count of one unit, e.g. 2 hours for the learning reminder.
 */
public class Interval {

    public enum IntervalUnit {
        SECONDS(1000L, Calendar.SECOND),
        MINUTES(60 * 1000L, Calendar.MINUTE),
        HOURS(60 * 60 * 1000L, Calendar.HOUR_OF_DAY),
        DAYS(24 * 60 * 60 * 1000L, Calendar.DAY_OF_YEAR);

        private final long millis;
        private final int calendarField;

        IntervalUnit(long millis, int calendarField) {
            this.millis = millis;
            this.calendarField = calendarField;
        }
    }

    private final int value;
    private final IntervalUnit unit;

    public Interval(int value, IntervalUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public long getMillis() {
        return value * unit.millis;
    }

    /** The length in another unit, e.g. 90 minutes are 1.5 hours. */
    public double getValueIn(IntervalUnit target) {
        return (double) getMillis() / target.millis;
    }

    /**
     * Adds the interval on the calendar, so one day later keeps the wall-clock time across a
     * daylight-saving change.
     */
    public Date addToDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(unit.calendarField, value);
        return calendar.getTime();
    }

    @Override
    public String toString() {
        return value + " " + unit;
    }
}
