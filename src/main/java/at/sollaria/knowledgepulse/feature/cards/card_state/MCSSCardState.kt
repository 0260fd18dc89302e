/*
 * Multiple-choice card state where swiping needs a selection. The first-phase state builds answer
 * states from the card, and cloneNextState moves them and the evaluation into a second-phase
 * state.
 */
package at.sollaria.knowledgepulse.feature.cards.card_state

import at.sollaria.knowledgepulse.common.Card

import timber.log.Timber

class MCSSCardState : MCCardState {
    constructor(statePhase: StatePhase, card: Card) : super(statePhase, card) {
        initAnswerStates()
    }

    /**
     * The delegated constructor first initialises answer states from the card, then they are
     * replaced by the old state's, so first-phase selections carry over.
     */
    constructor(oldState: MCSSCardState) : this(StatePhase.STATE_SECOND, oldState.card) {
        answersStates = oldState.answersStates
        evaluation = oldState.evaluation
    }

    override fun refreshState() {
        Timber.d("refreshCardView")
    }

    /**
     * Returns false for an empty answer list as well as when nothing is selected.
     */
    override fun isReadyForSwipe(): Boolean {
        //Swipe is legal when at least one answer was selected
        for (answerState in answersStates) {
            if (answerState.isSelected) {
                return true
            }
        }
        return false
    }

    override fun cloneNextState(): MCSSCardState {
        if (statePhase == StatePhase.STATE_SECOND) {
            throw java.lang.IllegalStateException("Wrong state")
        }
        return MCSSCardState(this)
    }

}
