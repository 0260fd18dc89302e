/*
 * Converts between Date and epoch milliseconds, passing null through unchanged, and now() gives
 * the current time as a Date.
 */
package at.sollaria.knowledgepulse.business.persistence.converter

import java.util.Date

class DateConverter {
    fun toTime(date: Date?): Long? {
        return date?.time
    }

    fun fromTime(time: Long?): Date? {
        return time?.let { Date(it) }
    }

    companion object {
        fun now(): Date {
            return Date(System.currentTimeMillis())
        }
    }
}
