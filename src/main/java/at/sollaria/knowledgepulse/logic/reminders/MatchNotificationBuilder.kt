/*
 * Builds the notification that reports new matches, matches waiting for the user's turn and newly
 * finished matches. Constructing it does three things: it computes the title and text, stores them
 * as a Note in the local database, and prepares a PendingIntent that opens KMOverview. build()
 * then applies all of these to the underlying NotificationCompat builder. Kotlin runs the property
 * initializers in declaration order before the init block, so the init block can rely on
 * notificationTitle and notificationText being set.
 */
package at.sollaria.knowledgepulse.logic.reminders

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.feature.activities.Dao.Note
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteDatabase
import at.sollaria.knowledgepulse.feature.kmatch.KMOverview

class MatchNotificationBuilder(
    val context: Context,
    nrOfNewMatches: Int,
    nrOfMyTurnMatches: Int,
    nrOfNewFinishedMatches: Int
) : NotificationCompat.Builder(context, NotificationChannels.CHANNEL_MATCH) {
    private val notificationTitle: String = context.getString(R.string.match_notificationTitle)

    /**
     * Computed once at construction, and reused for the stored Note, the short content text and
     * the expanded BigTextStyle.
     */
    private val notificationText: String = buildNotificationText(
        nrOfNewMatches, nrOfMyTurnMatches, nrOfNewFinishedMatches
    )

    private val pendingIntent: PendingIntent

    override fun build(): Notification {
        super.setWhen(System.currentTimeMillis())
        super.setContentTitle(notificationTitle)
        super.setContentText(notificationText)
        super.setSmallIcon(R.drawable.notification)
        super.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        super.setAutoCancel(true)
        super.setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
        super.setContentIntent(pendingIntent)
        super.setCategory(Notification.CATEGORY_SOCIAL)
        // The notification is dismissed automatically after DURATION_MATCH, 24 hours, if still
        // shown.
        super.setTimeoutAfter(NotificationChannels.DURATION_MATCH)
        super.setChannelId(NotificationChannels.CHANNEL_MATCH)
        return super.build()
    }

    /**
     * Adds one line for each positive count, separated by newlines, using the singular string when
     * the count is exactly 1 and the plural string with the count otherwise. Counts 0, 2, 1 give
     * the your-turn plural line, a newline, then the finished singular line. All zeros give an
     * empty string, and negative counts act like zero.
     */
    private fun buildNotificationText(
        nrOfNewMatches: Int,
        nrOfMyTurnMatches: Int,
        nrOfNewFinishedMatches: Int
    ): String {
        val notificationText = StringBuilder()

        if (nrOfNewMatches > 0) {
            // Only the new-matches line gets a leading space. Because it comes first, it also
            // makes the builder non-empty for the newline checks below.
            notificationText.append(" ")
            notificationText.append(
                if (nrOfNewMatches == 1)
                    context.getString(R.string.match_notification_new_singular)
                else
                    context.getString(R.string.match_notification_new_plural, nrOfNewMatches)
            )
        }

        if (nrOfMyTurnMatches > 0) {
            if (notificationText.isNotEmpty()) {
                notificationText.append("\n")
            }

            notificationText.append(
                if (nrOfMyTurnMatches == 1)
                    context.getString(R.string.match_notification_yourturn_singular)
                else
                    context.getString(R.string.match_notification_yourturn_plural, nrOfMyTurnMatches)
            )
        }

        if (nrOfNewFinishedMatches > 0) {
            if (notificationText.isNotEmpty()) {
                notificationText.append("\n")
            }

            notificationText.append(
                if (nrOfNewFinishedMatches == 1)
                    context.getString(R.string.match_notification_finishedMatches_singular)
                else
                    context.getString(R.string.match_notification_finishedMatches_plural, nrOfNewFinishedMatches)
            )
        }

        return notificationText.toString()
    }

    init {
        val intent = Intent()
        intent.setClass(context, KMOverview::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("extra_refreshCourseList", true)

        // The content is recorded as a side effect of construction, whether or not build() is ever
        // called.
        NoteDatabase.getInstance(context).noteDao()
            .insert(Note(notificationTitle, notificationText, Note.TYPE_MATCH, System.currentTimeMillis()))

        // From Android 12 a PendingIntent must state its mutability. Older versions use
        // FLAG_CANCEL_CURRENT, which cancels any earlier intent with request code 2 and replaces
        // it with this one.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                2,
                intent,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context,
                2,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT)
        }
    }
}
