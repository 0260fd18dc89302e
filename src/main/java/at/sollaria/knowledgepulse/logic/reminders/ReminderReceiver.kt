/*
 * Handles reminder broadcasts by asking the injected INotificationManager to show a learning or
 * inbox reminder, but only while the app is not in the foreground. onReceive simply forwards to
 * performCreateNotification, which lives in the companion so it can be called without a receiver
 * instance.
 */
package at.sollaria.knowledgepulse.logic.reminders

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import at.sollaria.knowledgepulse.logic.interfaces.INotificationManager

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        performCreateNotification(context, intent)
    }

    companion object {
        fun performCreateNotification(context: Context, intent: Intent) {
            // Resolved from Koin on every call, so Koin must be started before any broadcast
            // arrives.
            val notificationManager: INotificationManager = KoinJavaComponent.get(INotificationManager::class.java)
            if (isAppRunning(context)) {
                Timber.i("App is Foreground, dont start notifications")
            } else {
                Timber.i("App is not in Foreground, proceed starting notifications")

                val action = intent.action!!
                Timber.i("Starting intent with Action: %s", action)

                // Dispatches on the action string; any other action shows nothing and is only
                // logged.
                when (intent.action) {
                    "at.sollaria.knowledgepulse.reminder" -> {
                        notificationManager.tryShowLearningReminder()
                    }
                    "at.sollaria.knowledgepulse.inbox" -> {
                        notificationManager.tryShowInboxReminder()
                    }
                    else -> {
                        val extras = intent.extras!!
                        Timber.w("Wrong intent information:%s", extras)
                        Timber.w("Wrong intent:$intent")
                    }
                }
            }
        }

        /**
         * True while this app's process is in the foreground. getRunningTasks lists only the
         * app's own tasks, also those in the background, so it can't tell this.
         */
        private fun isAppRunning(context: Context): Boolean {
            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list counts as not running, so reminders go ahead. Reminders are
            // suppressed only when a process named after the package, compared ignoring case, has
            // IMPORTANCE_FOREGROUND.
            return activityManager.runningAppProcesses.orEmpty().any {
                it.processName.equals(context.packageName, ignoreCase = true) &&
                    it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            }
        }
    }
}
