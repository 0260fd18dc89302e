/*
 * Registers the three notification channels the reminders post to, on Android 8 and later only.
 * setupChannels creates each channel through createNotificationChannel, which skips ids that
 * already exist. buildNotificationChannel resolves each channel's display name from a string
 * resource. The companion holds the channel ids and the auto-dismiss durations used by the
 * notification builders.
 */
package at.sollaria.knowledgepulse.logic.reminders

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.SdkVersionChecker

import timber.log.Timber

class NotificationChannels(private val context: Context) {
    fun setupChannels() {
        if (SdkVersionChecker.minimum_26_O()) {
            Timber.i("Assert that there are existing channels: %s", Build.VERSION.SDK_INT)
            createNotificationChannel(
                CHANNEL_MATCH, R.string.match_notificationTitle,
                NotificationManager.IMPORTANCE_HIGH
            )
            createNotificationChannel(
                CHANNEL_LEARNING,
                R.string.learningreminder_notification,
                NotificationManager.IMPORTANCE_HIGH
            )
            createNotificationChannel(
                CHANNEL_INBOX, R.string.inboxreminder_title,
                NotificationManager.IMPORTANCE_DEFAULT
            )
        } else Timber.i("No channels supported with version:%s", Build.VERSION.SDK_INT)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(id: String, nameId: Int, importance: Int) {
        if (SdkVersionChecker.minimum_26_O()) {
            val notificationManager = context.getSystemService(
                NotificationManager::class.java
            )

            // Checking first leaves an existing channel untouched, so setupChannels can be called
            // repeatedly and each channel is still created only once.
            if (notificationManager.getNotificationChannel(id) == null) {
                Timber.i("Setup notification channel for Android 8: %s", id)
                notificationManager.createNotificationChannel(
                    buildNotificationChannel(id, nameId, importance)
                )
            } else Timber.i("channel already existing: %s", id)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun buildNotificationChannel(id: String, nameId: Int, importance: Int): NotificationChannel {
        val name = context.resources.getString(nameId)
        return NotificationChannel(id, name, importance)
    }

    companion object {
        /**
         * The system identifies channels by these ids. MatchNotificationBuilder posts to
         * CHANNEL_MATCH, passing it both to its super constructor and in build().
         */
        const val CHANNEL_MATCH: String = "CHANNEL_MATCH"
        const val CHANNEL_LEARNING: String = "CHANNEL_LEARNING"
        const val CHANNEL_INBOX: String = "CHANNEL_INBOX"

        /**
         * 3600 * 1000 * 24 = 86,400,000 ms, which is 24 hours. The product fits in an Int before
         * it is converted to Long.
         */
        const val DURATION_MATCH: Long = (3600 * 1000 * 24).toLong()
        const val DURATION_LEARNING: Long = (3600 * 1000 * 24).toLong()
        const val DURATION_INBOX: Long = (3600 * 1000 * 24).toLong()
    }
}
