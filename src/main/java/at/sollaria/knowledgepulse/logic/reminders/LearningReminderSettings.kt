package at.sollaria.knowledgepulse.logic.reminders

import at.sollaria.knowledgepulse.helpers.Interval

import java.util.Date
import java.util.TimeZone

class LearningReminderSettings(
    private val type: LearningReminderType,
    private val from: Date,
    private val to: Date,
    private val interval: Interval
) : ILearningReminderSettings {
    override fun getType(): LearningReminderType {
        return type
    }

    override fun getFrom(): Date {
        return from
    }

    override fun getTo(): Date {
        return to
    }

    override fun getInterval(): Interval {
        return interval
    }

    /**
     * Keeps the stored time of day but moves it onto today's date. The offset difference keeps the
     * local wall-clock time across daylight-saving changes. For example, stored at +1h and today
     * at +2h gives 3,600,000 − 7,200,000 = −3,600,000, a shift back one hour that restores the
     * local time.
     */
    override fun getTodaysFrom(): Date {
        val today = Date()
        val fromDayComponent = getDayComponent(from)
        val todayDayComponent = getDayComponent(today)

        //First remove the old day-component and then add the day component of today
        var todaysFrom = from.time - fromDayComponent + todayDayComponent

        //Also add the timezone offset (to keep the original timezone)
        val offset = (TimeZone.getDefault().getOffset(from.time)
                - TimeZone.getDefault().getOffset(todaysFrom))

        todaysFrom += offset
        return Date(todaysFrom)
    }

    /**
     * This works the same way as getTodaysFrom, applied to the to value.
     */
    override fun getTodaysTo(): Date {
        val today = Date()
        val toDayComponent = getDayComponent(to)
        val todayDayComponent = getDayComponent(today)

        //First remove the old day-component and then add the day component of today
        var todaysTo = to.time - toDayComponent + todayDayComponent

        //Also add the timezone offset (to keep the original timezone)
        val offset = (TimeZone.getDefault().getOffset(to.time)
                - TimeZone.getDefault().getOffset(todaysTo))
        todaysTo += offset
        return Date(todaysTo)
    }

    override fun copy(): ILearningReminderSettings {
        // The copy shares the same mutable Date instances with this object.
        return LearningReminderSettings(type, from, to, interval)
    }

    /**
     * Return the day component of a date as milliseconds.
     * @param date date
     * @return day component as milliseconds.
     */
    private fun getDayComponent(date: Date): Long {
        // The result is the UTC midnight of the date in milliseconds, so day boundaries follow
        // UTC, not local time. For example, 90,000,000 gives 86,400,000.
        return (Math.floor((date.time / DAYS_TO_MILLIS_FACTOR).toDouble()) * DAYS_TO_MILLIS_FACTOR).toLong()
    }

    companion object {
        /**
         * One day is 86,400,000 ms, which fits in an Int.
         */
        private const val DAYS_TO_MILLIS_FACTOR = 1000 * 60 * 60 * 24
    }
}
