/*
 * Base for one display phase of a card. The first phase shows the question with its hint; the
 * optional second phase shows the explanation. Subclasses decide evaluation, swipe readiness and
 * how cloneNextState builds the second phase. By default, only a first-phase state reports a
 * follow-up. The shared helpers choose the context title, icon, text and multimedia by phase. For
 * multimedia, the card's meta id is tried first, then multimedia linked at the matching location.
 */
package at.sollaria.knowledgepulse.feature.cards.card_state

import at.sollaria.knowledgepulse.R
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.Multimedia
import at.sollaria.knowledgepulse.common.MultimediaLinkedBy
import at.sollaria.knowledgepulse.gui.helpers.MultimediaObjectsManager
import at.sollaria.knowledgepulse.gui.helpers.NeoMultimediaDisplayHelper

abstract class CardState(val statePhase: StatePhase, val card: Card) {
    enum class StatePhase {
        STATE_FIRST_OR_SOLO,
        STATE_SECOND
    }

    /**
     * Null until a caller stores a result; FillInCardState copies it into the next phase.
     */
    var evaluation: CardEvaluation? = null
    var hasIntervention: Boolean = false

    open fun hasFollowupState(): Boolean = isFirstState()
    abstract fun cloneNextState(): CardState?
    abstract fun isReadyForSwipe(): Boolean
    abstract fun refreshState()
    abstract fun performEvaluation(): CardEvaluation

    fun isFirstState(): Boolean = (statePhase == StatePhase.STATE_FIRST_OR_SOLO)
    fun isSecondState(): Boolean = (statePhase == StatePhase.STATE_SECOND)

    /**
     * Blank or null contexts become "" so views can show them without null checks.
     */
    fun getSafeExplanation(): String = card.answerContext ?: ""
    fun getSafeQuestionText(): String = card.question
    private fun getSafeHint(): String = card.questionContext ?: ""

    fun getStatefulContextTitleStringId(): Int = if (isFirstState()) R.string.hint else R.string.explanation
    fun getStatefulContextImageId(): Int = if (isFirstState()) R.drawable.ic_lightbulb_on_outline else R.drawable.ic_infoi

    fun getStatefulContextText(): String = if (isFirstState()) {
        getSafeHint()
    } else {
        getSafeExplanation()
    }

    fun hasExplanation(): Boolean = !card.answerContext.isNullOrBlank()
    fun hasQuestion(): Boolean = card.question.isNotBlank()
    fun hasHint(): Boolean = !card.questionContext.isNullOrBlank()

    /**
     * Answer multimedia is used only in the second phase, and only when metaAnswerMultimediaId is
     * non-null and non-zero. Example: a second phase with id 0 shows the question media. Otherwise
     * the fallback chain is the meta answer id, then linked ANSWER, then linked QUESTION.
     */
    fun getStatefulMultimedia(neoMultimediaDisplayHelper: NeoMultimediaDisplayHelper): Multimedia? = if (isFirstState() || card.metaAnswerMultimediaId == null || card.metaAnswerMultimediaId == 0.toLong()) {
        neoMultimediaDisplayHelper.neoMultimediaHelper.findById(card.metaQuestionMultimediaId) ?: MultimediaObjectsManager.getMultimedia(card.multimedias, MultimediaLinkedBy.MultimediaLocation.QUESTION)
    } else {
        neoMultimediaDisplayHelper.neoMultimediaHelper.findById(card.metaAnswerMultimediaId) ?: MultimediaObjectsManager.getMultimedia(card.multimedias, MultimediaLinkedBy.MultimediaLocation.ANSWER) ?: MultimediaObjectsManager.getMultimedia(card.multimedias, MultimediaLinkedBy.MultimediaLocation.QUESTION)
    }

    /**
     * Unlike getStatefulMultimedia, this has no fallback from one location to another.
     */
    fun getStatefulContextMultimedia(neoMultimediaDisplayHelper: NeoMultimediaDisplayHelper): Multimedia? = if (isFirstState()) {
        neoMultimediaDisplayHelper.neoMultimediaHelper.findById(card.metaQuestionContextMultimediaId) ?: MultimediaObjectsManager.getMultimedia(card.multimedias, MultimediaLinkedBy.MultimediaLocation.QUESTION_CONTEXT)
    } else {
        neoMultimediaDisplayHelper.neoMultimediaHelper.findById(card.metaAnswerContextMultimediaId) ?: MultimediaObjectsManager.getMultimedia(card.multimedias, MultimediaLinkedBy.MultimediaLocation.ANSWER_CONTEXT)
    }

    /**
     * Example: "a\rb" becomes "a<br/>b".
     */
    protected fun sanitizeBreaks(text: String): String = text.replace("\r".toRegex(), "<br/>")
    /**
     * These are exact, case-sensitive matches on the card type string.
     */
    fun isInfoCard(): Boolean = card.type == "INFO"
    fun isVocCard(): Boolean = card.type == "VOC"
    fun isOrderCard(): Boolean = card.type == "ORDER"
    fun getType(): String = card.type
}
