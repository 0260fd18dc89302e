/*
 * Multiple-choice card state that is always ready for swipe. The first-phase state builds its
 * answer states from the card, and cloneNextState carries those answer states and the evaluation
 * into one second-phase state.
 */
package at.sollaria.knowledgepulse.feature.cards.card_state

import at.sollaria.knowledgepulse.common.Card

import timber.log.Timber

class MCMSCardState : MCCardState {
    constructor(statePhase: StatePhase, card: Card) : super(statePhase, card) {
        initAnswerStates()
    }

    constructor(oldState: MCMSCardState) : this(StatePhase.STATE_SECOND, oldState.card) {
        answersStates = oldState.answersStates
        evaluation = oldState.evaluation
    }

    override fun refreshState() {
        Timber.d("refreshCardView")
    }

    override fun isReadyForSwipe() = true

    /**
     * Only a first-phase state may advance; calling this on the second-phase copy throws, so a
     * card moves forward at most once.
     */
    override fun cloneNextState(): MCMSCardState {
        if (statePhase == StatePhase.STATE_SECOND) {
            throw java.lang.IllegalStateException("Wrong state")
        }
        return MCMSCardState(this)
    }

}
