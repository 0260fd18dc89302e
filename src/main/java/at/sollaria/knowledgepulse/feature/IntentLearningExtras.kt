/*
 * Starts the app's learning, lesson, course-list and match-result screens with explicit intents,
 * and holds the extra keys that senders and receivers share. Each start method builds one intent,
 * sets the task flags its caller needs, attaches optional extras and starts the screen right away.
 * Nullable arguments go into the intent as they are, so the screen being opened has to handle
 * missing or null values. No state is kept between calls.
 */
package at.sollaria.knowledgepulse.feature

import android.content.Context
import android.content.Intent
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.feature.cards.NeoLearningScreen
import at.sollaria.knowledgepulse.feature.courses_my.NeoMyCoursesScreen
import at.sollaria.knowledgepulse.feature.kmatch.KMResultScreen
import at.sollaria.knowledgepulse.feature.lesson.NeoLessonScreen

object IntentLearningExtras {
    /**
     * The card and match keys are lowercase strings, while the others repeat the constant's own
     * name; the receiving screens must read exactly these literals.
     */
    const val EXTRA_CARD = "card_id"
    const val EXTRA_COURSE = "EXTRA_COURSE"
    const val EXTRA_COURSE_ID = "EXTRA_COURSE_ID"

    /**
     * EXTRA_LEARN_MODE carries one of the three VALUE strings below; startMatch and
     * startMatchResultScreen always send the MATCH value.
     */
    const val EXTRA_LEARN_MODE = "EXTRA_LEARN_MODE"
    const val EXTRA_LEARN_MODE_VALUE_BROWSE = "EXTRA_LEARN_MODE_VALUE_BROWSE"
    const val EXTRA_LEARN_MODE_VALUE_MATCH = "EXTRA_LEARN_MODE_VALUE_MATCH"
    const val EXTRA_LEARN_MODE_VALUE_INDEX = "EXTRA_LEARN_MODE_VALUE_INDEX"

    const val EXTRA_LESSON_ID = "EXTRA_LESSON_ID"

    const val EXTRA_MATCH_ID = "match_id"
    const val EXTRA_TURN_ID = "turn_id"

    @JvmStatic
    fun startLearning(context: Context, extraShowCard: Boolean = false) {
        val i = Intent(
            context,
            NeoLearningScreen::class.java
        )
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TOP reuses an existing
        // learning screen by closing whatever sits above it.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        if (extraShowCard) {
            i.putExtra("extra_showNextCard", true)
        }

        context.startActivity(i)
    }

    @JvmStatic
    fun startActiveLesson(context: Context, withExtraFinish: Boolean) {
        val i = Intent(
            context,
            NeoLessonScreen::class.java
        )
        // Without this flag no extra is added at all, so the lesson screen sees the key as absent
        // rather than false.
        if (withExtraFinish) {
            i.putExtra("EXTRA_FINISH_OR_INTERVENTION", "VALUE_FINISH")
        }
        context.startActivity(i)
    }

    @JvmStatic
    fun startMyCourses(context: Context, isFinished: Boolean) {
        val intent = Intent()
        intent.setClass(context, NeoMyCoursesScreen::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        if (isFinished) {
            intent.putExtra("showCourseFinishedDialog", true)
        }

        context.startActivity(intent)
    }

    @JvmStatic
    fun startOpenCard(context: Context, card: Card?, modeValue: String?) {
        val intent = Intent(context, NeoLearningScreen::class.java)
        // With a mode, only NEW_TASK is set, so the existing back stack stays intact; without one,
        // CLEAR_TOP also returns to an existing learning screen.
        if (modeValue != null) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(EXTRA_LEARN_MODE, modeValue)
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtra(EXTRA_CARD, card)
        context.startActivity(intent)
    }

    fun startMatch(context: Context, matchId: Long?, turnId: Long?, card: Card?) {
        val intent = Intent(context, NeoLearningScreen::class.java)
        intent.putExtra(EXTRA_LEARN_MODE, EXTRA_LEARN_MODE_VALUE_MATCH)
        intent.putExtra(EXTRA_MATCH_ID, matchId)
        intent.putExtra(EXTRA_TURN_ID, turnId)
        intent.putExtra(EXTRA_CARD, card)
        context.startActivity(intent)
    }

    @JvmStatic
    fun startMatchResultScreen(context: Context, matchId: Long?) {
        val intent = Intent(context, KMResultScreen::class.java)
        // Marks that the result screen was opened from card answering rather than from elsewhere.
        intent.putExtra("extra_fromCardAnswering", true)
        intent.putExtra(EXTRA_LEARN_MODE, EXTRA_LEARN_MODE_VALUE_MATCH)
        intent.putExtra(EXTRA_MATCH_ID, matchId)
        context.startActivity(intent)
    }

}
