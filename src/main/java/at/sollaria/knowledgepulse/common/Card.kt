package at.sollaria.knowledgepulse.common

import at.sollaria.knowledgepulse.business.model.domain.KFoxBaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A learning card (table card). learningStatus is what the server reports for the user: for
 * Leitner lessons the card's stage (-1 not shown yet, 0 not learned, 1 to 4 learned that many
 * times, 5 finished), otherwise 1 once the card is done. stage is that same stored value.
 */
class Card : KFoxBaseModel(), Serializable {
    var title: String = ""
    var priority: Int = 0
    var type: String = ""
    var lessonId: Long? = null
    var courseId: Long? = null
    var question: String = ""
    var questionContext: String? = null
    var answerContext: String? = null
    var lastEdit: Long? = null
    var releaseStatus: String = ""
    var editable: Boolean = false
    var learningStatus: Int = STAGE_NOT_SHOWN
    var lastLearned: Long = 0
    var answers: List<Answer> = ArrayList()

    @SerializedName("multimedia")
    var multimedias: List<Multimedia> = ArrayList()

    var metaQuestionMultimediaId: Long? = null
    var metaAnswerMultimediaId: Long? = null
    var metaQuestionContextMultimediaId: Long? = null
    var metaAnswerContextMultimediaId: Long? = null

    var metaQuestionMultimedia: Multimedia? = null
    var metaAnswerMultimedia: Multimedia? = null
    var metaQuestionContextMultimedia: Multimedia? = null
    var metaAnswerContextMultimedia: Multimedia? = null

    var stage: Int
        get() = learningStatus
        set(value) {
            learningStatus = value
        }

    /**
     * One stage up after a correct answer, but not beyond the lesson's number of recalls.
     */
    fun increaseStage(numberOfRecalls: Int) {
        if (stage < numberOfRecalls) {
            stage++
        }
    }

    /**
     * Back to "not learned" after a wrong answer.
     */
    fun resetStage() {
        stage = STAGE_NOT_LEARNED
    }

    fun isAvailable(): Boolean = learningStatus != STATUS_DONE

    fun setAvailable() {
        learningStatus = STAGE_NOT_LEARNED
    }

    fun setDone() {
        learningStatus = STATUS_DONE
    }

    fun shuffleAnswers() {
        answers = answers.shuffled()
    }

    fun statusInfo(): String = "Card $id '$title' type=$type stage=$stage lastLearned=$lastLearned"

    override fun toString(): String = statusInfo()

    companion object {
        private const val serialVersionUID = 1L
        const val STAGE_NOT_SHOWN = -1
        const val STAGE_NOT_LEARNED = 0
        const val STATUS_DONE = 1
    }
}
