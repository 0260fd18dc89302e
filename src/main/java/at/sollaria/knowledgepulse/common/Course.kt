/*
 * Serializable course model whose fields Gson fills from JSON, some under different JSON names. It
 * holds the course's lessons, counts and on/off feature flags. Its helper methods read the
 * per-lesson progress objects in lessons to work out overall progress, whether the course can be
 * started or repeated, and which lesson comes next.
 */
package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import at.sollaria.knowledgepulse.helpers.LessonUtil

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList
import java.util.Date

open class Course : KFoxBaseModel(), Serializable {
    var filename: String? = null

    lateinit var title: String
    var introduction: String = ""
    var language: String = ""

    @SerializedName("description")
    var description: String = ""

    var cardCount: Int = 0 //Sum of all cards in this course
    var lessonCount: Int = 0 //Lesson Count in this course

    var skin: Skin? = null

    @SerializedName("multimedia")
    var multimedias: List<Multimedia> = ArrayList()

    var lessons: List<Lesson> = ArrayList()

    @SerializedName("completed")
    var isCompleted = false

    @Deprecated("currently unused")
    var completion: Double? = null

    var metaDownloaded = false
    var metaSubscribed: Boolean = false
    var metaIntroductionMultimediaId: Long? = null

    var subscribedUsers: Int? = null
    var subscriptionDate: Date? = null

    /**
     * Filled from the JSON field "uid" rather than a field named externId.
     */
    @SerializedName("uid")
    var externId: String? = null

    var organizationId: Int? = null

    var categoryId: Long? = null

    var price: Double = 0.0
    var appleProductIdentifier: String? = null
    var productIdentifier: String? = null

    var introductionMultimedia: Multimedia? = null

    var lastEdit: Date? = null

    @SerializedName("searchEnabled")
    var isSearchEnabled = true

    @SerializedName("indexEnabled")
    var isIndexEnabled = true

    @SerializedName("feedbackEnabled")
    var isFeedbackEnabled = true

    @SerializedName("createCardEnabled")
    var isCreateCardEnabled = true

    @SerializedName("repeatable")
    var isRepeatable = true

    @SerializedName("fixedLessonOrder")
    var isFixedLessonOrder: Boolean? = null

    @SerializedName("currentlyRepeated")
    var isCurrentlyRepeated: Boolean? = null

    @SerializedName("skipCardEnabled")
    var isSkipCardEnabled = true

    @SerializedName("intro")
    var isIntroCourse = false

    @SerializedName("learnable")
    var isLearnable = true

    @SerializedName("matchable")
    var isMatchable = true

    /**
     * Returns null when lessonCount is 0 or any exception is thrown while summing. Otherwise the
     * result is the average lesson completion.
     */
    fun calculateProgress(): Double? {
        try {
            var completion = 0.0
            for (lesson in this.lessons) {
                val lessonCompletion = lesson.progress
                completion += lessonCompletion?.completion ?: 0.0
            }
            // The divisor is lessonCount, not lessons.size, so the two can disagree. For example,
            // completions 1.0, 0.5 and null with lessonCount 3 give (1.0 + 0.5 + 0.0) / 3 = 0.5.
            if (this.lessonCount == 0) return null
            completion = completion / this.lessonCount
            return completion
        } catch (e: Exception) {
            // progress cannot be calculated; fall through to null
        }
        return null
    }

    fun isStartable(): Boolean {
        // A completed course is still startable only while isCurrentlyRepeated is explicitly true;
        // null counts as false.
        return !this.isCompleted || (this.isCurrentlyRepeated != null && this.isCurrentlyRepeated!!)
    }

    fun offersRepeat(): Boolean {
        // Stops at the first lesson whose progress offers a repeat. Lessons without progress are
        // skipped, and an empty list gives false.
        for (lesson in lessons) {
            val lessonProg = lesson.progress
            if (lessonProg != null && lessonProg.isOfferRepeat) {
                return true
            }
        }
        return false
    }

    fun chooseNextUncompletedLesson(): Long? {
        // Keeps lesson order, drops lessons with no cards, and mapNotNull drops lessons with a
        // null id. The result is the first remaining id, or null if none is left.
        val uncompletedLessons = this.lessons.filter {
            !LessonUtil.isLessonComplete(it) && it.numberOfCards > 0
        }.mapNotNull {
            it.id
        }

        return uncompletedLessons.firstOrNull()
    }

    fun hasUncompletedLesson(): Boolean {
        // Asks LessonUtil rather than reusing the card-count and id filtering in
        // chooseNextUncompletedLesson.
        return LessonUtil.getNextUncompletedLesson(this) != null
    }
}
