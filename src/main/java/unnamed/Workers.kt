/*
 * Helpers shared by the workers: two derive times from the current Calendar, and
 * prepareNotification wraps an action string in an Intent for ReminderReceiver.
 */
package unnamed

import android.content.Context
import android.content.Intent
import at.sollaria.knowledgepulse.logic.reminders.ReminderReceiver
import java.util.Calendar

/**
 * Changes only the hour of day; the date, minutes and seconds stay as they are now.
 */
fun nowWithHour(hours: Int) = Calendar.getInstance().apply {
    set(Calendar.HOUR_OF_DAY, hours)
}.time

fun nowAddHour(hours: Int) = Calendar.getInstance().apply {
    add(Calendar.HOUR_OF_DAY, hours)
}.time

fun prepareNotification(context: Context, intentAction: String) {
    val intent = Intent(intentAction)
    intent.action = intentAction
    ReminderReceiver.performCreateNotification(context, intent)
}
