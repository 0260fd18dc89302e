/*
 * Holds the ordering-card state: one OrderedAnswerState per card answer, created with its position
 * in the card's answer order. Evaluation finishes every state and reports whether any is wrong.
 * getUserAnswers turns the arrangement into 1-based positions ordered by givenIndex.
 * repairStateForTestResult rebuilds the list from stored user answers so a result can be shown.
 * Cloning moves the same lists into a second-phase state.
 */
package at.sollaria.knowledgepulse.feature.cards.card_state

import at.sollaria.knowledgepulse.common.Answer
import at.sollaria.knowledgepulse.common.Card
import at.sollaria.knowledgepulse.common.UserAnswer
import at.sollaria.knowledgepulse.feature.cards.model.OrderedAnswerState

import timber.log.Timber

class OrderCardState : CardState {
    var cardAnswers = ArrayList<Answer>()
    internal var orderedAnswerStates: MutableList<OrderedAnswerState> = ArrayList()
    var testResultMode: Boolean = false
    var testAnswersWereCorrect: Boolean = false
    var storedAnswers: List<UserAnswer> = ArrayList()

    constructor(statePhase: StatePhase, card: Card) : super(statePhase, card) {
        cardAnswers = ArrayList(card.answers.toList())
        initOrderedAnswerStates()
    }

    /**
     * The delegated constructor skips list building because the phase is STATE_SECOND; the plain
     * assignments below then make the new state use the same list objects as the old state.
     */
    constructor(oldState: OrderCardState) : this(StatePhase.STATE_SECOND, oldState.card) {
        orderedAnswerStates = oldState.orderedAnswerStates
        cardAnswers = oldState.cardAnswers
        evaluation = oldState.evaluation
    }

    override fun refreshState() {
        Timber.d("refreshCardView")
    }

    override fun isReadyForSwipe(): Boolean {
        return true
    }

    fun initOrderedAnswerStates() {
        if (statePhase != StatePhase.STATE_SECOND) {
            orderedAnswerStates.clear()
            for ((i, answer) in cardAnswers.withIndex()) {
                orderedAnswerStates.add(OrderedAnswerState(answer, i))
            }
        }
    }

    /**
     * The loop never breaks, so every answer state is finished even after a wrong one. Once
     * WRONG_SOME is set it stays. For example, with three states where the second is wrong, the
     * result is WRONG_SOME and the third is still finished. An empty list yields CORRECT_ALL.
     */
    override fun performEvaluation(): CardEvaluation {
        var tempEvaluation = CardEvaluation.CORRECT_ALL
        for (state in orderedAnswerStates) {
            state.evaluateAndFinish()
            if ((tempEvaluation == CardEvaluation.WRONG_SOME) || !state.answerEvaluation.isCorrect) {
                tempEvaluation = CardEvaluation.WRONG_SOME
            }
        }
        return tempEvaluation
    }

    fun repairState() {
        // In STATE_SECOND, init does not rebuild, so the list is left as it is.
        if (statePhase == StatePhase.STATE_SECOND) return
        orderedAnswerStates.clear()
        initOrderedAnswerStates()
    }

    fun getOrderedAnswerStates(): List<OrderedAnswerState> {
        return orderedAnswerStates
    }

    /**
     * The list is rebuilt in the order of userAnswers, using each entry's answer with its index.
     * This does not check the phase, and it does not set testResultMode.
     */
    fun repairStateForTestResult(userAnswers: List<UserAnswer>){
        storedAnswers = userAnswers
        orderedAnswerStates.clear()
        for ((i, answer) in userAnswers.withIndex()) {
            val correctAnswer = answer.answer
            orderedAnswerStates.add(OrderedAnswerState(correctAnswer, i))
        }
        for (state in orderedAnswerStates){
            state.evaluateAndFinish()
        }
    }

    /**
     * For example, states with givenIndex 2, 0 and 1 are sorted to 0, 1 and 2 and get positions 1,
     * 2 and 3.
     */
    fun getUserAnswers(): List<UserAnswer> {
        return orderedAnswerStates.sortedBy { orderedAnswerState -> orderedAnswerState.givenIndex }
            .mapIndexed { index, orderedAnswerState ->
                UserAnswer(
                    orderedAnswerState.answer,
                    false,
                    index + 1
                )
            }
    }

    override fun cloneNextState(): OrderCardState {
        if (statePhase == StatePhase.STATE_SECOND) {
            throw java.lang.IllegalStateException("Wrong state")
        }
        return OrderCardState(this)
    }
}
