/*
 * Decides whether to post the learning and inbox notifications. Nothing is posted unless the user
 * is logged in. The learning reminder is posted only while the current time lies strictly inside
 * today's reminder window, and posting it also runs the inbox check. Only the learning result is
 * returned from that call. The inbox check asks the web service for courses newer than the stored
 * novelty timestamp, and it is posted when there is at least one.
 */
package at.sollaria.knowledgepulse.logic.impl

import android.content.Context
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.logic.interfaces.INotificationManager
import at.sollaria.knowledgepulse.logic.interfaces.IReminderManager
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.logic.reminders.InboxReminder
import at.sollaria.knowledgepulse.logic.reminders.LearningReminder
import at.sollaria.knowledgepulse.webservice.interfaces.WebServiceHandler
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.util.Date

class NotificationManager(val context: Context) : INotificationManager {
    private val notificationManager: android.app.NotificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
    /**
     * These dependencies are resolved through Koin on first use, not when the object is
     * constructed.
     */
    private val reminderManager: IReminderManager by KoinJavaComponent.inject(IReminderManager::class.java)
    private val appManager: KnowledgePulseAppManager by KoinJavaComponent.inject(KnowledgePulseAppManager::class.java)
    private val wsHandler: WebServiceHandler by KoinJavaComponent.inject(WebServiceHandler::class.java)
    private val settingsManager: SettingsManager by KoinJavaComponent.inject(SettingsManager::class.java)

    override fun tryShowLearningReminder(): Boolean {
        val isLoggedIn = settingsManager.checkIsLoggedin()
        if (!isLoggedIn) return false

        val settings = reminderManager.learningReminderSettings
        val now = Date()
        // Both bounds are exclusive, so a check at exactly the start or end time posts nothing.
        return if (settings.getTodaysFrom().before(now) && settings.getTodaysTo().after(now)) {
            notificationManager.notify(LEARNING_REMINDER_ID, LearningReminder(context).build())
            tryShowInboxReminder()
            true
        } else {
            false
        }
    }

    override fun tryShowInboxReminder(): Boolean {
        val isLoggedIn = settingsManager.checkIsLoggedin()
        if (!isLoggedIn) return false

        val nrOfNewCourses = getNumberOfNewCourses()
        Timber.i("nrOfNewCourses: %s", nrOfNewCourses)
        if (nrOfNewCourses > 0) {
            // built here, so its Note is written with the count
            val reminder = InboxReminder(context, nrOfNewCourses, 0)
            // Moves the timestamp forward before notifying, so the next check counts only courses
            // newer than now.
            appManager.courseListNoveltyTimestamp = Date().time
            notificationManager.notify(INBOX_ID, reminder.build())
            return true
        }
        return false
    }

    /**
     * Any exception, for example from the web call, counts as zero new courses, so no inbox
     * reminder is shown.
     */
    private fun getNumberOfNewCourses(): Int {
        return try {
            wsHandler.getNewCourses(settingsManager.activeServerUrl,
                    appManager.courseListNoveltyTimestamp,
                    true,
                    true)
                    .size
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    companion object {
        /**
         * Android replaces a posted notification that has the same id, so each reminder type shows
         * at most one notification at a time.
         */
        const val LEARNING_REMINDER_ID = 0
        const val INBOX_ID = 1
        const val MATCH_NOTIFICATION_ID = 2
        const val CUSTOM_NOTIFICATION = 3
    }
}
