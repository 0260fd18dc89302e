/*
 * Runs a self-renewing background loop on WorkManager. createNextInstance enqueues a
 * CoordinatorWorker under the unique name "coordinator" with a 30-second delay. Each doWork run
 * then schedules the reminder and KMatch workers and calls createNextInstance again with the same
 * settings. The reminder window (from, to, interval hours) and the reminder type pass between runs
 * only as input Data. Every request requires the battery not to be low. Follow-up workers are
 * enqueued with KEEP, so repeated coordinator runs leave an already pending one untouched instead
 * of pushing it later.
 */
package unnamed

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import at.sollaria.knowledgepulse.helpers.Interval
import at.sollaria.knowledgepulse.logic.reminders.LearningReminderType
import at.sollaria.knowledgepulse.service.KMatchServiceWorker
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber

class CoordinatorWorker(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    companion object {

        /**
         * Delay in seconds before each coordinator run. The log message in createNextInstance
         * states the same 30 seconds as literal text, so the two must be changed together.
         */
        private const val PREDELAY: Long = 30 /* Seconds */

        /**
         * Input Data keys written by createNextInstance and read back in doWork. Renaming one side
         * alone makes doWork fall back to its defaults, or fail for the type.
         */
        const val KEY_FROM = "from"
        const val KEY_TO = "to"
        const val KEY_INTERVAL = "interval"
        const val KEY_TYPE = "type"

        /**
         * Enqueues the next coordinator run carrying the given window and type. REPLACE under the
         * unique name "coordinator" cancels any pending run first, so at most one stays queued
         * however often this is called.
         */
        fun createNextInstance(
            context: Context,
            fromHours: Int,
            toHours: Int,
            intervalHours: Int,
            type: String
        ) {
            Timber.i("Background: setup coordinator fromHours:$fromHours toHours:$toHours intervalHours:$intervalHours type:$type")

            try {
                val inputData = Data.Builder().putAll(
                    mapOf(
                        KEY_FROM to fromHours,
                        KEY_TO to toHours,
                        KEY_INTERVAL to intervalHours,
                        KEY_TYPE to type
                    )
                ).build()

                val workConstraints = Constraints.Builder()
                    .setRequiresBatteryNotLow(true)
                    .build()

                val coordinatorWorkRequest = OneTimeWorkRequestBuilder<CoordinatorWorker>()
                    .setInitialDelay(PREDELAY, TimeUnit.SECONDS)
                    .setConstraints(workConstraints)
                    .setInputData(inputData)
                    .addTag("coordinator")
                    .build()
                Timber.i("Scheduled CoordinatorWorker to run in 30 SECONDS")
                WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                        "coordinator",
                        ExistingWorkPolicy.REPLACE,
                        coordinatorWorkRequest
                    )
            } catch (npe: Exception) {
                // Any exception from building or enqueuing is logged as a warning and swallowed,
                // so callers, including doWork, carry on.
                Timber.w(npe, "Could not run createCoordinator ")
            }
        }
    }

    override fun doWork(): Result {
        Timber.i("CoordinatorWorker running")
        Timber.i("CoordinatorWorker with params: " + inputData.keyValueMap)
        // Missing keys fall back to 8, 16 and 2 hours. The type has no default, and a missing one
        // throws; requests built by createNextInstance always carry it.
        val from = inputData.getInt(KEY_FROM, 8)
        val to = inputData.getInt(KEY_TO, 16)
        val interval = inputData.getInt(KEY_INTERVAL, 2)
        val type = inputData.getString(KEY_TYPE)!!

        // Follow-up workers are scheduled before the next coordinator is enqueued. Since they use
        // KEEP, the 30-second cycle does not reset their delays.
        scheduleReminderWorkers(from, to, interval, type)
        scheduleKMatchWorker()

        // create the next instance when running this instance
        createNextInstance(context, from, to, interval, type)

        return Result.success()
    }

    private fun scheduleKMatchWorker() {
        val workConstraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .build()
        val uniqueTag = "kmatch_service"


        // Waits 240 minutes. KEEP leaves a pending KMatch request as it is, so it runs about 240
        // minutes after the coordinator run that first queued it, not after the latest one.
        val kmatchRequest = OneTimeWorkRequestBuilder<KMatchServiceWorker>()
            .setConstraints(workConstraints)
            .setInitialDelay(240, TimeUnit.MINUTES)
            .build()
        Timber.i("Scheduled ${KMatchServiceWorker::class.java} with TAG $uniqueTag to run in 240 minutes (debug seconds)")
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                uniqueTag,
                ExistingWorkPolicy.KEEP,
                kmatchRequest
            )

    }

    private fun scheduleReminderWorkers(
        fromHours: Int,
        toHours: Int,
        intervalHours: Int,
        type: String
    ) {
        // Type OFF schedules only the inbox notification; any other type value schedules only the
        // learning reminder.
        if (type == LearningReminderType.OFF.name) {
            scheduleInboxReminder()
        } else {
            scheduleLearningReminder(fromHours, toHours, intervalHours)
        }
    }

    /**
     * Generic form of the enqueue steps used below. The reified T picks the worker class, clazz
     * only feeds the log text, and tag is the unique work name kept with KEEP.
     */
    private inline fun <reified T : ListenableWorker> createWorker(
        preDelayMinutes: Long,
        tag: String,
        clazz: Class<T>
    ) {
        val workConstraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .build()

        val workRequest = OneTimeWorkRequestBuilder<T>()
            .setConstraints(workConstraints)
            .setInitialDelay(preDelayMinutes, TimeUnit.MINUTES)
            .build()

        Timber.i("Scheduled $clazz with TAG $tag to run in $preDelayMinutes minutes (debug seconds)")
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                tag,
                ExistingWorkPolicy.KEEP,
                workRequest
            )
    }

    private fun scheduleInboxReminder() {
        val now = Date()
        // Today at 10:00:00, keeping the date of now.
        var reminderTime = Date().apply {
            hours = 10
            minutes = 0
            seconds = 0
        }

        // Once 10:00 has passed, the time is moved on by an Interval of one day. Example: at 09:15
        // nothing moves and the delay below is 45 minutes.
        if (reminderTime.before(now)) {
            reminderTime = Interval(1, Interval.IntervalUnit.DAYS).addToDate(reminderTime)
        }

        // Whole minutes via integer division, so leftover seconds are dropped. Example: 10:00:00
        // seen at 09:15:30 is 44.5 minutes, which becomes 44, so the work is due at 09:59:30.
        val minutes = (reminderTime.time - now.time) / 1000 / 60

        val uniqueTag = "inbox_notification"

        val workConstraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .build()

        val inboxNotificationRequest = OneTimeWorkRequestBuilder<InboxNotificationWorker>()
            .setConstraints(workConstraints)
            .setInitialDelay(minutes, TimeUnit.MINUTES)
            .build()
        Timber.i("Scheduled ${InboxNotificationWorker::class.java} with TAG $uniqueTag to run in $minutes minutes (debug seconds)")
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                uniqueTag,
                ExistingWorkPolicy.KEEP,
                inboxNotificationRequest
            )
    }

    private fun scheduleLearningReminder(fromHours: Int, toHours: Int, intervalHours: Int) {
        // nowWithHour keeps the current minutes and seconds, so all three times share them.
        // Example with 8, 16, 2: at 05:00 the next time, 07:00, is before 08:00, so the reminder
        // is at 08:00. At 10:15 it is 12:15. At 15:00 the next time, 17:00, is past 16:00, so
        // 08:00 moved by one day is used.
        var reminderTime = nowWithHour(fromHours)
        val latestReminderTime = nowWithHour(toHours)
        val nextReminderTime = nowAddHour(intervalHours)

        // before the window: remind at its start; past the window: remind at tomorrow's start
        if (!nextReminderTime.before(reminderTime)) {
            if (nextReminderTime.after(latestReminderTime)) {
                reminderTime = Interval(1, Interval.IntervalUnit.DAYS).addToDate(reminderTime)
            } else {
                reminderTime = nextReminderTime
            }
        }

        // Measured against a fresh Date and truncated to whole minutes like the inbox delay; 12:15
        // seen at 10:15 gives 120.
        val minutes = (reminderTime.time - Date().time) / 1000 / 60

        val uniqueTag = "learning_reminder"

        val workConstraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .build()

        var learningReminderRequest = OneTimeWorkRequestBuilder<LearningReminderWorker>()
            .setConstraints(workConstraints)
            .setInitialDelay(minutes, TimeUnit.MINUTES)
            .build()
        Timber.i("Scheduled ${LearningReminderWorker::class.java} with TAG $uniqueTag to run in $minutes minutes (debug seconds)")
        // KEEP: a learning reminder already waiting under this name stays in place, and the newly
        // computed time is discarded.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(
                uniqueTag,
                ExistingWorkPolicy.KEEP,
                learningReminderRequest
            )
    }
}
