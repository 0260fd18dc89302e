/*
 * Runs once when WorkManager starts it and passes the reminder action to prepareNotification. Any
 * exception becomes a failure result, so WorkManager does not retry it.
 */
package unnamed

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class LearningReminderWorker(val context: Context, workerParams: WorkerParameters)  : Worker(context, workerParams) {
    override fun doWork(): Result {
        return try {
            prepareNotification(context, "at.sollaria.knowledgepulse.reminder")
            Result.success()
        } catch (e: Exception) {
            Result.failure()
        }

    }
}
