/*
 * Phase state for a fill-in card. Its evaluation comes from the attached fillInBlock, and the
 * test-result flags record an answer that was already graded. The second phase shares the same
 * fillInBlock object and the evaluation already found.
 */
package at.sollaria.knowledgepulse.feature.cards.card_state

import at.sollaria.knowledgepulse.business.model.domain.FillInBlock
import at.sollaria.knowledgepulse.common.Card

import timber.log.Timber

class FillInCardState(statePhase: StatePhase, card: Card) : CardState(statePhase, card) {

    var fillInBlock: FillInBlock? = null

    var testAnswersWereCorrect: Boolean = false
    var testResultMode: Boolean = false

    override fun refreshState() {
        Timber.d("refreshCardView")
    }

    override fun performEvaluation(): CardEvaluation {
        // A null block gives null here, which is not true, so it evaluates as WRONG_SOME.
        return fillInBlock?.isCorrect().let {
            if (it == true) {
                CardEvaluation.CORRECT_ALL
            } else {
                CardEvaluation.WRONG_SOME
            }
        }
    }

    fun repairStateForTestResult(answeredCorrectly: Boolean) {
        this.testResultMode = true
        this.testAnswersWereCorrect = answeredCorrectly
    }

    override fun cloneNextState(): FillInCardState {
        val next = FillInCardState(StatePhase.STATE_SECOND, card)

        next.evaluation = this.evaluation
        // Only the reference is copied, so later edits to the block show in both phases.
        next.fillInBlock = this.fillInBlock

        return next
    }

    override fun isReadyForSwipe(): Boolean {
        return true
    }
}
