/*
 * Tracks a test's remaining time with Android's CountDownTimer. Each tick stores the milliseconds
 * left, and on finishing it zeroes that value and asks the manager to stop the test with true.
 * timeLeftString renders the stored value through formatTime.
 */
package at.sollaria.knowledgepulse.feature.cards.logic

import android.os.CountDownTimer

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

class NeoTestStrategyCountdown(val manager: CardLearnManager, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * Stays 0 until the first tick arrives.
     */
    var timeLeft: Long = 0
    override fun onFinish() {
        cancel()
        timeLeft = 0
        manager.stopTest(true)
    }

    override fun onTick(millisUntilFinished: Long) {
        timeLeft = millisUntilFinished
    }

    fun timeLeftString(): String {
        return formatTime(timeLeft)
    }

    companion object {
        /**
         * From ms to HH:MM:SS Date
         * @param timeInMillis duration in milliseconds
         * @return a String in the form HH:mm:ss, eg: 01:02:03
         */
        fun formatTime(timeInMillis: Long): String {
            // Splits the duration into whole hours, minutes and seconds, dropping leftover
            // milliseconds; 3723000 ms gives 1, 2 and 3, formatted as 01:02:03.
            var hours = (timeInMillis / (1000 * 60 * 60)).toInt()
            val timeFraction = timeInMillis % (1000 * 60 * 60)
            var minutes = (timeFraction / (1000 * 60)).toInt()
            var sec = (timeFraction % (1000 * 60) / 1000).toInt()
            val c = GregorianCalendar.getInstance()
            c[Calendar.MINUTE] = minutes
            c[Calendar.HOUR_OF_DAY] = hours
            c[Calendar.SECOND] = sec
            val df = SimpleDateFormat("HH:mm:ss")
            return df.format(c.time)
        }
    }
}
