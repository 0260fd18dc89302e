/*
 * Builds the learning reminder on the learning channel, showing the question of the card to study
 * next when one is found. All the work happens at construction. The init block checks whether the
 * active course's active lesson is a test lesson, and only if it is not does it ask the card
 * service for the active or next card. It sets the title and text from that card or from fallback
 * strings, stores them as a Note, and creates a PendingIntent to the my-courses screen. Koin
 * supplies the repository and the card service, and build() only applies the prepared values.
 */
package at.sollaria.knowledgepulse.logic.reminders

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.text.Html

import androidx.core.app.NotificationCompat

import at.sollaria.knowledgepulse.KnowledgePulseApplication
import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.business.repository.CoursesRepository
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Course
import at.sollaria.knowledgepulse.common.Lesson
import at.sollaria.knowledgepulse.feature.activities.Dao.Note
import at.sollaria.knowledgepulse.feature.activities.Dao.NoteDatabase
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen
import at.sollaria.knowledgepulse.logic.interfaces.KnowledgePulseAppManager
import at.sollaria.knowledgepulse.service.interfaces.KPCardService

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class LearningReminder(val context: Context) : NotificationCompat.Builder(context, "CHANNEL_LEARNING") {
    private val pendingIntent: PendingIntent
    private var notificationText: String = ""
    private var notificationTitle: String = ""
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so these two are
     * ready when init reads isLessonUsable. Moving them below init would leave them unset there.
     */
    private val coursesRepository: CoursesRepository = KoinJavaComponent.get(CoursesRepository::class.java)
    private val cardService: KPCardService = KoinJavaComponent.get(KPCardService::class.java)

    /**
     * BigTextStyle lets a long card question expand past the single collapsed line.
     */
    override fun build(): Notification {
        setWhen(System.currentTimeMillis())
        setContentTitle(notificationTitle)
        setContentText(notificationText)
        setSmallIcon(R.drawable.notification)
        setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
        setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        setAutoCancel(true)
        setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
        setContentIntent(pendingIntent)
        setCategory(Notification.CATEGORY_REMINDER)
        // 1000*60*60 is the Int 3,600,000; multiplying by the Long 24 gives 86,400,000 ms.
        setTimeoutAfter(1000 * 60 * 60 * 24.toLong()) //<-- remove the notification in 24 hours

        setChannelId("CHANNEL_LEARNING")
        return super.build()
    }

    private val isLessonUsable: Boolean
        /**
         * True if there is an active course whose active lesson is not a test lesson
         */
        get() {
            val appMgr: KnowledgePulseAppManager =
                (context.applicationContext as KnowledgePulseApplication).knowledgePulseAppManager
            val activeLessonId = appMgr.getActiveLessonId()
            var isLessonUsable = false
            // blockingGet makes this getter wait on the calling thread, and so makes the
            // constructor wait too.
            val course: Course? = coursesRepository.getActiveCourse().blockingGet()
            if (course != null) {
                var activeLesson: Lesson? = null
                for (lesson in course.lessons) {
                    // Only a lesson matching both the active id and the test strategy is kept. An
                    // active id that is missing from the course therefore still counts as usable.
                    if (lesson.id == activeLessonId && lesson.isTestStrategy) {
                        activeLesson = lesson
                        break
                    }
                }
                isLessonUsable = activeLesson == null
            }
            return isLessonUsable
        }

    /**
     * Strips the HTML markup from the card's question into plain text. Without a card, it falls
     * back to the generic reminder string.
     */
    private fun getNotificationText(activeCard: Card?):String {
        var notificationText = ""

        if (activeCard != null) {
            Timber.i("Show learningReminder with activeCard: %s", activeCard.toString())
            notificationText = Html.fromHtml(activeCard.question).toString()
        } else {
            Timber.w("Show learningReminder without activeCard")
            notificationText = context.getString(R.string.learningreminder_notification)
        }
        return notificationText

    }

    init {
        val intent = Intent()
        intent.setClass(context, NeoMyCoursesScreen::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("STARTED_FROM_NOTIFICATION", true)
        notificationTitle = context.getString(R.string.learningreminder_notification_title)
        // fallback notification text in case something wrong with retrieving active card
        notificationText = context.getString(R.string.learningreminder_notification)
        try {
            val lessonUsable: Boolean = isLessonUsable
            Timber.i("LearningReminder: isLessonUsable: %s", lessonUsable)
            var activeCard: Card? = null
            if (lessonUsable) {
                // Skipped for test lessons. activeCard then stays null, and the fallback text is
                // used.
                activeCard = cardService.reloadGetActiveOrNextCard()
                Timber.i("LearningReminder: activeCard: %s", activeCard?.title)
            } else {
                // the notificationText was already set
                Timber.i("LearningReminder: with isLessonUsable=false mNotificationText is %s", notificationText)
            }

            // Overwrites the fallback set earlier in init, but yields the same fallback string
            // when no card was found.
            notificationText = getNotificationText(activeCard)

            // With a card, the title becomes the generic reminder string and the intent carries
            // extra_showNextCard. The text is recomputed to the same plain question.
            if (activeCard != null) {
                Timber.i("Show learningReminder with activeCard: %s", activeCard.toString())
                notificationTitle = context.getString(R.string.learningreminder_notification)
                notificationText = Html.fromHtml(activeCard.question).toString()

                intent.putExtra("extra_showNextCard", true)
            }

            Timber.i("LearningReminder: with active course: mNotificationText is %s", notificationText)
        } catch (e: Exception) {
            Timber.w("LearningReminder: exception: %s", e.localizedMessage)

            Timber.i("LearningReminder: without active course: %s", notificationText)
            Timber.e(e, "LearmingReminder initialization exception")
        }
        // The insert sits after the try, so a Note is stored even when the card lookup fails.
        val noteDb = NoteDatabase.getInstance(this.context)
        val note = Note(
            this.notificationTitle,
            this.notificationText, 1, System.currentTimeMillis()
        )
        noteDb.noteDao().insert(note)

        // The PendingIntent is created after all extras are set, so it carries extra_showNextCard
        // when a card was found. Request code 0 keeps it apart from the inbox reminder's, which
        // opens the same screen; its extras are replaced each time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(
                this.context,
                0,
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            pendingIntent = PendingIntent.getActivity(
                this.context,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )
        }
    }
}
