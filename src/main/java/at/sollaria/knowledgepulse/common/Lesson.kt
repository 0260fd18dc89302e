/*
 * Holds a lesson's settings, cards, media and progress as a Gson-mapped, Java-serializable model,
 * and works out from them whether the lesson is complete, how many repeats remain and which family
 * its strategy belongs to. Every strategy check compares the strategy text with the companion
 * constants while ignoring case. The same constants serve the instance checks and the static
 * recall count.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import at.sollaria.knowledgepulse.helpers.LessonUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class Lesson : KFoxBaseModel(), Serializable {

    var courseId: Long? = null
    var title = ""

    @SerializedName("description")
    var description = ""
    var organizationId: Long? = null
    var lastEdit: Date? = null
    var priority = 0
    var strategy: String? = null
    var introduction = ""
    var timeLimit: Long = 0
    var threshold = 0.0
    var numberOfCards = 0
    var numberOfRepeats = 0
    var numberOfRecalls = 0
    var xmlOrder = 0
    var sortOrder = 0
    var progress: Progress? = null

    @SerializedName("multimedia")
    var multimedias: List<Multimedia>? = null

    /**
     * Cards start as an empty list, while multimedias starts as null.
     */
    @SerializedName("cards")
    var cards: List<Card>? = ArrayList()

    var metaMultimediaId: Long? = null
    var metaMultimedia: Multimedia? = null

    /**
     * A missing progress counts as 0.0 completion. EPSILON absorbs rounding, so a completion of
     * 0.999995 still counts as complete (0.999995 + 0.00001 >= 1.0).
     */
    val isComplete: Boolean
        get() = (if (progress != null) progress!!.completion else 0.0) + EPSILON >= 1.0

    /**
     * Subtracts the iterations recorded in progress from the configured repeats, or subtracts
     * nothing when there is no progress. With numberOfRepeats 3 and iteration 1 it returns 2, and
     * the result goes negative once iteration exceeds the setting.
     */
    fun testHasRepeatsLeft(): Int {
        return numberOfRepeats - if (progress != null) progress!!.iteration else 0
    }

    /**
     * A lesson without the test strategy always reports false here. Only test lessons pass the
     * decision to LessonUtil.
     */
    val isTestFinished: Boolean
        get() {
            return if (!isTestStrategy) false else LessonUtil.isLessonComplete(this)
        }

    /**
     * Requires a non-null strategy, because the !! throws a NullPointerException otherwise.
     * isTestFinished inherits this precondition.
     */
    val isTestStrategy: Boolean
        get() = strategy!!.equals(
            TEST,
            ignoreCase = true
        )

    /**
     * A null strategy returns false here instead of throwing, unlike isTestStrategy.
     */
    fun isStraightForwardStategy(): Boolean {
        return (strategy != null
                && (strategy.equals(
            RAPID_LEARNING,
            ignoreCase = true
        )
                || strategy.equals(SLIDESHOW, ignoreCase = true)))
    }

    /**
     * True for any of the three Leitner recall variants, and false for a null strategy.
     */
    fun isLeitnerStrategy(): Boolean {
        return (strategy != null
                && (strategy.equals(
            LEITNER_PROPABILITY,
            ignoreCase = true
        )
                || strategy.equals(
            LEITNER_PROPABILITY_LIGHT,
            ignoreCase = true
        )
                || strategy.equals(
            LEITNER_QUICK_LEARN,
            ignoreCase = true
        )))
    }

    companion object {
        private const val serialVersionUID = -5168872934271890900L

        /**
         * Tolerance that isComplete adds to the floating-point completion before comparing it with
         * 1.0.
         */
        val EPSILON = 0.00001

        /**
         * Learning strategy dependent definitions
         */
        const val LEITNER_QUICK_LEARN = "2timesrecall"
        const val RECALL_2_TIMES = 2

        const val LEITNER_PROPABILITY_LIGHT = "3timesrecall"
        const val RECALL_3_TIMES = 3

        const val LEITNER_PROPABILITY = "5timesrecall"
        const val RECALL_5_TIMES = 5

        const val SLIDESHOW = "slideshowstrategy"
        const val RAPID_LEARNING = "rapidlearningstrategy"

        const val TEST = "test"

        //slideshow and rapid learning count as one recall, everything else -1
        fun getNumberOfRecalls(strategy: String): Int {
            // Branches are tried in order and match regardless of case, so "5TimesRecall" yields
            // RECALL_5_TIMES, which is 5.
            return when {
                strategy.equals(
                    LEITNER_PROPABILITY,
                    ignoreCase = true
                ) -> RECALL_5_TIMES
                strategy.equals(
                    LEITNER_PROPABILITY_LIGHT,
                    ignoreCase = true
                ) -> RECALL_3_TIMES
                strategy.equals(
                    LEITNER_QUICK_LEARN,
                    ignoreCase = true
                ) -> RECALL_2_TIMES
                strategy.equals(
                    SLIDESHOW,
                    ignoreCase = true
                )
                        || strategy.equals(
                    RAPID_LEARNING,
                    ignoreCase = true
                ) -> 1
                else -> -1
            }
        }
    }
}
