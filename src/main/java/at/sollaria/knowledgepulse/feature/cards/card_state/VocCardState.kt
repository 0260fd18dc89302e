/*
 * Vocabulary card state. The solution text comes from the card's first answer, and the user
 * reports through setWasCorrect whether they knew it. The first phase is always swipeable; the
 * second phase can be swiped only after that report. cloneNextState copies all four values into a
 * new second-phase state.
 */
package at.sollaria.knowledgepulse.feature.cards.card_state

import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.feature.cards.logic.AnswerStateEvaluator

import timber.log.Timber

class VocCardState(statePhase: StatePhase, card: Card) : CardState(statePhase, card) {
    internal var solutionText = ""
    internal var wasCorrect = false
    var isAnswered: Boolean = false
    private set

    init {
        initAnswerStates()
    }

    /**
     * If the card has no answers, solutionText stays at its initial value.
     */
    protected fun initAnswerStates() {
        if (card.answers.size > 0) {
            solutionText = sanitizeBreaks(ArrayList(card.answers)[0].text)
        }
    }

    override fun refreshState() {
        Timber.d("refreshCardView")
    }

    /**
     * Any phase other than these two throws.
     */
    override fun isReadyForSwipe(): Boolean {
        return if (statePhase == StatePhase.STATE_FIRST_OR_SOLO) {
            true
        } else if (statePhase == StatePhase.STATE_SECOND) {
            isAnswered
        } else {
            throw java.lang.IllegalStateException("Wrong state")
        }
    }

    /**
     * An unanswered card counts as not correct, even if wasCorrect was set some other way.
     */
    override fun performEvaluation(): CardEvaluation {
        return AnswerStateEvaluator.evaluateVocCard(isAnswered && wasCorrect)
    }

    /**
     * Unlike the other card states, there is no phase check here. The constructor reruns
     * initAnswerStates, and solutionText is then overwritten with this state's value.
     */
    override fun cloneNextState(): VocCardState {
        val newState = VocCardState(StatePhase.STATE_SECOND, card)
        newState.evaluation = evaluation
        newState.solutionText = solutionText
        newState.wasCorrect = wasCorrect
        newState.isAnswered = isAnswered
        return newState
    }

    fun setWasCorrect(correct: Boolean) {
        wasCorrect = correct
        isAnswered = true
    }

    fun getSolutionText(): String {
        return solutionText
    }

    fun wasCorrect(): Boolean {
        return wasCorrect
    }

}
