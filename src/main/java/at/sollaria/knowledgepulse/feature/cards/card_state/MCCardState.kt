/*
 * Base phase state for multiple-choice cards, holding one AnswerState per card answer in card
 * order. Evaluation is passed to AnswerStateEvaluator over that list. The list can be rebuilt from
 * the card, or from stored user answers for test results, or taken over from the previous phase.
 */
package at.sollaria.knowledgepulse.feature.cards.card_state

import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.UserAnswer
import at.sollaria.knowledgepulse.feature.cards.logic.AnswerStateEvaluator
import at.sollaria.knowledgepulse.feature.cards.model.AnswerState

import timber.log.Timber

abstract class MCCardState(statePhase: StatePhase, card: Card) : CardState(statePhase, card) {

    internal var answersStates: MutableList<AnswerState> = ArrayList()
    var storedAnswers: List<UserAnswer> = ArrayList()

    /**
     * The primary constructor's init runs first and builds new disabled states. This body then
     * replaces them with the old phase's list, which is shared, not copied.
     */
    constructor(oldState: MCCardState) : this(StatePhase.STATE_SECOND, oldState.card) {
        this.answersStates = oldState.answersStates
    }

    init {
        initAnswerStates()
    }

    override fun refreshState() {
        Timber.d("refreshCardView")
    }

    override fun performEvaluation(): CardEvaluation = AnswerStateEvaluator.evaluateMultipleChoiceCard(answersStates)

    protected fun initAnswerStates() {
        // Second-phase answers are created disabled, so the revealed answer cannot be changed.
        val isDisabled = isSecondState()
        if (answersStates.isEmpty()) {
            card.answers.forEach {
                val answerState = AnswerState(it, isDisabled)
                answersStates.add(answerState)
            }
        } else {
            Timber.d("using old answerState set: $answersStates")
        }
    }

    fun getAnswersStates(): List<AnswerState> {
        return answersStates
    }

    fun repairState() {
        // Clearing first forces initAnswerStates to rebuild fresh states from the card.
        answersStates = mutableListOf()
        initAnswerStates()
    }

    fun repairStateForTestResult(userAnswers: List<UserAnswer>) {
        storedAnswers = userAnswers

        answersStates = mutableListOf()
        // Each restored state is disabled, gets its saved selection, and has its effect computed
        // at once.
        userAnswers.forEach {
            val answerState = AnswerState(it.answer, true)
            answerState.isSelected = it.isSelected
            answerState.effect = AnswerStateEvaluator.evaluateAnswerState(answerState)

            answersStates.add(answerState)
        }
    }

    fun getUserAnswers(): List<UserAnswer> {
        // Positions are 1-based: the third answer gets position 3.
        return answersStates.mapIndexed { index, it -> UserAnswer(it.answer, it.isSelected, index + 1) }
    }

}
