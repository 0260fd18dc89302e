/*
 * Keeps the learning-reminder settings in appMgr's stored fields and turns them into one
 * CoordinatorWorker job scheduled through WorkManager. updateReminders and resetReminders first
 * cancel all of the app's WorkManager work, then call createCoordinator. createCoordinator
 * schedules the new job only when the user is logged in. Reading the settings converts the stored
 * legacy type and the interval string back into typed values. Writing them stores the interval as
 * whole hours.
 */
package at.sollaria.knowledgepulse.service

import android.content.Context

import androidx.work.WorkManager

import at.sollaria.knowledgepulse.FeatureSet
import at.sollaria.knowledgepulse.business.SettingsManager
import at.sollaria.knowledgepulse.business.repository.ServerInfoRepository
import at.sollaria.knowledgepulse.helpers.Interval
import at.sollaria.knowledgepulse.logic.interfaces.IReminderManager
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.logic.reminders.ILearningReminderSettings
import at.sollaria.knowledgepulse.logic.reminders.LearningReminderSettings
import at.sollaria.knowledgepulse.logic.reminders.LearningReminderType

import kotlin.math.roundToInt

import timber.log.Timber

import unnamed.CoordinatorWorker

class BackgroundWorkManager(
    private val context: Context,
    private val settingsManager: SettingsManager,
    private val appMgr: KnowledgePulseAppManager,
    private val serverInfoRepository: ServerInfoRepository
) : IReminderManager {

    override fun updateReminders(settings: ILearningReminderSettings) {
        WorkManager.getInstance(context).cancelAllWork()
        createCoordinator(settings)
    }

    override fun resetReminders(settings: ILearningReminderSettings?) {
        WorkManager.getInstance(context).cancelAllWork()
        // The non-null assertion makes a null argument throw before any job is created, but only
        // after all work has already been cancelled.
        createCoordinator(settings!!)
    }

    override fun getLearningReminderSettings(): ILearningReminderSettings {
        return LearningReminderSettings(
            LearningReminderType.getFromLegacyFormat(appMgr.learningReminderType).let {
                // blockingGet holds the calling thread until the server info arrives, and any
                // error from that call is thrown here. Under the KMATCH_ONLY feature set the
                // reported type is OFF, whatever type is stored.
                serverInfoRepository.getCurrentServerInfo().blockingGet().run {
                    if (SettingsManager.getActiveFeatureSet(this) == FeatureSet.KMATCH_ONLY) LearningReminderType.OFF else it
                }
            },
            appMgr.learningReminderFrom,
            appMgr.learningReminderTo,
            Interval(
                try {
                    // If the stored string is not an integer, for example "1.5" or empty, it is
                    // replaced by "2" and persisted, and 2 is used.
                    appMgr.learningReminderInterval.toInt()
                } catch (e: NumberFormatException) {
                    // Fall back to the default interval of 2 hours
                    appMgr.learningReminderInterval = "2"
                    2
                },
                Interval.IntervalUnit.HOURS)
        )
    }

    override fun setLearningReminderSettings(settings: ILearningReminderSettings) {
        appMgr.learningReminderFrom = settings.getFrom()
        appMgr.learningReminderTo = settings.getTo()
        appMgr.learningReminderType = LearningReminderType.getLegacyFormatValue(settings.getType())
        // Stored as rounded whole hours, so an interval of 90 minutes (1.5 h) is saved as "2".
        appMgr.learningReminderInterval = settings.getInterval().getValueIn(Interval.IntervalUnit.HOURS).roundToInt().toString()
    }

    /**
     * Only logs; no work is scheduled here.
     */
    override fun updateKMatchJob() {
        Timber.i("updateKMatchJob")
    }


    fun createCoordinator(settings: ILearningReminderSettings) {
        val from = settings.getFrom().hours
        val to = settings.getTo().hours
        // Rounded to whole hours, the same way as when storing.
        val intervalInHours = settings.getInterval().getValueIn(Interval.IntervalUnit.HOURS).roundToInt()
        // The type goes to the worker as the enum constant's name.
        val type = settings.getType().name

        // When logged out nothing is scheduled, and since the callers cancel first, no reminder
        // work remains.
        if (settingsManager.checkIsLoggedin()) {
            CoordinatorWorker.createNextInstance(context, from, to, intervalInHours, type)
        } else { Timber.i("Not logged in, skipping CoordinatorWorker") }

    }

    //////////////////
    // COMPANION    //
    //////////////////
    companion object {
        const val TAG_COORDINATOR = "coordinator"
        const val TAG_INBOX = "inbox_notification"
        const val TAG_KMATCH = "kmatch_service"
        const val TAG_LEARNING = "learning_reminder"
    }
}
