/*
 * Builds the notification about new and recommended courses on the inbox channel. The constructor
 * composes the title and text from the two counts, stores them as a Note in the local note
 * database, and prepares a PendingIntent that opens the my-courses screen with a refresh extra.
 * The two setters recompute the text when a count changes. build() then applies title, text,
 * icons, intent and a timeout, so setters must run before build() for their counts to show. The
 * stored Note keeps the text from construction, not any later one.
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
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen

class InboxReminder : NotificationCompat.Builder {
    private val pendingIntent: PendingIntent
    private val context: Context
    private var nrOfNewCourses: Int
    private var nrOfRecommendedCourses: Int
    private var notificationTitle: String
    private var notificationText: String

    /**
     * Starting with zero counts makes the text empty until a setter raises a count.
     */
    constructor(ctx: Context) : this(ctx, 0, 0)
    constructor(context: Context, nrOfNewCourses: Int, nrOfRecommendedCourses: Int) : super(context, "CHANNEL_INBOX") {
        this.context = context
        this.nrOfNewCourses = nrOfNewCourses
        this.nrOfRecommendedCourses = nrOfRecommendedCourses
        notificationTitle = context.getString(R.string.inboxreminder_title)
        notificationText = buildNotificationText(
            this.nrOfNewCourses,
            this.nrOfRecommendedCourses
        )

        /* Set the notification text and actions */
        val actionIntent = Intent()
        actionIntent.setClass(
            context,
            NeoMyCoursesScreen::class.java
        )
        // CLEAR_TOP reuses an existing my-courses screen and finishes the activities above it,
        // rather than stacking a second copy.
        actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        actionIntent.putExtra("extra_refreshCourseList", true)
        val noteDb = NoteDatabase.getInstance(context)
        // One Note is stored per construction, with the text from the initial counts and the
        // current time; later setter calls do not change it.
        val note = Note(notificationTitle, notificationText, 1, System.currentTimeMillis())
        noteDb.noteDao().insert(note)

        // From Android S a PendingIntent needs an explicit mutability flag, so FLAG_MUTABLE is
        // passed here. Request code 1 keeps it apart from the learning reminder, which opens the
        // same screen, and its extras are replaced each time, as below S.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                context,
                1,
                actionIntent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            pendingIntent = PendingIntent.getActivity(
                context,
                1,
                actionIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }
    }

    override fun build(): Notification {
        super.setWhen(System.currentTimeMillis())
        super.setContentTitle(notificationTitle)
        super.setContentText(notificationText)
        super.setSmallIcon(R.drawable.notification)
        super.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        super.setAutoCancel(true)
        super.setContentIntent(pendingIntent)
        super.setCategory(Notification.CATEGORY_PROMO)
        // Only the final 24 is converted to Long; the Int product 1000*60*60 = 3,600,000 is
        // widened, giving 86,400,000 ms with no overflow.
        super.setTimeoutAfter(1000 * 60 * 60 * 24.toLong()) //<-- remove the notification in 24 hours
        super.setChannelId("CHANNEL_INBOX")
        return super.build()
    }

    fun setNrOfNewCourses(newNumberOfNewCourses: Int) {
        nrOfNewCourses = newNumberOfNewCourses
        // The title is reloaded from resources even though it does not depend on either count.
        notificationTitle = context.getString(R.string.inboxreminder_title)
        notificationText = buildNotificationText(
            nrOfNewCourses,
            nrOfRecommendedCourses
        )
    }

    fun setNrOfRecommendedCourses(newNumberOfRecommendedCourses: Int) {
        nrOfRecommendedCourses = newNumberOfRecommendedCourses
        notificationTitle = context.getString(R.string.inboxreminder_title)
        notificationText = buildNotificationText(
            nrOfNewCourses,
            nrOfRecommendedCourses
        )
    }

    /**
     * Each count gets a line only when it is above zero, with singular wording for exactly one.
     * For example, 2 new and 1 recommended give "2 <new plural>\n1 <recommended singular>". When
     * only new courses are counted, a trailing newline remains.
     */
    private fun buildNotificationText(nrOfNewCourses: Int, nrOfRecommendedCourses: Int): String {
        val sb = StringBuilder()
        if (nrOfNewCourses > 0) {
            sb.append(nrOfNewCourses).append(" ").append(
                if (nrOfNewCourses == 1) {
                    context.getString(R.string.learningreminder_new_singular)
                } else {
                    context.getString(R.string.learningreminder_new_plural)
                }
            ).append("\n")
        }
        if (nrOfRecommendedCourses > 0) {
            sb.append(nrOfRecommendedCourses).append(" ").append(
                if (nrOfRecommendedCourses == 1) {
                    context.getString(R.string.learningreminder_recommended_singular)
                } else {
                    context.getString(R.string.learningreminder_recommended_plural)
                }
            )
        }
        return sb.toString()
    }
}
